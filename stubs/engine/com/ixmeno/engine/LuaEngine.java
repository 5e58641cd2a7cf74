/*
 * Lines read "class method args"; each same-named public method gets args split to its parameter
 * count, ints parsed; the main looper then idles one second.
 */
package com.ixmeno.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixmeno.main.KingdomsActivity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for the engine's Lua side: starts the game, then plays -Dcalls, one call a line.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaEngine {
    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(KingdomsActivity.class).create().start().resume();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/engine/calls.txt")))) {
            String[] call = line.trim().split(" ", 3);
            if (call[0].isEmpty()) {
                continue;
            }
            for (Method method : Class.forName(call[0]).getMethods()) {
                if (!method.getName().equals(call[1])) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                String[] parts = types.length == 0 ? new String[0] : call[2].split(" ", types.length);
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == int.class ? (Object) Integer.parseInt(parts[i]) : parts[i];
                }
                System.out.println("java -> " + line.trim() + " = " + method.invoke(null, args));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
    }
}
