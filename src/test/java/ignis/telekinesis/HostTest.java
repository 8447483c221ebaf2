/*
 * Tests the mod end to end by feeding a typed session to the host Loader and comparing everything
 * it prints: chat commands sent, vanilla fallbacks and HUD draw calls. play swaps standard input
 * and output around a single Loader.run. Each test checks one area: server state, keys, HUD,
 * disconnect, mouse buttons and wheel.
 */
package ignis.telekinesis;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;

import net.fabricmc.loader.Loader;
import org.junit.jupiter.api.Test;

/** Each session runs through the stand-in host, with the mixins applied. */
class HostTest {
    /**
     * ON turns the mode on with two objects. HELD sets the held flag, which changes the HUD lines
     * and makes the wheel send dist instead of prev.
     */
    static final String ON = "server {\"mode\":true,\"n\":2}", HELD = "server {\"mode\":true,\"held\":true}";

    static String play(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)));
        System.setOut(new PrintStream(buf, true, UTF_8));
        // Output is restored in finally even when the run fails, so later tests print normally;
        // any exception becomes a test failure.
        try { Loader.run(); } catch (Exception e) { throw new AssertionError(e); } finally { System.setOut(out); }
        return buf.toString(UTF_8);
    }

    @Test void serverState() {
        String s = play("server {\"mode\":true,\"ctl\":true,\"sh\":true,\"n\":12,\"sel\":3,\"auto\":\"mobs\"}", "render", "server {\"n\":-3,\"auto\":\"x\"}", "render");
        // The second message leaves the mode on, while a negative count shows as empty and an
        // unknown auto value shows as off.
        for (String t : new String[] {"объект 3/12", "За спину", "Опустить щит", "Авто: враги", "· пусто\"", "Авто: выкл"}) assertTrue(s.contains(t), t);
    }

    @Test void keys() {
        // V sends shield, or shield sphere while sneaking; X is not taken, so it reaches vanilla
        // as a press (1) then a release (0).
        assertEquals("/tk shield\n/tk shield sphere\nvanilla key 88 1\nvanilla key 88 0\n", play(ON, "key V", "shift on", "key V", "key X"));
        // An open screen or the mode turned off lets V (code 86) through to vanilla.
        assertEquals("vanilla key 86 1\nvanilla key 86 0\n".repeat(2), play(ON, "screen open", "key V", "screen close", "server {\"mode\":false}", "key V"));
    }

    @Test void hud() {
        String s = play("server {\"mode\":true,\"n\":3,\"sel\":2}", "render");
        assertTrue(s.startsWith("text 147 169 #FFCBB6FF \"Телекинез · объект 2/3\"\nfill "), s);
        assertEquals(20, s.split("\nfill ").length - 1);   // a frame and a background a tile
        s = play(HELD, "render");
        assertTrue(s.contains("существо в хватке") && s.contains("Швырнуть"), s);
        assertEquals(8, s.split("\nfill ").length - 1);
        // F1 hides the HUD, so nothing is drawn.
        assertEquals("", play(ON, "f1", "render"));
    }

    @Test void disconnect() {
        // After a disconnect and reconnect, nothing is drawn until the server sends state again.
        assertEquals("", play(ON, "disconnect", "connect", "render"));
    }

    @Test void buttons() {
        assertEquals("/tk throw\n/tk stick\n/tk pull\n/tk control\n", play(ON, "click left", "shift on", "click left", "click right", "click right", "shift off", "click middle"));
        // With the mode never turned on, every click reaches vanilla.
        assertEquals("vanilla attack\nvanilla use\nvanilla pick\n", play("click left", "click right", "click middle"));
    }

    @Test void wheel() {
        // Two scroll steps give a single prev command.
        assertEquals("/tk prev\n", play(ON, "scroll 1", "scroll 1"));
        assertEquals("/tk next\n", play(ON, "scroll -1"));
        assertEquals("/tk dist +1\n", play(HELD, "scroll 1"));
        assertEquals("vanilla scroll 1.0\n", play("scroll 1"));
    }
}
