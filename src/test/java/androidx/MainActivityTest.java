/*
 * Robolectric tests that drive MainActivity's reward list against a local test server serving the
 * JSON in data, which each test edits before or between requests. Helpers start the screen, find
 * list rows by title, read a row's count and claimed mark, pick rows, trigger pull-to-refresh and
 * reach the private WebView client through reflection. Results are read from the latest dialog and
 * from the intents returned by nextStarted. The tests cover terms gating, loading and refresh with
 * retry, interstitial spacing and ads per network, claims through code dialogs, external links and
 * WebView redirects, menu actions, back-to-exit, maintenance and server errors.
 */
package androidx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kfusion.galrirex.R;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import tools.ServerTestBase;

public class MainActivityTest extends ServerTestBase {
    private MainActivity activity;

    private JsonObject settings() {
        // Edits to this object change what the server returns on its next request.
        return data.getAsJsonObject("reward_settings");
    }

    /**
     * As open(), without the custom ad (its dialog would come up at any time).
     */
    private void launch() throws Exception {
        // Turning off ad_enabled keeps the custom ad dialog away, so dialog() later finds only the
        // dialog the test expects.
        settings().getAsJsonObject("ad").addProperty("ad_enabled", false);
        open();
    }

    /**
     * Terms accepted, the screen started, its first load done and its splash passed.
     */
    private void open() throws Exception {
        // The server must be up before setup, because setup triggers the first fetch. Terms are
        // set as accepted so that MainActivity does not finish and open the terms screen.
        startServer();
        AppPreferences.setTermsAccepted(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The refresh layout becomes visible once the first load is done; pass(4000) then moves
        // time past the splash.
        await(() -> activity.findViewById(R.id.swipeRefreshLayout).getVisibility() == View.VISIBLE);
        pass(4000);
    }

    private View row(String title) {
        RecyclerView list = activity.findViewById(R.id.list_view);
        // Only rows that are currently laid out are children of the RecyclerView. Rows without a
        // txt_reward_title, such as ad rows, are skipped by the null check, and a title that is
        // not found throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.txt_reward_title);
            if (t != null && t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private String count(String title) {
        return ((TextView) row(title).findViewById(R.id.txt_reward_count)).getText().toString();
    }

    private boolean claimedMark(String title) {
        return row(title).findViewById(R.id.txt_reward_claimed).getVisibility() == View.VISIBLE;
    }

    private void pick(String title) throws Exception {
        // pass(100) lets the work posted by the click run before the test checks the result.
        row(title).performClick();
        pass(100);
    }

    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout swipe = pull();
        await(() -> !swipe.isRefreshing());
    }

    private SwipeRefreshLayout pull() {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing(true) alone never calls the listener, so the private mListener is fetched
        // by reflection and onRefresh is called directly, as a user swipe would.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        return swipe;
    }

    private WebViewClient webClient() throws Exception {
        // The activity creates webView only when a reward opens inside the app, so this waits
        // until the field is set.
        await(() -> ReflectionHelpers.getField(activity, "webView") != null);
        return shadowOf((WebView) ReflectionHelpers.getField(activity, "webView")).getWebViewClient();
    }

    private boolean redirect(String url) throws Exception {
        // true means the client handled the URL itself instead of letting the WebView load it.
        boolean handled = webClient().shouldOverrideUrlLoading(ReflectionHelpers.getField(activity, "webView"), url);
        pass(100);
        return handled;
    }

    private static AlertDialog dialog() {
        // This is the last dialog created, which may already be dismissed, so tests check
        // isShowing where that matters.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void noHosts(JsonObject settings) {
        // An empty packages array is the empty host list, which makes picks open their links
        // directly.
        settings.add("packages", new JsonArray());
    }

    @Test
    public void termsMustBeAcceptedBeforeTheList() throws Exception {
        startServer();
        // create alone is enough: without accepted terms, the activity finishes and starts the
        // terms screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        Intent terms = nextStarted();
        assertEquals(AcceptTermPrivacyActivity.class.getName(), terms.getComponent().getClassName());
        AcceptTermPrivacyActivity accept = Robolectric.buildActivity(AcceptTermPrivacyActivity.class, terms).setup().get();
        // The terms text becomes visible once it has loaded; accepting then stores the flag and
        // starts MainActivity again.
        await(() -> accept.findViewById(R.id.txt_terms).getVisibility() == View.VISIBLE);
        accept.findViewById(R.id.btn_accept).performClick();
        assertTrue(AppPreferences.isTermsAccepted());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void launchShowsSplashAndVersionThenTheFetchedRewards() throws Exception {
        // Reward id 2 is stored locally as claimed, so "25 free spins" shows its claimed mark from
        // local data while "Bonus chest" shows none.
        AppPreferences.saveClaimedRewardIds(new ArrayList<>(List.of("2")));
        startServer();
        AppPreferences.setTermsAccepted(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup the splash covers the list, and the version label is already filled
        // in.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_screen_view).getVisibility());
        assertEquals("Version 1.1.0", ((TextView) activity.findViewById(R.id.txt_app_version)).getText().toString());
        await(() -> activity.findViewById(R.id.swipeRefreshLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_loader).getVisibility());
        pass(4000);
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen_view).getVisibility());
        assertEquals("Claimed 210 times", count("Daily code"));
        assertTrue(claimedMark("25 free spins"));
        assertFalse(claimedMark("Bonus chest"));
    }

    @Test
    public void remoteSettingsShowInTheMenuAndTheNoticeBar() throws Exception {
        // An empty youtube_url hides the YouTube menu item, while the Instagram item, whose URL is
        // set in data, stays visible.
        settings().addProperty("youtube_url", "");
        launch();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_instagram).isVisible());
        assertFalse(menu.findItem(R.id.action_youtube).isVisible());
        assertEquals("https://rewards.example.com/terms", AppPreferences.getTermsUrl());
        View notice = activity.findViewById(R.id.linear_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.txt_note)).getText().toString().startsWith("Rewards refresh daily"));
        activity.findViewById(R.id.img_note_close).performClick();
        assertEquals(View.GONE, notice.getVisibility());
    }

    @Test
    public void pullToRefreshShowsTheServersNewCounts() throws Exception {
        launch();
        // Index 5 in data's rewards is "Bonus chest". Its claims value changes only on the server,
        // so the new count can only come from the refresh.
        data.getAsJsonArray("rewards").get(5).getAsJsonObject().addProperty("claims", 500);
        pullToRefresh();
        assertEquals("Claimed 500 times", count("Bonus chest"));

        // A failed pull is retried 10 s later, and the retry's answer updates the rows.
        server.stop();
        SwipeRefreshLayout swipe = pull();
        // The sleep lets the failed request come back on its own thread, and pass(0) then runs the
        // posted failure handling. With the server back, pass(10000) reaches the scheduled retry.
        Thread.sleep(1000);
        pass(0);
        data.getAsJsonArray("rewards").get(5).getAsJsonObject().addProperty("title", "Gold chest");
        startServer();
        pass(10000);
        await(() -> !swipe.isRefreshing());
        row("Gold chest");
    }

    @Test
    public void theInterstitialShowsOnTheFirstPickAndThenEveryOffsetPlusOne() throws Exception {
        launch();
        List<Integer> loadsAfterEachPick = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            int before = MyApplication.admobLoadCount;
            pick("Daily code");
            // Every pick brings up a dialog, which is dismissed before the next pick.
            await(() -> dialog() != null && dialog().isShowing());
            dialog().dismiss();
            // A shown ad is replaced by a new load; a pick that skips the ad loads nothing.
            loadsAfterEachPick.add(MyApplication.admobLoadCount - before);
        }
        // The ad is shown on picks 1 and 4 and skipped on the two picks between them, so one load
        // follows each shown ad.
        assertEquals(List.of(1, 0, 0, 1), loadsAfterEachPick);
    }

    @Test
    public void aCodeRewardOpensItsCodeAndIsClaimed() throws Exception {
        launch();
        pick("Daily code");
        await(() -> dialog() != null && dialog().isShowing());
        // A code reward shows its code in a dialog; the claim marks the row at once and raises its
        // count from 210 to 211.
        assertTrue(message(dialog()).contains("GX-DAILY-2024"));
        assertTrue(claimedMark("Daily code"));
        assertEquals("Claimed 211 times", count("Daily code"));
    }

    @Test
    public void blockedRewardsAndAnEmptyHostListOpenTheLinkDirectly() throws Exception {
        noHosts(settings());
        launch();
        pick("25 free spins");
        await(() -> claimedMark("25 free spins"));
        // With no hosts, the pick opens the reward's link by intent, without a WebView, and still
        // claims it.
        assertEquals("https://app.appsflyer.com/gx?c=r2", nextStarted().getDataString());

        // With hosts again, a reward this device claimed on the server comes back blocked.
        settings().add("packages", new JsonArray());
        settings().getAsJsonArray("packages").add("app.appsflyer.com");
        pullToRefresh();
        assertTrue(ReflectionHelpers.<List<RewardItem>>getField(activity, "rewardItems").get(1).isBlocked());
        pick("25 free spins");
        // A blocked reward goes straight to an intent, so no WebView is ever made.
        await(() -> nextStarted() != null);
        assertNull(ReflectionHelpers.getField(activity, "webView"));
    }

    @Test
    public void externalLinkModeOpensTheRewardOutsideTheApp() throws Exception {
        // external_link_mode makes even a normal reward open by intent; the NEW_TASK flag starts
        // that intent in a task of its own.
        settings().addProperty("external_link_mode", true);
        launch();
        pick("10 free spins");
        await(() -> claimedMark("10 free spins"));
        Intent intent = nextStarted();
        assertEquals("https://app.appsflyer.com/gx?c=r3", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aRedirectToAnAllowedHostClaimsAndOffersTheGameOrTheNextReward() throws Exception {
        // With the game installed, a redirect to an allowed host is taken over by the client. The
        // reward is claimed, and a dialog offers to open the game.
        installRewardApp();
        launch();
        pick("25 free spins");
        assertTrue(redirect("https://app.appsflyer.com/go?r=2"));
        assertTrue(claimedMark("25 free spins"));
        assertEquals("Open the game to collect your reward.", message(dialog()));
        // The positive button opens the game package with the redirect URL as data and closes the
        // dialog.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent game = nextStarted();
        assertEquals("com.jellybtn.cashkingmobile", game.getPackage());
        assertEquals("https://app.appsflyer.com/go?r=2", game.getDataString());
        assertFalse(dialog().isShowing());

        // Coming back after the game shows the pending-reward notification, once.
        Robolectric.buildActivity(MainActivity.class).setup();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("New rewards", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // Skip moves on to the first unclaimed reward: the code reward opens.
        pick("10 free spins");
        assertTrue(redirect("https://app.appsflyer.com/go?r=3"));
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> message(dialog()).contains("GX-DAILY-2024"));
    }

    @Test
    public void theTargetHostEndsTheWebFlowUnclaimedAndALoadErrorShowsTheErrorDialog() throws Exception {
        launch();
        // A web reward shows a progress dialog. A redirect to the game's own scheme is handled,
        // closes the progress dialog and leaves the reward unclaimed.
        pick("5,000 coins");
        AlertDialog progress = dialog();
        assertTrue(progress.isShowing());
        assertTrue(redirect("cashking://com.jellybtn.cashkingmobile/claim"));
        assertFalse(progress.isShowing());
        assertFalse(claimedMark("5,000 coins"));

        pick("2,500 coins");
        // A dynamic proxy implements WebResourceRequest: getUrl returns a page URL, boolean
        // methods return false and everything else returns null, which is all that onReceivedError
        // reads.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl")
                        ? Uri.parse("https://cdn.example.com/page") : m.getReturnType() == boolean.class ? false : null);
        webClient().onReceivedError(ReflectionHelpers.getField(activity, "webView"), request, null);
        assertEquals(activity.getString(R.string.reward_error), message(dialog()));
    }

    @Test
    public void withoutTheGameFlagTheInstallDialogOpensTheStoreAndSetsIt() throws Exception {
        // With default_flag false, the app treats the game as missing. The pick asks for an
        // install, the positive button opens the market page, and after that the next pick goes
        // straight to the code.
        settings().addProperty("default_flag", false);
        launch();
        pick("Daily code");
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals("Cash King is needed to collect the rewards.", message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(100);
        assertEquals("market://details?id=com.jellybtn.cashkingmobile", nextStarted().getDataString());
        pick("Daily code");
        await(() -> message(dialog()).contains("GX-DAILY-2024"));
    }

    @Test
    public void aClaimIsSavedSentAndCountedOnceUpToTheLimit() throws Exception {
        settings().addProperty("limit", 2);
        // With a limit of 2 and no hosts, the first claim of "Daily code" is sent, so the
        // refreshed server count reads 211.
        noHosts(settings());
        launch();
        pick("Daily code");
        await(() -> claimedMark("Daily code"));
        pullToRefresh();
        assertEquals("Claimed 211 times", count("Daily code"));
        pick("Bonus chest");
        // The test waits on the stored ids, because the second claim changes no count that could
        // be waited for.
        await(() -> AppPreferences.getClaimedRewardIds().size() == 2);
        // The limit is reached with this claim: saved, but neither sent nor counted.
        assertEquals(List.of("1", "6"), sorted(AppPreferences.getClaimedRewardIds()));
        assertEquals("Claimed 40 times", count("Bonus chest"));
    }

    private static List<String> sorted(List<String> list) {
        // The stored order is not relied on, so the list is sorted in place in natural order; a
        // null comparator means natural order.
        list.sort(null);
        return list;
    }

    @Test
    public void theCustomAdShowsAfterTheSplashAndOpensItsLink() throws Exception {
        // open, not launch, leaves the custom ad on. Its dialog has an image that opens the
        // partner link and a close button that dismisses it.
        open();
        await(() -> dialog() != null && dialog().findViewById(R.id.img_ads) != null);
        dialog().findViewById(R.id.img_ads).performClick();
        assertEquals("https://partner.example.com/", nextStarted().getDataString());
        dialog().findViewById(R.id.img_close).performClick();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void bannerAndNativeAdsComeFromTheSelectedNetworks() throws Exception {
        settings().addProperty("banner_network", "facebook");
        settings().addProperty("native_network", "max");
        launch();
        // Seven items is one more than the six rewards shown with ads off, so native ads have
        // joined the list; all of them come from MAX, none from AdMob.
        await(() -> ((RecyclerView) activity.findViewById(R.id.list_view)).getAdapter().getItemCount() == 7);
        assertTrue(((ViewGroup) activity.findViewById(R.id.bannerView)).getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(2, ReflectionHelpers.<List<MaxNativeAdView>>getField(activity, "maxNativeAds").size());
        assertTrue(ReflectionHelpers.<List<?>>getField(activity, "admobNativeAds").isEmpty());
    }

    @Test
    public void withAdsOffNoAdIsLoaded() throws Exception {
        // ads_flag false loads no banner and leaves the list at the six rewards alone.
        settings().addProperty("ads_flag", false);
        launch();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bannerView)).getChildCount());
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.list_view)).getAdapter().getItemCount());
    }

    @Test
    public void menuSharesRatesAndOpensSocialLinks() throws Exception {
        launch();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // The share intent is wrapped in a chooser, so the inner intent is read from EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Collect daily rewards: https://rewards.example.com/", share.getStringExtra(Intent.EXTRA_TEXT));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_instagram));
        assertEquals("https://instagram.example.com/galrirex", nextStarted().getDataString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate_us));
        // Rate us opens this app's own market page, because no other package is stored.
        assertEquals("market://details?id=com.kfusion.galrirex", nextStarted().getDataString());
    }

    @Test
    public void backTwiceExits() throws Exception {
        launch();
        activity.onBackPressed();
        // The first back only shows the toast; the second one exits.
        assertEquals(activity.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        SecurityManager previous = System.getSecurityManager();
        // This manager turns the second back's System.exit into a SecurityException, so the test
        // JVM keeps running. checkPermission is left empty so that restoring the previous manager
        // is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            assertThrows(SecurityException.class, activity::onBackPressed);
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        assertEquals(0, MyApplication.admobLoadCount);
    }

    @Test
    public void maintenanceOpensItsScreenAndAServerErrorIsShown() throws Exception {
        JsonObject maintenance = new JsonObject();
        maintenance.addProperty("message", "Back soon");
        maintenance.addProperty("image", "maintenance.png");
        data.add("maintenance", maintenance);
        // With maintenance data present, the server's answer sends the user to the maintenance
        // screen with its message. In the second run, a token that does not match makes the
        // server's error text appear as a toast.
        launch503();
        Intent intent = nextStarted();
        assertEquals("com.galrirex.WorkInProgressActivity", intent.getComponent().getClassName());
        assertEquals("Back soon", intent.getStringExtra("message"));

        server.stop();
        data.remove("maintenance");
        data.addProperty("app_token", "another");
        launch503();
        assertEquals("Invalid app token", ShadowToast.getTextOfLatestToast());
    }

    private void launch503() throws Exception {
        startServer();
        AppPreferences.setTermsAccepted(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test waits for either outcome: the activity finishing on its way to another screen,
        // or a toast.
        await(() -> activity.isFinishing() || ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void aFailedFetchIsRetriedTenSecondsLater() throws Exception {
        AppPreferences.setTermsAccepted(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No server yet: the fetch fails and is scheduled again.
        Thread.sleep(1000);
        // pass(0) runs the failure handling, which schedules the retry. After startServer,
        // pass(10000) reaches that retry, which now finds the server.
        pass(0);
        startServer();
        pass(10000);
        await(() -> activity.findViewById(R.id.swipeRefreshLayout).getVisibility() == View.VISIBLE);
    }
}
