package net.minecraft;

/** Stand-in for Minecraft's client: the player, screen, options, font and window the mod reads, and the input the session drives. */
public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    final class_1041 window = new class_1041();
    final class_309 keyboard = new class_309();
    final class_312 mouse = new class_312();

    public class_310() { instance = this; }
    public static class_310 method_1551() { return instance; }
    public class_1041 method_22683() { return window; }
    public void execute(Runnable task) { task.run(); }
    public boolean doAttack() { System.out.println("vanilla attack"); return false; }
    public void doItemUse() { System.out.println("vanilla use"); }
    public void doItemPick() { System.out.println("vanilla pick"); }
}
