package com.draderex.developers.hindidpstatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Shared by the tests: the stand-in server on this machine, and waiting for answers that come
 * back on the main looper.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in server with its own data; the caller stops it with stop(0). */
    static HttpServer startServer() throws IOException {
        return StandInServer.start(Paths.get("stubs/server"));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met within ten seconds");
    }
}
