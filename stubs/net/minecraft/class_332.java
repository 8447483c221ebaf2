package net.minecraft;

/** Stand-in for Minecraft's draw context: prints each draw call on a line of its own. */
public class class_332 {
    private final int width, height;
    public class_332(int width, int height) { this.width = width; this.height = height; }
    public int method_51421() { return width; }
    public int method_51443() { return height; }
    public void method_25294(int x1, int y1, int x2, int y2, int color) { System.out.printf("fill %d %d %d %d #%08X%n", x1, y1, x2, y2, color); }
    public void method_25303(class_327 font, String text, int x, int y, int color) { method_51433(font, text, x, y, color, true); }
    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        System.out.printf("text %d %d #%08X \"%s\"%n", x, y, color, text);
    }
}
