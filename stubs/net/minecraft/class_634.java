package net.minecraft;

/** Stand-in for Minecraft's connection to the game server: a sent chat command is printed, standing in for the server. */
public class class_634 {
    public void method_45730(String command) { System.out.println("/" + command); }
}
