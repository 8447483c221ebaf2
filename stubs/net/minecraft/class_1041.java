package net.minecraft;

/** Stand-in for Minecraft's window: its handle. */
public class class_1041 {
    public long method_4490() { return 1; }
}
