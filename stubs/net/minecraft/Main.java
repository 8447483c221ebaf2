package net.minecraft;

import java.io.*;
import java.nio.charset.StandardCharsets;

import io.netty.buffer.Unpooled;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.*;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's main: a client with a player in the world, the client entrypoints, then the session typed on standard input. */
public final class Main {
    /**
     * Takes the mod's client entrypoint class names as its arguments and plays a session typed on
     * standard input, unlike Minecraft's main, which takes launch options and runs the game loop.
     */
    public static void main(String[] entrypoints) throws Exception {
        class_310 mc = new class_310();
        mc.field_1724 = new class_746();
        for (String e : entrypoints) ((ClientModInitializer) Class.forName(e).getDeclaredConstructor().newInstance()).onInitializeClient();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        long window = mc.window.method_4490();
        for (String line; (line = in.readLine()) != null; ) {
            String l = line.trim(), arg = l.substring(l.indexOf(' ') + 1);
            switch (l) {
                case "shift on" -> class_3675.down.add(GLFW.GLFW_KEY_LEFT_SHIFT);
                case "shift off" -> class_3675.down.remove(GLFW.GLFW_KEY_LEFT_SHIFT);
                case "screen open" -> mc.field_1755 = new class_437();
                case "screen close" -> mc.field_1755 = null;
                case "f1" -> mc.field_1690.field_1842 ^= true;
                case "click left" -> mc.doAttack();
                case "click right" -> mc.doItemUse();
                case "click middle" -> mc.doItemPick();
                case "disconnect" -> {
                    if (mc.field_1724 == null) break;
                    for (var e : ClientPlayConnectionEvents.DISCONNECT.listeners) e.onPlayDisconnect(mc.field_1724.field_3944, mc);
                    mc.field_1724 = null;
                }
                case "connect" -> mc.field_1724 = new class_746();
                case "render" -> HudRenderCallback.EVENT.listeners.forEach(e -> e.onHudRender(new class_332(427, 240), new class_9779()));
                default -> {
                    if (l.startsWith("server ")) ClientPlayNetworking.deliver(class_2960.method_60655("votivetk", "state"),
                            new class_9129(Unpooled.wrappedBuffer(arg.getBytes(StandardCharsets.UTF_8))));
                    else if (l.matches("key [A-Za-z]")) for (int action : new int[] {GLFW.GLFW_PRESS, GLFW.GLFW_RELEASE})
                        mc.keyboard.onKey(window, Character.toUpperCase(arg.charAt(0)), 0, action, 0);
                    else if (l.matches("scroll -?\\d+(\\.\\d+)?")) mc.mouse.onMouseScroll(window, 0, Double.parseDouble(arg));
                    else System.out.println("unknown command: " + line);
                }
            }
        }
    }
}
