package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's client player: its connection, and sneaking while Left Shift is held. */
public class class_746 {
    public final class_634 field_3944 = new class_634();
    public boolean method_5715() { return class_3675.down.contains(GLFW.GLFW_KEY_LEFT_SHIFT); }
}
