/*
 * Command-line entry that runs Screen through JUnit with the screen name from the first argument
 * (reward by default), prints each failure's trace, and exits with 0 on success or 1 otherwise.
 */
package tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start: `mvn -q test-compile exec:java -Dexec.args=reward` (or `post`). Starts the
 * backend replacement and the screen under Robolectric through {@link Screen}, then prints what it shows.
 */
public final class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("screen", args.length > 0 ? args[0] : "reward");
        Result r = new JUnitCore().run(Screen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
