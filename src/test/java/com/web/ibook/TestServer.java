package com.web.ibook;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.web.ibook.common.api.ApiConstants;

import ibook.server.ReplacementServer;

import java.io.IOException;
import java.time.Duration;

/**
 * The replacement server for tests: started once per test JVM on a free loopback port, and the
 * app's server setting pointed at it. {@link #settle} lets the app's network calls (on Rx io
 * threads) come back to the main looper.
 */
public final class TestServer {

    private static ReplacementServer server;

    private TestServer() {
    }

    /** Starts the server if needed and points the app at it. */
    public static synchronized ReplacementServer start() throws IOException {
        if (server == null) {
            server = ReplacementServer.start(0);
        }
        ApiConstants.setServer(server.url());
        return server;
    }

    /** Runs the main looper for the given time while background work finishes. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
