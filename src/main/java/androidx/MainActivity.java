/*
 * Runs the app's main screen, which shows a list of rewards fetched from a server and opens each
 * one after an optional interstitial ad. onCreate turns users away to the terms screen until the
 * terms are accepted. It then calls refreshData, whose fetchRewardData saves the server's settings
 * into AppPreferences, fills rewardItems for RewardAdapter and, on the first success, starts the
 * banner, native and interstitial loaders. A tap passes through onRewardSelected, then
 * showInterstitial, then proceedAfterAd, and on to loadWebPage, which follows the reward link in a
 * WebView until it reaches a host in allowedHosts. handleUri then marks the reward claimed and
 * opens TARGET_PACKAGE with that URI. The shared fields currentItem, allowedHosts, the ad
 * instances and the static rewardPending flag carry state between these callbacks.
 */
package androidx;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.kfusion.galrirex.R;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on helpers inherited from BaseActivity, among them closeScreen, showError,
 * showRewardChoice, setOnDismissListener and onRedirectIntercepted, for the dialogs around the web
 * flow.
 */
public class MainActivity extends BaseActivity {

    private final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Read once, when the class is initialised, because the field is static final. A later change
     * to the stored target package has no effect on this class within the same process.
     */
    private final static String TARGET_PACKAGE = AppPreferences.getTargetPackage();

    /**
     * Holds the activity itself. onDestroy and the exit path set it to null, and the delayed retry
     * callbacks check it, so that pending retries stop once the screen is gone.
     */
    private Context context;
    private LinearLayout loaderLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayoutManager layoutManager;
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * The adapter receives this same list object. For that reason populateRewards clears and
     * refills it in place and never assigns a new list.
     */
    private final List<RewardItem> rewardItems = new ArrayList<>();
    /**
     * Handed to RewardAdapter together with the AdMob and MAX lists. No code in this class adds to
     * these lists directly, so the native ad loaders fill them through the adapter.
     */
    private final List<NativeAd> facebookNativeAds = new ArrayList<>();

    private RecyclerView recyclerView;
    private RewardAdapter rewardAdapter;

    private RelativeLayout bannerView;
    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    private MaxInterstitialAd maxInterstitial;
    private View splashView;
    private TextView versionText;

    private final List<com.google.android.gms.ads.nativead.NativeAd> admobNativeAds = new ArrayList<>();
    private final List<MaxNativeAdView> maxNativeAds = new ArrayList<>();
    /**
     * Set to true only by loadUnityAd once a matching placement has loaded under the load cap. Set
     * back to false when a Unity ad starts showing, so each loaded ad is shown at most once.
     */
    private boolean unityAdReady = false;
    /**
     * splashStarted makes the splash fade get scheduled only once per activity instance.
     * backPressedOnce opens the two-second window for exiting. customAdEnabled becomes false after
     * the first custom popup appears, which limits this screen to one custom ad.
     */
    private Boolean splashStarted = false, backPressedOnce = false, customAdEnabled = true;
    /**
     * Hold the arguments of a custom ad that was requested while the splash was still visible. The
     * end of the splash fade replays them.
     */
    private String pendingAdUrl = "", pendingAdPackage = "", pendingAdLinkUrl = "";
    /**
     * adsLoaded makes sure that a successful swipe refresh does not start a second round of
     * banner, native and interstitial loads.
     */
    private Boolean pendingAdFlag = false, pendingAdIsApp = false, adsLoaded = false;
    /**
     * Starts at 1, and loadBannerAd schedules a reload only while the count is below 3. Trace:
     * first call 1 to 2 and a reload is scheduled, second call 2 to 3 and another reload, third
     * call stops. That makes three banner loads in total for the networks that reach the retry.
     */
    private int bannerRetryCount = 1;
    /**
     * Static, so it survives the activity being recreated within the process. It is set when the
     * user is sent out to an external app or link, and onResume consumes it to post a notification
     * once.
     */
    private static boolean rewardPending = false;
    /**
     * Counts reward taps on this screen. onRewardSelected compares it with the ad offset to decide
     * whether an interstitial comes before the reward.
     */
    private int currentOffset = 0;
    /**
     * Timestamp used as a request token, so that only the newest custom ad image that finishes
     * loading gets displayed.
     */
    private long lastAdRequestTime;
    /**
     * The reward being opened. proceedAfterAd and loadWebPage read it after the asynchronous ad
     * callbacks, so it must be set before showInterstitial runs.
     */
    private RewardItem currentItem;
    /**
     * Replaced by a new instance on each loadWebPage call. It is destroyed when a matching
     * redirect is caught or when the web dialog is dismissed.
     */
    private WebView webView;
    private LinearLayout noticeLayout;
    private TextView noticeText;
    private ImageView noticeCloseButton;

    private final List<String> allowedHosts = new ArrayList<>();
    /**
     * Registered as a field initialiser because registerForActivityResult has to be called before
     * the activity is started. It is launched at the end of the splash fade.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new RequestPermission(), isGranted -> {
                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS);
            });

    /**
     * Back presses are ignored while the splash is showing, and also before bindViews has run,
     * when splashView is still null. A second press within two seconds of the first ends the whole
     * process.
     */
    @Override
    public void onBackPressed() {
        if (splashView == null || splashView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(context, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            // The no-argument Handler binds to the looper of the calling thread, here the main
            // thread, and clears the flag so the next press only shows the toast again.
            new Handler().postDelayed(() -> backPressedOnce = false, 2000);
        } else {
            // Nulling context first turns any pending delayed retries into no-ops before
            // finishAndRemoveTask and System.exit end the task and the process.
            context = null;
            ExitHelper.onExit();
            super.finishAndRemoveTask();
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so that any window or theme setup it does is in place
        // before the activity's views are created.
        ActivitySetup.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        context = MainActivity.this;
        // Without accepted terms the activity finishes at once and returns before any view is
        // bound. Android then skips onResume, so the splash code never sees a null splashView.
        if (!AppPreferences.isTermsAccepted()) {
            startActivityLogged(this, new Intent(context, AcceptTermPrivacyActivity.class));
            this.finish();
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bindViews();
        this.versionText.setText(String.format(getString(R.string.app_version), "1.1.0"));
        // Seeding from the cache lets the WebView flow match redirects before the first fetch
        // completes.
        allowedHosts.addAll(AppPreferences.getCachedPackages());
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_color);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.swipe_refresh_bg_color);
        // A swipe passes true, so refreshData checks only for general connectivity instead of the
        // isMobileOnline check used at startup.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData(true));
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snapping to the start puts the target row at the top of the list when onRewardSkipped
        // scrolls to the next reward.
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };

        rewardAdapter = new RewardAdapter(this, rewardItems, this::onRewardSelected,
                admobNativeAds, facebookNativeAds, maxNativeAds);
        recyclerView.setAdapter(rewardAdapter);
        // The first load passes false, which requires isMobileOnline. Swipes and automatic retries
        // use true.
        refreshData(false);
    }

    /**
     * invalidateOptionsMenu after each successful fetch runs this again, so newly stored social
     * URLs and notice text take effect without a restart. Each social item is shown only when its
     * stored URL is non-empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_facebook).setVisible(!AppPreferences.getFacebookUrl().equals(""));
        menu.findItem(R.id.action_instagram).setVisible(!AppPreferences.getInstagramUrl().equals(""));
        menu.findItem(R.id.action_twitter).setVisible(!AppPreferences.getTwitterUrl().equals(""));
        menu.findItem(R.id.action_youtube).setVisible(!AppPreferences.getYoutubeUrl().equals(""));
        if (!AppPreferences.getNoticeHtml().trim().equals("")) {
            // LinkMovementMethod makes the links in the HTML notice clickable. Without it the
            // spans would render but ignore taps.
            noticeText.setMovementMethod(LinkMovementMethod.getInstance());
            noticeText.setText(Html.fromHtml(AppPreferences.getNoticeHtml().trim()));
            // The panel is hidden only until the menu is rebuilt. The next rebuild shows it again
            // as long as the stored notice is non-empty.
            noticeCloseButton.setOnClickListener(this::hideNotice);
            noticeLayout.setVisibility(View.VISIBLE);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Only the Facebook and MAX interstitials are destroyed here. The AdMob reference is simply
     * dropped with the activity.
     */
    @Override
    protected void onDestroy() {
        context = null;
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        if (maxInterstitial != null) {
            maxInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button goes through onBackPressed, so the same splash guard and double-press
        // exit rule apply to it.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_share) {
            AppUtils.share(context, AppPreferences.getShareText());
        } else if (id == R.id.action_facebook) {

            // Opens the page inside the Facebook app when its installed version code is at or
            // above a fixed threshold, and in a browser otherwise. If the app is not installed,
            // getPackageManager throws NameNotFoundException, which falls through to the same
            // browser link in the catch.
            try {
                PackageManager packageManager = getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
                if (packageInfo.versionCode >= 3002850) {
                    Uri uri = Uri.parse("fb://facewebmodal/f?href=" + AppPreferences.getFacebookUrl());
                    startActivityLogged(this, new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    AppUtils.openLink(context, AppPreferences.getFacebookUrl());
                }
            } catch (Exception e) {
                AppUtils.openLink(context, AppPreferences.getFacebookUrl());
                e.printStackTrace();
            }

        } else if (id == R.id.action_instagram) {
            AppUtils.openLink(context, AppPreferences.getInstagramUrl());
        } else if (id == R.id.action_twitter) {
            AppUtils.openLink(context, AppPreferences.getTwitterUrl());
        } else if (id == R.id.action_youtube) {
            AppUtils.openLink(context, AppPreferences.getYoutubeUrl());
        } else if (id == R.id.action_rate_us) {
            AppUtils.openStore(context, context.getPackageName());
        }

        // Every item still returns the result of super, so handled items are not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Forwards the lifecycle to the IronSource SDK. Any exception, for example one thrown
            // because the SDK was never initialised, is swallowed.
            IronSource.onPause(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the first resume schedules the splash fade: a 3000 ms delay plus a 500 ms fade, so
        // the list appears about 3.5 s after the first resume.
        if (!splashStarted) {
            splashStarted = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    splashView.animate()
                            .alpha(0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    splashView.setVisibility(View.GONE);
                                    // At this point the splash is GONE, so showCustomAd shows the
                                    // stored ad instead of storing it as pending again.
                                    if (pendingAdFlag) {
                                        showCustomAd(pendingAdUrl, pendingAdIsApp, pendingAdPackage, pendingAdLinkUrl);
                                    }
                                    // Here "this" is the anonymous animator listener, whose own
                                    // requestPermission method follows. The notification
                                    // permission prompt only exists on API 33 (TIRAMISU) and
                                    // later.
                                    runOnUiThread(this::requestPermission);
                                }

                                private void requestPermission() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                                    }
                                }
                            });
                }
            }, 3000);
        }
        // Runs on every resume, so a reward that sent the user to another app produces its
        // notification when they come back.
        processPendingReward();
        try {
            IronSource.onResume(this);
        } catch (Exception e) {

        }
    }

    private void hideNotice(View view) {
        noticeLayout.setVisibility(View.GONE);
    }

    /**
     * When the relevant connectivity check fails, the spinner stops. While the loader is still
     * visible, meaning no fetch has succeeded yet, the method calls itself again every 3 s with
     * true. After the list has been shown once, no automatic retry is scheduled from here.
     */
    public void refreshData(boolean routingCallOnly) {
        if (!routingCallOnly && NetworkUtils.isMobileOnline(context)) {
            fetchRewardData();
        } else if (routingCallOnly && NetworkUtils.isOnline(context)) {
            fetchRewardData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            if (loaderLayout.getVisibility() == View.VISIBLE) {
                new Handler().postDelayed(() -> {
                    if (context != null) {
                        refreshData(true);
                    }
                }, 3000);
            }
        }
    }

    private void loadNativeAds() {

        // Only ADS_GL, ADS_FB and ADS_MX have native loaders. Any other value, ADS_NONE included,
        // loads no native ads.
        MyApplication.AdNetwork nativeNetwork = AdNetworkSelector.getNativeNetwork();

        if (nativeNetwork != MyApplication.AdNetwork.ADS_NONE) {

            if (nativeNetwork == MyApplication.AdNetwork.ADS_GL) {
                AdmobAds.loadNativeAds(context, rewardAdapter);
            } else if (nativeNetwork == MyApplication.AdNetwork.ADS_FB) {
                FacebookAds.loadNativeAds(context, rewardAdapter);

            } else if (nativeNetwork == MyApplication.AdNetwork.ADS_MX) {
                // The MAX loader is passed the activity itself, while the other loaders take the
                // context field.
                MaxAds.loadNativeAds(this, rewardAdapter);
            }
        }
    }

    private void loadMaxInterstitial() {

        // Each call creates a new instance, and the previous one is destroyed. A load failure
        // drops the reference, so showInterstitial falls through to the next network.
        if (maxInterstitial != null) {
            maxInterstitial.destroy();
        }
        // Each MAX load has its listener attached before loadAd, so no callback from the new
        // instance is missed.
        maxInterstitial = new MaxInterstitialAd(AppPreferences.getMaxAdUnitId(),
                this);

        maxInterstitial.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // After a shown ad closes, it is released and the reward flow continues. The null
                // check covers the case where the reference was already cleared.
                if (maxInterstitial != null) {
                    maxInterstitial.destroy();
                    maxInterstitial = null;
                }
                proceedAfterAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                maxInterstitial.destroy();
                maxInterstitial = null;
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                maxInterstitial.destroy();
                maxInterstitial = null;
                // A failure to display still continues the reward flow, so the user is never left
                // waiting on an ad that will not appear.
                proceedAfterAd();
            }
        });

        maxInterstitial.loadAd();
        // The process-wide counter goes up on every load request, whatever the load's outcome.
        MyApplication.maxLoadCount++;
    }

    private void loadFacebookInterstitial() {

        // The SDK is initialised before each new instance is created. Any previous instance is
        // destroyed first so that only one is held.
        FacebookAds.initialize();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        facebookInterstitial = new com.facebook.ads.InterstitialAd(context, AppPreferences.getFacebookInterstitialId());

        facebookInterstitial.buildLoadAdConfig()
                .withAdListener(new AbstractAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        super.onError(ad, adError);
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        facebookInterstitial.destroy();
                        facebookInterstitial = null;
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        super.onAdLoaded(ad);
                    }
                });
        facebookInterstitial.loadAd();
        MyApplication.fbLoadCount++;
    }

    private void loadAdmobInterstitial() {
        // A new request is made only while no ad is held, so repeated calls do not stack loads.
        // The counter also goes up only when a request is actually made.
        if (admobInterstitial == null) {
            AdmobAds.initialize();

            InterstitialAd.load(context, AppPreferences.getAdmobInterstitialId(), AdmobAds.buildAdRequest(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    admobInterstitial = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    admobInterstitial = interstitialAd;
                    admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            admobInterstitial = null;
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            admobInterstitial = null;
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            // The reference is cleared as soon as the ad is on screen. When
                            // dismissal later calls proceedAfterAd, isAdReady therefore sees no
                            // AdMob ad and starts the next load.
                            admobInterstitial = null;
                        }
                    });
                }
            });
            MyApplication.admobLoadCount++;
        }
    }

    private void loadIronSourceInterstitial() {

        // The advertiser id becomes the IronSource user id before init, and init covers only the
        // interstitial unit.
        String advertisingId = IronSource.getAdvertiserId(context);
        IronSource.setUserId(advertisingId);
        IronSource.init((Activity) context, AppPreferences.getIronSourceAppKey(), IronSource.AD_UNIT.INTERSTITIAL);

        // Setting the listener on each call replaces the previous one. Closing the ad and failing
        // to show it both continue the reward flow.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {

            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onAdOpened(AdInfo adInfo) {

            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {

            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                proceedAfterAd();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                proceedAfterAd();
            }
        });

        // An ad that is already ready is not requested again, but the load counter below goes up
        // either way.
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }
        MyApplication.ironSourceLoadCount++;
    }

    private void bindViews() {
        splashView = findViewById(R.id.splash_screen_view);
        versionText = findViewById(R.id.txt_app_version);
        loaderLayout = findViewById(R.id.linear_loader);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.list_view);
        noticeLayout = findViewById(R.id.linear_notice);
        noticeText = findViewById(R.id.txt_note);
        noticeCloseButton = findViewById(R.id.img_note_close);
        bannerView = findViewById(R.id.bannerView);
        // Sets the start state: the loader is shown and the list hidden until a fetch succeeds.
        // refreshData uses the loader's visibility to decide whether to keep retrying.
        loaderLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    private void loadInterstitial() {
        try {
            MyApplication.AdNetwork interstitialNetwork = AdNetworkSelector.getInterstitialNetwork();
            // Nothing is loaded once the activity has been destroyed and context is null. ADS_UNT
            // goes through initUnityAds, which loads only after the SDK is initialised.
            if (context != null && interstitialNetwork != MyApplication.AdNetwork.ADS_NONE) {
                if (interstitialNetwork == MyApplication.AdNetwork.ADS_GL) {
                    loadAdmobInterstitial();
                } else if (interstitialNetwork == MyApplication.AdNetwork.ADS_FB) {
                    loadFacebookInterstitial();
                } else if (interstitialNetwork == MyApplication.AdNetwork.ADS_UNT) {
                    initUnityAds();
                } else if (interstitialNetwork == MyApplication.AdNetwork.ADS_MX) {
                    loadMaxInterstitial();
                } else if (interstitialNetwork == MyApplication.AdNetwork.ADS_IS) {
                    loadIronSourceInterstitial();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchRewardData() {
        if (NetworkUtils.isOnline(context)) {

            // Once the reward limit is reached, no request is sent and only the spinner is
            // stopped.
            if (AppUtils.isRewardLimitReached(context, true)) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }

            RewardListener l = new RewardListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        AppUtils.log(TAG, response);
                        JSONObject result = new JSONObject(response);
                        // The body runs only when the response passes validateResponse and has a
                        // true success flag. A missing success key throws into the outer catch,
                        // and the spinner is still stopped afterwards.
                        if (MyApplication.validateResponse(context, result) && result.getBoolean(JsonKeys.successKey())) {
                            MyApplication.storeConfig(result);
                            MyApplication.storeCredentials(result.getString(JsonKeys.appIdKey()), result.getString(JsonKeys.appSecretKey()));
                            // A reward missing a required field throws out of populateRewards, and
                            // every later settings block in this response is then skipped.
                            populateRewards(result.getJSONArray(JsonKeys.rewardsKey()));

                            // Each group of settings below sits in its own try block, so a
                            // malformed field in one group does not stop the groups after it.
                            try {
                                if (result.has(JsonKeys.adKey()) && customAdEnabled) {
                                    JSONObject appAdObj = result.getJSONObject(JsonKeys.adKey());
                                    // The custom ad is shown only when it is enabled, and its
                                    // package is absent, empty or not launchable, and its excluded
                                    // package is absent, empty or launchable. Example: with
                                    // package "p", the ad appears only if
                                    // getLaunchIntentForPackage("p") returns null.
                                    if (appAdObj.getBoolean(JsonKeys.adEnabledKey()) && (!appAdObj.has(JsonKeys.adPackageKey()) || appAdObj.getString(JsonKeys.adPackageKey()).equals("") || context.getPackageManager().getLaunchIntentForPackage(appAdObj.getString(JsonKeys.adPackageKey())) == null) && (!appAdObj.has(JsonKeys.adExcludedPackageKey()) || appAdObj.getString(JsonKeys.adExcludedPackageKey()).equals("") || context.getPackageManager().getLaunchIntentForPackage(appAdObj.getString(JsonKeys.adExcludedPackageKey())) != null)) {
                                        // Optional ad fields default to an empty string, and the
                                        // app flag defaults to false.
                                        showCustomAd(appAdObj.has(JsonKeys.adImageKey()) ? appAdObj.getString(JsonKeys.adImageKey()) : "", appAdObj.has(JsonKeys.adIsAppKey()) && appAdObj.getBoolean(JsonKeys.adIsAppKey()), appAdObj.has(JsonKeys.adPackageKey()) ? appAdObj.getString(JsonKeys.adPackageKey()) : "", appAdObj.has(JsonKeys.adUrlKey()) ? appAdObj.getString(JsonKeys.adUrlKey()) : "");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // The privacy, terms, support and rate URLs are reset to "" when
                                // absent, so a response without them clears any value stored
                                // earlier.
                                if (result.has(JsonKeys.privacyKey())) {
                                    AppPreferences.setPrivacyUrl(result.getString(JsonKeys.privacyKey()));
                                } else {
                                    AppPreferences.setPrivacyUrl("");
                                }
                                if (result.has(JsonKeys.termsKey())) {
                                    AppPreferences.setTermsUrl(result.getString(JsonKeys.termsKey()));
                                } else {
                                    AppPreferences.setTermsUrl("");
                                }

                                if (result.has(JsonKeys.supportKey())) {
                                    AppPreferences.setSupportUrl(result.getString(JsonKeys.supportKey()));
                                } else {
                                    AppPreferences.setSupportUrl("");
                                }
                                if (result.has(JsonKeys.rateKey())) {
                                    AppPreferences.setRateUrl(result.getString(JsonKeys.rateKey()));
                                } else {
                                    AppPreferences.setRateUrl("");
                                }
                                // Notice, ads flag, reward message and the showBanner value are
                                // written only when present, so a missing key keeps the last
                                // stored value.
                                if (result.has(JsonKeys.noticeKey())) {
                                    AppPreferences.setShowNotice(result.getBoolean(JsonKeys.noticeKey()));
                                }
                                if (result.has(JsonKeys.adsFlagKey())) {
                                    AppPreferences.setShowAdsFlag(result.getBoolean(JsonKeys.adsFlagKey()));
                                }

                                if (result.has(JsonKeys.rewardMessageKey())) {
                                    AppPreferences.setRewardMessage(result.getString(JsonKeys.rewardMessageKey()));
                                }
                                if (result.has(JsonKeys.showBannerKey())) {
                                    AppPreferences.setRewardEnabled(result.getBoolean(JsonKeys.showBannerKey()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // The banner and interstitial flags default to false when absent.
                                // Offset and limit keep their previous values when missing.
                                AppPreferences.setBannerEnabled(result.has(JsonKeys.bannerKey()) && result.getBoolean(JsonKeys.bannerKey()));
                                AppPreferences.setInterstitialEnabled(result.has(JsonKeys.interstitialKey()) && result.getBoolean(JsonKeys.interstitialKey()));

                                if (result.has(JsonKeys.offsetKey())) {
                                    AppPreferences.setAdOffset(result.getInt(JsonKeys.offsetKey()));
                                }
                                if (result.has(JsonKeys.limitKey())) {
                                    AppPreferences.setAdLimit(result.getInt(JsonKeys.limitKey()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (result.has(JsonKeys.storedKey())) {
                                    AppPreferences.setStoredKey(result.getString(JsonKeys.storedKey()));
                                } else {
                                    AppPreferences.setStoredKey("");
                                }

                                // The debug, native and Unity flags default to false, and country
                                // and language default to "". The retry counts keep their old
                                // values when absent.
                                AppPreferences.setDebugMode(result.has(JsonKeys.debugKey()) && result.getBoolean(JsonKeys.debugKey()));
                                if (result.has(JsonKeys.bannerRetryKey())) {
                                    AppPreferences.setMaxBannerRetries(result.getInt(JsonKeys.bannerRetryKey()));
                                }
                                if (result.has(JsonKeys.interstitialRetryKey())) {
                                    AppPreferences.setMaxInterstitialRetries(result.getInt(JsonKeys.interstitialRetryKey()));
                                }
                                AppPreferences.setNativeAdsEnabled(result.has(JsonKeys.nativeKey()) && result.getBoolean(JsonKeys.nativeKey()));
                                AppPreferences.setUnityEnabled(result.has(JsonKeys.unityKey()) && result.getBoolean(JsonKeys.unityKey()));
                                AppPreferences.setDefaultCountry(result.has(JsonKeys.countryKey()) ? result.getString(JsonKeys.countryKey()) : "");
                                AppPreferences.setDefaultLanguage(result.has(JsonKeys.languageKey()) ? result.getString(JsonKeys.languageKey()) : "");
                                // Rebuilds the options menu so the new social URLs and notice text
                                // are applied.
                                invalidateOptionsMenu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Only a non-empty array replaces the in-memory list and the
                                // cached list. A missing or empty array keeps the current hosts.
                                if (result.has(JsonKeys.packagesKey()) && result.getJSONArray(JsonKeys.packagesKey()).length() > 0) {
                                    allowedHosts.clear();
                                    for (int i = 0; i < result.getJSONArray(JsonKeys.packagesKey()).length(); i++) {
                                        allowedHosts.add(result.getJSONArray(JsonKeys.packagesKey()).getString(i));
                                    }
                                    if (allowedHosts.size() > 0) {
                                        AppPreferences.setCachedPackages(allowedHosts);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Tags are stored in lower case. A missing or empty array leaves
                                // the stored tags unchanged.
                                if (result.has(JsonKeys.tagsKey()) && result.getJSONArray(JsonKeys.tagsKey()).length() > 0) {
                                    List<String> myTags = new ArrayList<>();
                                    for (int i = 0; i < result.getJSONArray(JsonKeys.tagsKey()).length(); i++) {
                                        myTags.add(result.getJSONArray(JsonKeys.tagsKey()).getString(i).toLowerCase());
                                    }
                                    AppPreferences.setLowercaseTags(myTags);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Ad loading starts after settings are stored, so the network
                                // selectors and flags read this response's values. It happens once
                                // per activity.
                                if (!adsLoaded) {
                                    loadBannerAd();
                                    loadNativeAds();
                                    loadInterstitial();
                                    adsLoaded = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Swapping the loader for the list also ends the automatic retries in
                            // refreshData.
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            loaderLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs on every success callback, whether or not parsing succeeded.
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(ApiError error) {

                    // Every error type except request cancellation schedules one retry after 10 s
                    // through refreshData(true).
                    if (!error.getType().equals("requestCancelledError")) {
                        new Handler().postDelayed(() -> retryRefresh(), 1000 * 10);
                    }
                }

                private void retryRefresh() {
                    if (context != null) {
                        refreshData(true);
                    }
                }
            };
            RewardFetcher.fetchRewards(context, l);
        }
    }

    /**
     * Rebuilds the list in response order. The index i becomes each item's position, which
     * onRewardSkipped later uses to scroll. Id, title, image, type, count and message are
     * required. Subtitle, detail and url default to "". One flag comes from the locally saved
     * claimed ids. The other is true only when claimedKey is exactly "1": "1" gives true, while
     * "true" or 1 gives false.
     */
    private void populateRewards(JSONArray response) throws Exception {
        rewardItems.clear();
        List<String> list = AppPreferences.getClaimedRewardIds();
        for (int i = 0; i < response.length(); i++) {
            JSONObject reward = response.getJSONObject(i);
            rewardItems.add(new RewardItem(i, reward.getString(JsonKeys.idKey()),
                    reward.getString(JsonKeys.titleKey()),
                    reward.getString(JsonKeys.imageKey()),
                    reward.has(JsonKeys.subtitleKey()) ? reward.getString(JsonKeys.subtitleKey()) : "",
                    reward.getString(JsonKeys.typeKey()),
                    reward.has(JsonKeys.detailKey()) ? reward.getString(JsonKeys.detailKey()) : "",
                    reward.has(JsonKeys.urlKey()) ? reward.getString(JsonKeys.urlKey()) : "",
                    reward.getString(JsonKeys.countKey()),
                    list.contains(reward.getString(JsonKeys.idKey())),
                    reward.getString(JsonKeys.messageKey()),
                    reward.has(JsonKeys.claimedKey())
                            && (reward.getString(JsonKeys.claimedKey()).equals("1"))));
        }

        // Only a swipe-triggered refresh gets the scroll back to the top and the adapter
        // notification here.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.smoothScrollToPosition(0);
            rewardAdapter.notifyDataSetChanged();
        }
    }

    private void loadBannerAd() {

        if (context != null) {
            MyApplication.AdNetwork bannerNetwork = AdNetworkSelector.getBannerNetwork();
            if (bannerNetwork != MyApplication.AdNetwork.ADS_NONE) {
                // ADS_GL loads once and returns before the retry step. The other networks are
                // loaded again every 60 s up to the bannerRetryCount limit, whether or not the
                // previous load succeeded.
                if (bannerNetwork == MyApplication.AdNetwork.ADS_GL) {
                    AdmobAds.loadBanner(context, bannerView);
                    return;
                } else if (bannerNetwork == MyApplication.AdNetwork.ADS_FB) {
                    FacebookAds.loadBanner(context, bannerView);
                } else if (bannerNetwork == MyApplication.AdNetwork.ADS_MX) {
                    MaxAds.loadBanner(context, bannerView);
                } else if (bannerNetwork == MyApplication.AdNetwork.ADS_UNT) {
                    UnityBannerAds.loadBanner(context, bannerView);
                } else if (bannerNetwork == MyApplication.AdNetwork.ADS_IS) {
                    IronSourceAds.loadBanner(context, bannerView);
                }

                if (bannerRetryCount < 3) {
                    bannerRetryCount++;
                    new Handler().postDelayed(() -> loadBannerAd(), 1000 * 60);
                }
            }
        }
    }

    private void onRewardSelected(RewardItem reward) {
        // Taps do nothing without a mobile-online connection. Example with offset 2: the counter
        // values 0, 1, 2, 3 give show, skip, skip, show, so taps 1, 4 and 7 get an ad. With offset
        // 0 every tap shows one.
        if (NetworkUtils.isMobileOnline(context)) {
            currentItem = reward;
            // The interstitial is shown on the first selection and on every (offset + 1)-th one after it
            if (AppPreferences.getAdOffset() != 0 && currentOffset != 0 && currentOffset % (AppPreferences.getAdOffset() + 1) != 0) {
                currentOffset++;
                proceedAfterAd();
            } else {
                currentOffset++;
                showInterstitial();
            }
            // Any notification posted under this reward's id is cleared once the reward is opened.
            cancelNotification(currentItem.getId());
        }
    }

    private void showCustomAd(String imageUrl, Boolean isPackage, String packageName, String storeUrl) {

        // After one custom ad has been displayed, customAdEnabled is false and every later call
        // does nothing.
        if (customAdEnabled) {
            if (splashView != null && splashView.getVisibility() == View.GONE) {
                // The millisecond time is captured in id for this request. A later call changes
                // lastAdRequestTime, so the older image, when it arrives, fails the check below.
                lastAdRequestTime = new Date().getTime();
                long id = lastAdRequestTime;
                Glide.with(context)
                        .asBitmap()
                        .load(imageUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable drawable) {

                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                                AppUtils.log("MyAds", "my id = " + lastAdRequestTime);
                                AppUtils.log("MyAds", "this id = " + id);
                                // Only the most recently requested ad is shown
                                if (id == lastAdRequestTime) {
                                    // Set before the dialog is built, so a refresh that arrives
                                    // while this popup is open cannot queue a second one.
                                    customAdEnabled = false;

                                    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    if (inflater != null) {

                                        View view = inflater.inflate(R.layout.dialog_my_custom_ads, null, false);
                                        ImageView adImageView = view.findViewById(R.id.img_ads);
                                        ImageView closeButton = view.findViewById(R.id.img_close);
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                        alertDialogBuilder.setView(view);
                                        AlertDialog dialog = alertDialogBuilder.create();


                                        if (dialog.getWindow() != null) {
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
                                        }
                                        // Back dismisses the dialog, but a touch outside it does
                                        // not, so closing needs the close button or the back key.
                                        dialog.setCancelable(true);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                        adImageView.setImageBitmap(bitmap);
                                        // An app ad opens its store page, and a link ad opens
                                        // storeUrl as ACTION_VIEW. A missing handler or a bad URI
                                        // is caught and logged.
                                        adImageView.setOnClickListener(v -> {
                                            try {
                                                if (isPackage) {
                                                    AppUtils.openStore(context, packageName);
                                                } else {
                                                    startActivityFromContext(context, new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        });

                                        closeButton.setOnClickListener(v -> {
                                            dismissDialog(dialog, v);
                                        });
                                    }
                                }
                            }
                        });

            } else {
                // While the splash is visible, the request is stored for the end of the fade, and
                // the image is preloaded into Glide's cache so that it can show quickly then.
                pendingAdFlag = true;
                pendingAdUrl = imageUrl;
                pendingAdIsApp = isPackage;
                pendingAdPackage = packageName;
                pendingAdLinkUrl = storeUrl;
                Glide.with(context).load(imageUrl).preload();
            }
        }
    }

    /**
     * Consumes the flag first, so each exit to another app yields at most one notification, and
     * only if notifications are enabled.
     */
    private void processPendingReward() {
        if (rewardPending) {
            rewardPending = false;
            if (AppPreferences.isNotificationEnabled()) {
                NotificationHelper.showNotification(this, AppPreferences.getNotificationTitle(), AppPreferences.getNotificationMessage());
            }
        }
    }

    /**
     * Returns the first unclaimed item in list order, or null when the list is empty or fully
     * claimed.
     */
    private RewardItem findNextUnclaimedReward() {
        RewardItem reward = null;

        for (int i = 0; i < rewardItems.size(); i++) {
            if (!rewardItems.get(i).isClaimed()) {
                reward = rewardItems.get(i);
                break;
            }
        }
        return reward;

    }

    private void cancelNotification(String id) {
        try {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Reward ids are used as notification ids. A non-numeric id throws
                // NumberFormatException, which is caught, so nothing is cancelled for it.
                notificationManager.cancel(Integer.parseInt(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebPage() {

        String link = currentItem.getUrl();
        // item keeps the reward that started this load, so the WebView callbacks still act on it
        // even if currentItem changes before a redirect arrives.
        RewardItem item = currentItem;
        AppUtils.log("url", link);
        try {

            // Rewards open only when the stored flag for TARGET_PACKAGE is true, and, in strict
            // mode, the target app is installed. Otherwise the install dialog is shown.
            if (AppUtils.getBoolean(context, TARGET_PACKAGE, AppPreferences.getDefaultFlag()) && (!AppPreferences.isStrictMode() || AppUtils.isAppInstalled(context, TARGET_PACKAGE))) {
                // Rewards of type "code" skip the web flow: they open the reward dialog and are
                // marked claimed right away.
                if (item.getType().equals("code")) {
                    AppUtils.log(TAG, "===> " + item.getTitle());
                    RewardDialogs.navigateToReward(context, item);
                    markRewardClaimed(currentItem);
                    closeScreen();
                } else {
                    AppUtils.log(TAG, "===> " + item.getUrl());
                    // Blocked rewards, or an empty allowedHosts list, open the link outside the
                    // app and are counted as claimed at once.
                    if (item.isBlocked() || allowedHosts.size() == 0) {
                        closeScreen();
                        AppUtils.openLink(context, item.getUrl());
                        markRewardClaimed(currentItem);
                        rewardPending = true;

                    } else {
                        // Dismissing the web dialog tears down the WebView created below.
                        setOnDismissListener(this::onWebDialogDismissed);

                        WebViewClient webViewClient = new WebViewClient() {
                            private boolean shouldHandleUri(Uri uri) {
                                AppUtils.log("shouldOverrideUrlLoading", "URL : " + uri);
                                String scheme = uri.getScheme();
                                String host = uri.getHost();
                                if (host != null) {

                                    String prefix = scheme + "://" + host;

                                    AppUtils.log("handleUri", "Scheme : " + scheme);
                                    AppUtils.log("handleUri", "Host : " + host);
                                    AppUtils.log("handleUri", "Prefix : " + prefix);
                                    if (allowedHosts.contains(host) || allowedHosts.contains(prefix)) {
                                        onRedirectIntercepted(false);
                                        handleUri(uri, item);
                                        webView.destroy();
                                        return true;
                                    } else {
                                        if (host.equals(TARGET_PACKAGE)) {
                                            onRedirectIntercepted(true);
                                            return true;
                                        }
                                    }
                                }
                                return false;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                AppUtils.log(TAG, "onPageFinished : " + url);
                            }

                            @Override
                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                super.onReceivedError(view, request, error);

                                AppUtils.log("onReceivedError", "Oh no! : " + error);

                                // This overload reports failures for every resource the page
                                // requests, so the URL checked is the failing resource's. A failed
                                // load on an allowed host is treated as the wanted redirect rather
                                // than an error.
                                if (!shouldHandleUri(request.getUrl())) {
                                    showError(2);
                                }
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                return shouldHandleUri(Uri.parse(url));
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view,
                                                                    WebResourceRequest request) {
                                return shouldHandleUri(request.getUrl());
                            }
                        };

                        // Each attempt uses a new WebView with cleared history and cache, so
                        // nothing from an earlier reward's redirect chain carries over.
                        // clearCache(true) clears the app's whole WebView cache.
                        webView = new WebView(this);

                        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.clearHistory();
                        webView.clearCache(true);
                        webView.setWebViewClient(webViewClient);
                        webView.getSettings().setUseWideViewPort(true);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.setWebChromeClient(new WebChromeClient() {
                            // Returning true marks console messages as handled, which keeps page
                            // logs out of logcat.
                            @Override
                            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                                return true;
                            }
                        });

                        webView.loadUrl(link);
                    }
                }
            } else {
                // Reads the same flag, this time with a false default, to tell the install dialog
                // whether it is set.
                boolean isOpen = AppUtils.getBoolean(context, TARGET_PACKAGE, false);
                RewardDialogs.showInstallDialog(context, getString(R.string.game_name), TARGET_PACKAGE, isOpen);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Turns the target app's launcher intent into an ACTION_VIEW carrying the redirect URI, so the
     * app opens straight to the reward. If the app has no launcher intent, nothing starts.
     */
    private void launchTargetApp(Uri uri) {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(TARGET_PACKAGE);
            if (intent != null) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                if (AppPreferences.shouldUseNewTask()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivityLogged(this, intent);
                AppUtils.log("Finished", "Start App : " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The networks are tried in a fixed order: AdMob, then Facebook, Unity, MAX and IronSource.
     * Each show path continues the reward flow from its close or failure callback. When no ad is
     * ready, the flow continues at once. isAdReady must use the same conditions.
     */
    private void showInterstitial() {

        if (admobInterstitial != null) {
            SpecialsBridge.interstitialAdShow(admobInterstitial, this);
        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
            facebookInterstitial.show();
        } else if (unityAdReady && UnityAds.isInitialized()) {

            UnityAds.show(this, AppPreferences.getUnityAdUnitId(), new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    proceedAfterAd();
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                    // Clearing readiness at the start keeps a second tap from showing the same
                    // Unity ad while it is on screen.
                    unityAdReady = false;
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {

                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState showCompletionState) {
                    proceedAfterAd();
                }
            });
        } else if (maxInterstitial != null && maxInterstitial.isReady()) {
            maxInterstitial.showAd();
        } else if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial(AppPreferences.getIronSourcePlacement());
        } else {
            proceedAfterAd();
        }
    }

    private void proceedAfterAd() {

        // The link is opened only when canProceed allows it. The interstitial reload check below
        // runs either way.
        if (AppUtils.canProceed(context, recyclerView)) {
            // External-link mode skips the WebView: the reward counts as claimed as soon as the
            // link is handed off.
            if (AppPreferences.isExternalLinkMode()) {
                AppUtils.openLinkExternally(context, currentItem.getUrl());
                markRewardClaimed(currentItem);
                closeScreen();
            } else {
                loadWebPage();
            }
        }
        // Refills the interstitial pool only when no network has an ad ready, so a loaded ad is
        // not replaced.
        if (!isAdReady()) {
            loadInterstitial();
        }
    }

    private boolean isAdReady() {
        // Returns false only when every network fails the same test that showInterstitial uses.
        // Any single ready ad makes it true.
        if (admobInterstitial == null && (facebookInterstitial == null || (!facebookInterstitial.isAdLoaded()) || facebookInterstitial.isAdInvalidated()) && (maxInterstitial == null || (!maxInterstitial.isReady())) && ((!unityAdReady) || (!UnityAds.isInitialized())) && (!IronSource.isInterstitialReady())) {
            return false;
        }
        return true;
    }

    private void markRewardClaimed(RewardItem item) {
        // The id is saved locally before the server call, and ids already saved return early, so
        // repeated redirects for one reward are claimed only once.
        List<String> list = AppPreferences.getClaimedRewardIds();
        if (!list.contains(item.getId())) {
            list.add(item.getId());
            AppPreferences.saveClaimedRewardIds(list);

            // Past the limit the reward shows as claimed, but is neither sent nor counted.
            if (AppUtils.isRewardLimitReached(context, true)) {
                item.setClaimed(true);
                rewardAdapter.notifyDataSetChanged();
                return;
            }

            // The claim is sent asynchronously. Its listener only logs, so a failed claim leaves
            // the local state as it is.
            RewardListener l = new RewardListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        AppUtils.log(TAG, response);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onError(ApiError error) {
                    try {
                        AppUtils.log(TAG, error.getMessage());
                    } catch (Exception ignored) {
                    }
                }
            };
            RewardClaimer.claim(context, l, item.getId());
            // Matches by id because the item passed in can be an older object than the list entry
            // after a refresh. The count is a string that is parsed and incremented, so "41"
            // becomes "42".
            for (int i = 0; i < rewardItems.size(); i++) {
                if (rewardItems.get(i).getId().equals(item.getId())) {
                    rewardItems.get(i).setClaimed(true);
                    rewardItems.get(i).setClaimCount(String.valueOf(Integer.parseInt(rewardItems.get(i).getClaimCount()) + 1));
                    rewardAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    private void initUnityAds() {
        // Skipped while an ad is already ready. If initialisation fails, unityAdReady stays false
        // and showInterstitial passes Unity by.
        if (!unityAdReady) {
            if (!UnityAds.isInitialized()) {
                // The third argument is the SDK's test-mode flag, set to false here. Loading
                // starts only after initialisation completes.
                UnityAds.initialize(context, AppPreferences.getUnityGameId(), false, new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        loadUnityAd();
                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String
                            message) {
                    }
                });
            } else {
                loadUnityAd();
            }
        }
    }

    private void loadUnityAd() {
        UnityAds.load(AppPreferences.getUnityAdUnitId(), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String s) {

                // Readiness is set only for the configured placement and while the process-wide
                // load count is below the cap. Example: with a cap of 3, a fourth successful load
                // no longer makes Unity ready.
                if (AppPreferences.getUnityAdUnitId().equals(s) && MyApplication.unityLoadCount < AppPreferences.getUnityMaxLoads()) {
                    unityAdReady = true;
                    MyApplication.unityLoadCount++;
                }
            }

            @Override
            public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError err, String msg) {
            }
        });
    }

    private void handleUri(Uri uri, RewardItem item) {

        // The reward is claimed before the next one is searched for, so the current reward cannot
        // be offered again as next.
        markRewardClaimed(item);

        if (AppPreferences.isRewardFlowEnabled()) {

            RewardItem reward = findNextUnclaimedReward();
            boolean hasNext = (reward != null);
            if (hasNext) {
                AppUtils.log(TAG, "Next Rewards = " + new Gson().toJson(reward));
            }
            // With the reward flow enabled, the user chooses between opening the target app with
            // this URI and moving on to the next unclaimed reward. The skip action receives null
            // when every reward is claimed.
            showRewardChoice(1, view -> onDeepLinkConfirmed(uri, view), view -> onRewardSkipped(reward, view), hasNext);
        } else {

            launchTargetApp(uri);
            closeScreen();
            rewardPending = true;
        }
    }

    /**
     * Only the dialog is used. The clicked view is accepted to match the listener signature.
     */
    private static void dismissDialog(AlertDialog newDialog, View v) {
        newDialog.dismiss();
    }

    /**
     * Logs a fixed debug line and ignores a null intent. An exception from startActivity goes back
     * to the caller, whose catch in the ad click handler logs it.
     */
    private static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * WebView.destroy may already have run in shouldHandleUri. Here loading is stopped as well, so
     * a dismissed dialog leaves no page running.
     */
    private void onWebDialogDismissed(DialogInterface dialogInterface) {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    /**
     * Same steps as the branch in handleUri without the reward flow. Setting rewardPending makes
     * the notification appear when the user comes back.
     */
    private void onDeepLinkConfirmed(Uri uri, View view) {

        launchTargetApp(uri);
        closeScreen();
        rewardPending = true;
    }

    private void onRewardSkipped(RewardItem availableReward, View who) {
        if (availableReward != null) {
            try {
                // position is the reward's list index. The scroll runs only when the adapter
                // reports more items than that index.
                if (rewardAdapter.getItemCount() > availableReward.getPosition()) {
                    smoothScroller.setTargetPosition(availableReward.getPosition());
                    layoutManager.startSmoothScroll(smoothScroller);
                }
                rewardPending = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Shows the message for skipping, then runs the next reward through onRewardSelected,
            // so the ad offset count and interstitial rules apply to it as well.
            showError(0);
            onRewardSelected(availableReward);
        } else {
            closeScreen();
        }
    }

    /**
     * Public and static, so it can start activities from any Activity. A null intent is ignored.
     */
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
