package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Minecraft's input utility: the keys held down in the session's one window. */
public class class_3675 {
    static final Set<Integer> down = new HashSet<>();
    public static boolean method_15987(long window, int key) { return down.contains(key); }
}
