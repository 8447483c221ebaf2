package net.minecraft;

/** Stand-in for Minecraft's keyboard handler: the vanilla body prints the key it gets. */
public class class_309 {
    public void onKey(long window, int key, int scancode, int action, int modifiers) { System.out.println("vanilla key " + key + " " + action); }
}
