package pl.wm.mobilneapi;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for tests: started once, and the app's URLs pointed at it.
 */
public final class StandIn {

    private static StandInServer server;

    private StandIn() {
    }

    /**
     * Synchronized so concurrent callers cannot start two servers; port 0 lets the system pick a
     * free port.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0, "stubs/server/data.json");
            // The app reads its URLs from these properties, so they are set once, when the server
            // first starts.
            System.setProperty("mobilneapi.api_url", server.getUrl());
            System.setProperty("mobilneapi.weather_url", server.getUrl());
            System.setProperty("mobilneapi.media_url", server.getUrl() + "media/");
        }
        return server;
    }

    /** Runs the steps while the server is down, as in an outage, then starts it again on its port. */
    public static synchronized void down(Runnable steps) {
        // The port is read before stopping so the restart reuses it and the URLs set in server()
        // stay valid.
        int port = server().getPort();
        server.stop();
        try {
            steps.run();
        } finally {
            // Restarted in finally so a failing step still leaves a running server for later
            // tests.
            server = StandInServer.start(port, "stubs/server/data.json");
        }
    }

    /** Runs the main looper until the flag is set, as the device would while a request is answered. */
    public static void await(AtomicBoolean done) {
        await(done::get);
    }

    /** Runs the main looper until the condition holds (e.g. what the answer shows on screen). */
    public static void await(BooleanSupplier done) {
        // Waits at most 10 s, idling the main looper every 10 ms so callbacks posted there can
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        // One last idle runs callbacks posted just before the loop ended, then the condition
        // decides.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer from the stand-in server", done.getAsBoolean());
    }
}
