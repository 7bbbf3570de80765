/*
 * Base for the screen tests: each test gets its own copy of the stub data, can start the server on
 * port 8089 over it, and shares helpers that drive the paused main looper. tearDown stops the
 * server and Glide so no state carries into the next test.
 */
package tools;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/**
 * The app as a user meets it: the backend replacement on loopback, the screens under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1600dp")
public abstract class ServerTestBase {
    /**
     * Loaded per test instance, since JUnit builds a new instance for each test, so edits in one
     * test never reach another.
     */
    protected final JsonObject data = StubServer.loadData();
    protected StubServer server;

    protected void startServer() {
        server = StubServer.start(8089, data);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Glide keeps a process-wide instance; tearing it down keeps one test's image loads out of
        // the next.
        Glide.tearDown();
    }

    /**
     * Runs the main looper, the network's answers included, until the condition holds.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of idle plus a 25 ms sleep, about 10 s of real time: the sleep lets
        // worker threads post their answers, and idle runs whatever is due without moving the
        // clock.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checked once more, so a condition that became true in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Lets time pass on the main looper (splash, delayed retries).
     */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Installs the reward app that both screens open, with a launcher activity.
     */
    protected static void installRewardApp() {
        String pkg = "com.jellybtn.cashkingmobile";
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // Only the launcher query for this package resolves to the fake activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }
}
