package net.minecraft;

/** Stand-in for Minecraft's text renderer: every character 6 px wide. */
public class class_327 {
    public int method_1727(String text) { return 6 * text.codePointCount(0, text.length()); }
}
