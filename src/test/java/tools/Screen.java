/*
 * Prints the view tree a user would meet on starting the app, under Robolectric against a stub
 * server on port 8089. show takes the launcher intent, or the post screen when the screen property
 * is post. It then follows each activity that finishes to the one it started, pressing any button
 * whose text contains accept, until an activity stays open. open drives each activity through its
 * lifecycle and gives it 20 seconds of main-looper time; find and print walk the view tree
 * recursively.
 */
package tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/**
 * Not a test (surefire does not pick up its name): started by {@link Start}. Opens the screen as a
 * user would (the reward screen from the manifest's launcher, the post screen by its class), lets
 * the splash pass and the first load finish, and prints the visible views.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Screen {

    @Test
    public void show() throws Exception {
        // Its own server on freshly loaded data, independent of ServerTestBase.
        StubServer server = StubServer.start(8089, StubServer.loadData());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = "post".equals(System.getProperty("screen"))
                    ? new Intent(app, com.galrirex.PostListActivity.class)
                    : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = open(intent);
            // Goes on as long as the newest activity finished during open, taking the activity it
            // started next.
            while (activity.isFinishing()) {
                // The screen handed on (the terms come first): follow it as a user would,
                // accepting the terms where they are asked for.
                activity = open(shadowOf(app).getNextStartedActivity());
                // The match ignores case, so any button whose text contains accept is pressed.
                Button accept = find(activity.getWindow().getDecorView(), "accept");
                if (accept != null) {
                    // The asking screen is printed before the click, so the output shows the terms
                    // as well.
                    print(activity.getWindow().getDecorView(), 0);
                    accept.performClick();
                }
            }
            print(activity.getWindow().getDecorView(), 0);
        } finally {
            server.stop();
        }
    }

    /**
     * Starts the intent's activity, lets its splash pass and waits for its first load.
     */
    private static Activity open(Intent intent) throws Exception {
        // The intent must name a component; the launcher intent from the package manager does.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create();
        // As on a device, an activity that finishes in onCreate is not started or resumed.
        if (!c.get().isFinishing()) {
            c.start().postCreate(null).resume().visible();
        }
        Activity activity = c.get();
        System.out.println("== " + cls.getName());
        // 40 rounds of 500 ms move the paused clock 20 s, past splashes and delayed retries, while
        // the 100 ms sleeps, 4 s in all, give the network threads real time to answer.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        return activity;
    }

    private static Button find(View v, String word) {
        // Depth-first: the first matching button in child order wins.
        if (v instanceof Button && ((Button) v).getText().toString().toLowerCase().contains(word)) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), word);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void print(View v, int depth) {
        // A view that is hidden or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                // Ids that have no resource entry are printed in hex instead.
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            // Buttons are TextViews, so their labels print too.
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), depth + 1);
            }
        }
    }
}
