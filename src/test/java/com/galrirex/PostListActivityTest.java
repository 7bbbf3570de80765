/*
 * Drives the post screen end to end under Robolectric against the stub server. Each test edits
 * data to choose the server's answer, builds the activity with start or launch, and then runs the
 * paused main looper: await runs it until a condition holds, and pass moves its clock past timed
 * steps such as the splash. Rows are read straight from the RecyclerView's laid-out children.
 * Tests change data between starts to reach other server states, and start reuses the running
 * server rather than restarting it.
 */
package com.galrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrirex.model.Post;
import com.galrirex.utils.PrefManager;
import com.google.gson.JsonObject;
import com.kfusion.galrirex.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tools.ServerTestBase;

public class PostListActivityTest extends ServerTestBase {
    /**
     * The newest activity built by start; each start replaces it, so the helpers always act on the
     * latest screen.
     */
    private PostListActivity activity;

    /**
     * The screen started, its first answer handled and its splash passed.
     */
    private void launch() throws Exception {
        start();
        // The loader is hidden once the first answer has been handled, so pass below does not run
        // the clock before the data is in.
        await(() -> activity.findViewById(R.id.linear_loader).getVisibility() == View.GONE);
        // 4500 ms moves the paused clock past the splash; after the same wait the first test sees
        // the progress bar at 100 and the splash gone.
        pass(4500);
    }

    private void start() {
        // Only the first start in a test opens the server; tearDown in ServerTestBase stops it.
        if (server == null) {
            startServer();
        }
        // setup takes the activity through create, start, postCreate, resume and visible in one
        // call.
        activity = Robolectric.buildActivity(PostListActivity.class).setup().get();
    }

    private void noCustomAd() {
        // Tests that are not about the custom ad set ad_open to false so its dialog does not sit
        // over the screen; theCustomAdShowsAfterTheSplashAndOpensItsLink keeps the loaded value
        // and expects the dialog.
        data.getAsJsonObject("my_ads").addProperty("ad_open", false);
    }

    /**
     * Searches only the rows the RecyclerView has laid out, matching the title exactly; a post
     * that is not laid out throws an AssertionError, which the tall screen qualifier in
     * ServerTestBase makes less likely.
     */
    private View row(String title) {
        RecyclerView list = activity.findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a title view, such as ad rows, give null here and are skipped.
            TextView t = list.getChildAt(i).findViewById(R.id.txt_post_title);
            if (t != null && t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Counts laid-out rows that hold an ad headline view; as with row, rows that are not laid out
     * are not counted.
     */
    private int nativeAdRows() {
        RecyclerView list = activity.findViewById(R.id.list_view);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.txt_ad_headline) != null) {
                rows++;
            }
        }
        return rows;
    }

    private String views(String title) {
        // The label includes its unit, as in "120 views".
        return ((TextView) row(title).findViewById(R.id.txt_post_views)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void splashThenThePostsAndTheStoredSettingsOnTheNextStart() throws Exception {
        noCustomAd();
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_splash).getVisibility());
        // The list shows once the first answer arrives, while the splash still covers it until its
        // timer runs out.
        await(() -> activity.findViewById(R.id.swipeRefreshLayout).getVisibility() == View.VISIBLE);
        pass(4500);
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_splash).getVisibility());
        assertEquals("120 views", views("25 free spins"));
        // The user id from the first answer is expected to be stored in PrefManager.
        assertEquals("1001", PrefManager.getUserId());
        // An empty banner container shows that the first start ran without stored ad settings,
        // even though the data has ads on.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerView)).getChildCount());

        // The stored ad settings apply from the next start on: a Google banner and native-ad rows
        // among the posts, which stay after a pull-to-refresh.
        launch();
        await(() -> ((ViewGroup) activity.findViewById(R.id.bannerView)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // Exactly one native-ad row among the laid-out rows.
        await(() -> nativeAdRows() == 1);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        // A pull-to-refresh is reproduced by hand: the spinner is set on, loadContent(true) is
        // called, and the test waits for the spinner to stop.
        refresh.setRefreshing(true);
        activity.loadContent(true);
        await(() -> !refresh.isRefreshing());
        // 100 ms lets the list lay out again before the recount, so a duplicated or dropped ad row
        // would show as a count other than 1.
        pass(100);
        assertEquals(1, nativeAdRows());
    }

    @Test
    public void serverStatesMaintenanceErrorUpdateAndMoved() throws Exception {
        // Each block sets one server state, starts again, checks the screen and then undoes its
        // edit, so the next block gets a normal answer.
        JsonObject maintenance = new JsonObject();
        maintenance.addProperty("message", "Back soon");
        maintenance.addProperty("image", "maintenance.png");
        data.add("maintenance", maintenance);
        start();
        // With maintenance set, the screen finishes and hands over to WorkInProgressActivity,
        // whose intent carries the message.
        await(activity::isFinishing);
        Intent intent = nextStarted();
        assertEquals(WorkInProgressActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the recorded intent is built into a real activity
        // to read what it shows.
        Activity wip = Robolectric.buildActivity(WorkInProgressActivity.class, intent).setup().get();
        assertEquals("Back soon", ((TextView) wip.findViewById(R.id.txt_work_message)).getText().toString());
        data.remove("maintenance");

        // A token the server does not expect gives a toast; the test waits only for that toast.
        data.addProperty("app_token", "another");
        start();
        await(() -> "Invalid app token".equals(ShadowToast.getTextOfLatestToast()));
        // The token is set back to a value the following launches accept, since they go on to show
        // content.
        data.addProperty("app_token", "gx-7f3a9c2e51d8");

        // A min_version the app does not meet shows the update panel instead of the posts.
        data.addProperty("min_version", "5");
        launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_app_layout).getVisibility());
        assertEquals("A new version is available. Please update to continue.", text(R.id.app_description));
        assertEquals("Update now", text(R.id.app_action));
        activity.findViewById(R.id.app_action).performClick();
        // The update button opens the store page of the app's own package.
        assertEquals("market://details?id=com.kfusion.galrirex", nextStarted().getDataString());
        // Lowered again so that only the moved state is in play.
        data.addProperty("min_version", "1");

        JsonObject moved = new JsonObject();
        moved.addProperty("title", "We moved");
        moved.addProperty("message", "Get the new app");
        moved.addProperty("package_name", "com.example.newapp");
        data.add("moved", moved);
        launch();
        assertEquals("We moved", text(R.id.app_title));
        // The moved panel uses the same action button, but its click opens a download link that is
        // not among the moved fields.
        activity.findViewById(R.id.app_action).performClick();
        assertEquals("https://downloads.example.com/app.apk", nextStarted().getDataString());
    }

    @Test
    public void aPostOpensThroughItsAdAndItsRedirectThenIsClaimed() throws Exception {
        noCustomAd();
        // Registers a launcher activity for the reward app's package so the claim intent resolves.
        installRewardApp();
        launch();
        // Read before the click, so the check below counts only the interstitial shown by this
        // click.
        int ads = DefaultApplication.interstitialCount;
        row("25 free spins").performClick();
        // webView is a private field of the activity, read by reflection; it becomes non-null once
        // the post's link starts loading.
        await(() -> ReflectionHelpers.getField(activity, "webView") != null);
        assertEquals(ads + 1, DefaultApplication.interstitialCount);
        WebView web = ReflectionHelpers.getField(activity, "webView");
        assertEquals("https://app.appsflyer.com/gx?c=p1", shadowOf(web).getLastLoadedUrl());
        // Calls the page client as WebView would on a redirect; true means the activity handles
        // the URL instead of the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.appsflyer.com/go?p=1"));
        pass(100);
        // The redirect counts as the view: 120 becomes 121, the row is marked viewed and post id 1
        // is stored.
        assertEquals("121 views", views("25 free spins"));
        assertEquals(View.VISIBLE, row("25 free spins").findViewById(R.id.txt_post_viewed).getVisibility());
        assertEquals(List.of("1"), PrefManager.getViewedPosts());
        // The claim dialog is the one shown last; its positive button launches the reward app with
        // the redirect URL as data and closes the dialog.
        AlertDialog claim = (AlertDialog) ShadowDialog.getLatestDialog();
        claim.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent game = nextStarted();
        assertEquals("com.jellybtn.cashkingmobile", game.getPackage());
        assertEquals("https://app.appsflyer.com/go?p=1", game.getDataString());
        assertFalse(claim.isShowing());

        // The server counted the view: a refresh keeps 121.
        activity.loadContent(true);
        // await allows for the refresh answer arriving later.
        await(() -> "121 views".equals(views("25 free spins")));
    }

    @Test
    public void request777UpdatesThePostItCarries() throws Exception {
        noCustomAd();
        launch();
        // Id 2 matches the "10 free spins" row, and the last argument becomes its view count.
        Post post = new Post("2", "10 free spins", "", "", "", true, "150");
        // Request 777 with a Post extra replaces the view count of the row with that post's id.
        activity.onActivityResult(777, Activity.RESULT_OK, new Intent().putExtra("pk_object", post));
        pass(100);
        assertEquals("150 views", views("10 free spins"));
        // The same extra under request 778 changes nothing, so only 777 is handled.
        activity.onActivityResult(778, Activity.RESULT_OK, new Intent().putExtra("pk_object",
                new Post("2", "", "", "", "", true, "999")));
        pass(100);
        assertEquals("150 views", views("10 free spins"));
    }

    @Test
    public void menuRatesAndShares() throws Exception {
        noCustomAd();
        launch();
        // Menu handling is called directly with a RoboMenuItem that carries the item id; no menu
        // is inflated or opened.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate_us));
        assertEquals("market://details?id=com.kfusion.galrirex", nextStarted().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Share goes through a chooser, so the text sits in the chooser's EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.kfusion.galrirex"));
    }

    @Test
    public void theCustomAdShowsAfterTheSplashAndOpensItsLink() throws Exception {
        // ad_open is left as loaded, so the custom-ad dialog appears after the splash.
        launch();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The image opens the partner link, and the close icon then dismisses the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_custom_ads).performClick();
        assertEquals("https://partner.example.com/", nextStarted().getDataString());
        ShadowDialog.getLatestDialog().findViewById(R.id.img_close_ads).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backIsIgnoredDuringTheSplashThenTwicePressedExits() throws Exception {
        noCustomAd();
        start();
        // During the splash, back does nothing: there is no toast and the activity keeps running.
        activity.onBackPressed();
        assertNull(ShadowToast.getLatestToast());
        await(() -> activity.findViewById(R.id.swipeRefreshLayout).getVisibility() == View.VISIBLE);
        pass(4500);
        // The first press after the splash only warns; a second press, with no clock moved in
        // between, finishes the activity.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
