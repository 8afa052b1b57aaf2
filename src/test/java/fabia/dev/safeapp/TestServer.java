package fabia.dev.safeapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test helper: the stand-in server at the app's server.url, and waiting for its answers. */
public final class TestServer {
    private static boolean started;

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        try {
            StubServer.start(URI.create(BuildConfig.SERVER_URL).getPort());
        } catch (BindException alreadyRunning) {
            // started by an earlier Robolectric sandbox of this run
        }
        started = true;
    }

    /** Runs the main looper, where the HTTP answers arrive, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
