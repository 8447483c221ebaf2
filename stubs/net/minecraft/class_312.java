package net.minecraft;

/** Stand-in for Minecraft's mouse handler: the vanilla body prints the wheel's amount. */
public class class_312 {
    public void onMouseScroll(long window, double horizontal, double vertical) { System.out.println("vanilla scroll " + vertical); }
}
