/*
 * Gives each Robolectric test that extends it one shared local WpDataServer and a helper for
 * waiting on asynchronous work. Before every test, the app's base URL and IP lookup are pointed at
 * that server, the cached Retrofit and repository singletons are cleared, and the server's error
 * and version switches are reset.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.comment.fetch.ApiRepository;
import app.network.RetrofitHolder;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wpdata.WpDataServer;

// Runs the app against the server stand-in on this machine
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    /**
     * Static, so one server serves every test in the run; tests change its public switches
     * directly.
     */
    public static WpDataServer server;

    @Before
    public void pointAtServer() {
        // The server is started only on first use, so later tests reuse it and its hit counters
        // keep growing across tests.
        if (server == null) {
            server = WpDataServer.start(0);
        }
        System.setProperty("wpdata.url", server.base());
        System.setProperty("ip.lookup.url", server.base() + "ip");
        // Both singletons are nulled after the properties are set, so no instance built before the
        // reset is reused.
        RetrofitHolder.retrofit = null;
        ApiRepository.instance = null;
        // Every test starts with a working server reporting Android version 1; tests that need
        // errors or an update prompt override these.
        server.failing = false;
        server.android = 1;
    }

    // Retrofit answers on the main looper: run it until the condition holds
    public static void waitFor(BooleanSupplier condition) {
        // The wait gives up after ten seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // If the deadline passes first, this final check fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }
}
