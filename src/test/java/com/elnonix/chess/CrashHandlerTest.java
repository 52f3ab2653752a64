/*
 * Checks the uncaught-exception path. It starts the game, wraps each storage's static prefs in a
 * recording proxy, and lets a plain thread die with an exception. It then reads back the order of
 * the flushes and the log line tagged with the thread's name.
 */
package com.elnonix.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnonix.chess.app.GameSettings;
import com.elnonix.chess.storage.DailyPuzzleStorage;
import com.elnonix.chess.storage.HistoryStorage;
import com.elnonix.chess.storage.SettingsStorage;
import com.elnonix.chess.storage.StateStorage;
import com.elnonix.chess.util.Log2;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** An uncaught exception in any thread is logged and every storage is flushed. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashInAThreadIsLoggedAndFlushesTheStorages() throws Exception {
        // Starting the menu fills the static prefs fields that are read below.
        new GameDriver().menu();

        // Each store of the storages and of GameSettings records its flushes.
        List<String> flushed = new ArrayList<String>();
        for (Class<?> storage : new Class<?>[] {SettingsStorage.class, DailyPuzzleStorage.class, HistoryStorage.class,
                StateStorage.class, GameSettings.class}) {
            Field field = storage.getDeclaredField("prefs");
            field.setAccessible(true);
            Object store = field.get(null);
            // A dynamic proxy can only implement interfaces, so this relies on each field's
            // declared type being one.
            field.set(null, Proxy.newProxyInstance(store.getClass().getClassLoader(), new Class<?>[] {field.getType()},
                    (proxy, method, args) -> {
                        // The proxy gets null args for a method without parameters, so only the
                        // no-argument flush is recorded. Every call, recorded or not, goes on to
                        // the original store.
                        if (method.getName().equals("flush") && args == null) {
                            flushed.add(storage.getSimpleName());
                        }
                        return method.invoke(store, args);
                    }));
        }

        // Logging is on only around the crash so that the handler's line is captured, and it is
        // reset in finally for later tests.
        Log2.enabled = true;
        try {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("broken");
            }, "worker");
            thread.start();
            // The uncaught-exception handler runs on the dying thread before it ends, so after
            // join its flushes and log line are all in place.
            thread.join();
        } finally {
            Log2.enabled = false;
        }
        // The expected string fixes both the flush order and that each store is flushed exactly
        // once.
        assertEquals("[SettingsStorage, DailyPuzzleStorage, HistoryStorage, StateStorage, GameSettings]", flushed.toString());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.tag.equals("UncaughtException: worker") && item.msg.equals("broken")));
    }
}
