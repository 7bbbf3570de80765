/*
 * Shows a timed splash bar, then fetches posts and ad settings from the server and lists the posts
 * in a swipe-to-refresh RecyclerView. onCreate binds the views and calls loadContent, which calls
 * fetchAppConfig; its reply handler saves settings through PrefManager, may show or queue a custom
 * ad, and refills the posts list that PostAdapter reads. A tap runs onPostClicked, then
 * showPostAd, then loadWebPage, whose handleUri watches redirects and can lead to showClaimDialog
 * and claimPost. A custom ad that arrives while the splash is visible is stored in the pending
 * fields and shown when the splash fade ends.
 */
package com.galrirex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.kfusion.galrirex.R;
import com.galrirex.adapter.PostAdapter;
import com.galrirex.model.Post;
import com.galrirex.ui.picker.CountryPicker;
import com.galrirex.utils.AppUtils;
import com.galrirex.utils.FacebookAdHelper;
import com.galrirex.utils.GoogleAdHelper;
import com.galrirex.utils.NetworkUtils;
import com.galrirex.utils.PrefManager;

import config.AppCredentials;
import config.Urls;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostListActivity extends BaseActivity {
    private Context context;
    private WebView webView;
    /**
     * Set on the first onResume so that the splash countdown starts only once for this activity
     * instance.
     */
    private Boolean initialized = false;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable; a second press
     * while it is true exits.
     */
    private Boolean exitPending = false;
    /**
     * Starts true and is set false once a custom ad dialog is shown, so later refreshes of this
     * activity show no further custom ad.
     */
    private Boolean allowMyAds = true;
    /**
     * The pending fields hold the arguments of a custom ad that arrived while the splash was
     * visible. pendingLink receives the package name and pendingAdLink the click link, and the
     * splash end handler passes them back in that order.
     */
    private String pendingImage = "";
    private String pendingLink = "";
    private String pendingAdLink = "";
    private Boolean hasPendingAd = false;
    private Boolean pendingIsPlayStore = false;
    /**
     * Millisecond stamp of the latest custom ad image request, compared in the Glide callback to
     * drop results from older requests.
     */
    private long lastAdRequestTime;
    private static final String TAG = PostListActivity.class.getSimpleName();
    private static final String postListUrl = Urls.API_URL + Urls.POST_LIST;
    private static final String claimUrl = Urls.API_URL + Urls.POST_VIEW;
    private LinearLayout appLayout;
    private LinearLayout loaderLayout;
    private TextView actionView;
    private TextView titleView;
    private TextView descriptionView;
    private ProgressBar progressBar;
    private RelativeLayout splashLayout;
    private RelativeLayout bannerLayout;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private PostAdapter adapter;
    /**
     * The same list object is handed to PostAdapter in onCreate. loadPosts, claimPost and
     * onActivityResult change it in place and notify the adapter, so it must not be replaced with
     * a new list.
     */
    private List<Post> posts = new ArrayList<>();
    /**
     * Both native ad lists are passed to the adapter empty; nothing in this class adds to them.
     */
    private ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private ArrayList<UnifiedNativeAd> gmsNativeAds = new ArrayList<>();
    private CountDownTimer splashTimer;
    private CountryPicker countryPicker;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd gmsInterstitialAd;
    /**
     * Hosts that start the claim flow in handleUri; onCreate adds the only entry.
     */
    private List<String> hostWhitelist = new ArrayList<>();

    /**
     * Looks up the launch intent of a fixed package and reuses it as an ACTION_VIEW with the
     * redirect URI as its data, in a new, cleared task. If the package is not installed the lookup
     * gives null and nothing starts.
     */
    private void openCashKingApp(Uri uri) {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.jellybtn.cashkingmobile");
            if (intent != null) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                AppUtils.log("Finished", "Start App : " + uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirm button opens the other app and closes the dialog, and the other button only
     * closes it. claimPost runs as soon as the dialog is shown, whichever button is pressed later.
     */
    private void showClaimDialog(final Post post, final Uri uri) {
        showConfirmDialog(1, view -> {
            openCashKingApp(uri);
            dismissDialog();
        }, view -> dismissDialog());
        claimPost(post);
    }

    /**
     * The notification id is the post id parsed as an int. A non-numeric id throws
     * NumberFormatException, which is caught and printed, so nothing is cancelled.
     */
    private void cancelNotification(String postId) {
        try {
            NotificationManager notifyMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notifyMgr != null) {
                notifyMgr.cancel(Integer.parseInt(postId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void loadWebPage(final String url, final Post post) {
        AppUtils.log("url", url);
        try {
            if (NetworkUtils.isConnected(this.context)) {
                // The cancel callback stops and destroys whatever WebView the field holds at
                // cancel time. That is the newest one, because each call replaces the field.
                showWebProgress(dialogInterface -> {
                    if (this.webView != null) {
                        this.webView.stopLoading();
                        this.webView.destroy();
                    }
                });
                WebViewClient webViewClient = new WebViewClient() {
                    // On API 23 and up this overload forwards to the older one so both share one
                    // handler. This newer callback also fires for failing subresources such as
                    // images, so those also bring up the error dialog.
                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                        onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        PostListActivity.this.showErrorDialog(2);
                        // Every error shows the error dialog. The toast is skipped only for an
                        // unsupported scheme.
                        if (errorCode != ERROR_UNSUPPORTED_SCHEME) {
                            PostListActivity.this.runOnUiThread(() -> Toast.makeText(PostListActivity.this.getApplicationContext(), PostListActivity.this.getString(R.string.server_error), Toast.LENGTH_LONG).show());
                        }
                    }

                    // Only defers to the superclass, so an HTTP error status shows no dialog and
                    // no toast.
                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                    }

                    // Both overloads go through handleUri; a true result stops the WebView from
                    // loading the URL itself.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return handleUri(request.getUrl());
                    }

                    @Override
                    @SuppressWarnings("deprecation")
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return handleUri(Uri.parse(url));
                    }

                    // Redirects to the reward app or a whitelisted host end the web flow
                    private boolean handleUri(Uri uri) {
                        AppUtils.log("shouldOverrideUrlLoading", "URL : " + uri);
                        // Connectivity is checked before the host. When offline the error dialog
                        // is shown and navigation is blocked. A URI with no host, such as a
                        // mailto: link, is left for the WebView to load.
                        if (NetworkUtils.isConnectedOrNotify(PostListActivity.this.context)) {
                            String host = uri.getHost();
                            if (host != null) {
                                AppUtils.log("handleUri", "Host : " + host);
                                // A host equal to that package name only closes the progress with
                                // true and blocks the load; the app is opened only later, from the
                                // claim dialog.
                                if (host.equals("com.jellybtn.cashkingmobile")) {
                                    PostListActivity.this.hideWebProgress(true);
                                    return true;
                                } else if (PostListActivity.this.hostWhitelist.contains(host)) {
                                    // A whitelisted host closes the progress, shows the claim
                                    // dialog (which also records the claim) and destroys this
                                    // WebView, so the flow cannot go on to another page.
                                    PostListActivity.this.hideWebProgress(false);
                                    PostListActivity.this.showClaimDialog(post, uri);
                                    PostListActivity.this.webView.destroy();
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                            return false;
                        }
                        PostListActivity.this.showErrorDialog(2);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String pageUrl) {
                        super.onPageFinished(view, pageUrl);
                        AppUtils.log(PostListActivity.TAG, "onPageFinished : " + pageUrl);
                    }
                };
                // Content is always fetched fresh, and JavaScript and DOM storage are on so that
                // redirecting pages can run scripts.
                this.webView = new WebView(this);
                this.webView.getSettings().setBuiltInZoomControls(false);
                // Together with clearCache, LOAD_NO_CACHE makes every visit fetch fresh content.
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                this.webView.getSettings().setDomStorageEnabled(true);
                this.webView.getSettings().setDisplayZoomControls(false);
                this.webView.clearHistory();
                this.webView.clearCache(true);
                this.webView.getSettings().setJavaScriptEnabled(true);
                this.webView.getSettings().setSupportZoom(true);
                this.webView.setWebViewClient(webViewClient);
                // Returning true consumes long clicks, so no text selection or link menu appears;
                // haptic feedback is turned off with it.
                this.webView.setOnLongClickListener(view -> true);
                this.webView.setLongClickable(false);
                this.webView.setHapticFeedbackEnabled(false);
                this.webView.getSettings().setUseWideViewPort(false);
                this.webView.getSettings().setLoadWithOverviewMode(false);
                // Page console output goes to AppUtils.log under WEB_LOG with its source and line;
                // returning true marks each message as handled.
                this.webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onConsoleMessage(ConsoleMessage cm) {
                        AppUtils.log("WEB_LOG", cm.message() + " at " + cm.sourceId() + " : " + cm.lineNumber());
                        return true;
                    }
                });
                this.webView.loadUrl(url);
            }
        } catch (Exception e) {
            // Any setup failure is only printed, and the progress shown above is left as it is.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once allowMyAds is false. If the splash is already gone, it loads the image and
     * shows the dialog. Otherwise, including when splashLayout is null, it stores the arguments
     * and preloads the image so the later display is quick.
     */
    private void showCustomAd(final String imageLink, final Boolean isPlayStore, final String packageName, final String link) {
        if (this.allowMyAds) {
            if (this.splashLayout != null && this.splashLayout.getVisibility() == View.GONE) {
                // Each request stamps the field with its own time. For example, request A at 1000
                // and request B at 1200 leave the field at 1200, so A's bitmap fails the check in
                // onResourceReady and is dropped. Two requests in the same millisecond would both
                // pass.
                final long lastRequestTime = new Date().getTime();
                this.lastAdRequestTime = lastRequestTime;
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this.context).asBitmap();
                // The image address is BASE_URL + IMAGE_PATH + imageLink, the same string the
                // pending path preloads.
                requestBuilder.load(Urls.BASE_URL + Urls.IMAGE_PATH + imageLink);
                requestBuilder.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        AppUtils.log("MyAds", "my id = " + PostListActivity.this.lastAdRequestTime);
                        AppUtils.log("MyAds", "this id = " + lastRequestTime);
                        // Only the most recently requested ad is shown
                        if (lastRequestTime == PostListActivity.this.lastAdRequestTime) {
                            // Cleared before the dialog is built, so every later call to
                            // showCustomAd, and the my_ads branch of the reply handler, is skipped
                            // for this activity.
                            PostListActivity.this.allowMyAds = false;
                            LayoutInflater inflater = (LayoutInflater) PostListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            if (inflater != null) {
                                View view = inflater.inflate(R.layout.dialog_custom_ads, null, false);
                                ImageView imgAds = view.findViewById(R.id.img_custom_ads);
                                ImageView imgClose = view.findViewById(R.id.img_close_ads);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PostListActivity.this.context);
                                alertDialogBuilder.setView(view);
                                final AlertDialog alertDialog = alertDialogBuilder.create();
                                if (alertDialog.getWindow() != null) {
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                }
                                // Back closes the dialog, touches outside it do not, and the close
                                // icon dismisses it.
                                alertDialog.setCancelable(true);
                                alertDialog.setCanceledOnTouchOutside(false);
                                alertDialog.show();
                                imgAds.setImageBitmap(resource);
                                imgAds.setOnClickListener(clicked -> {
                                    try {
                                        if (isPlayStore) {
                                            Uri uri = Uri.parse("market://details?id=" + packageName);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                            try {
                                                PostListActivity.this.context.startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                PostListActivity.this.context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                                            }
                                        } else {
                                            PostListActivity.this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                                imgClose.setOnClickListener(clicked -> alertDialog.dismiss());
                            }
                        }
                    }
                });
                return;
            }
            // Deferred path, used while the splash is still showing; the onAnimationEnd handler in
            // onResume replays these values.
            this.hasPendingAd = true;
            this.pendingImage = imageLink;
            this.pendingIsPlayStore = isPlayStore;
            this.pendingLink = packageName;
            this.pendingAdLink = link;
            String imageURL = Urls.BASE_URL + Urls.IMAGE_PATH + imageLink;
            Glide.with(this.context).load(imageURL).preload();
        }
    }

    /**
     * Each element must have all seven keys. A post counts as viewed when its pk_id is in
     * PrefManager's viewed list. view_count is kept as a string and is parsed only when a claim
     * increments it.
     */
    private void loadPosts(JSONArray array) throws JSONException {
        // The post list is cleared before refilling. A missing key throws JSONException and
        // leaves the list partly filled.
        this.posts.clear();
        List<String> viewedPosts = PrefManager.getViewedPosts();
        for (int i = 0; i < array.length(); i++) {
            JSONObject elem = array.getJSONObject(i);
            this.posts.add(new Post(elem.getString("pk_id"), elem.getString("title"), elem.getString("image"), elem.getString("link"), elem.getString("created_at"), viewedPosts.contains(elem.getString("pk_id")), elem.getString("view_count")));
        }
        // The spinner is stopped, the list scrolled to the top and the adapter notified only when
        // a pull-to-refresh is in progress.
        if (this.swipeRefresh.isRefreshing()) {
            this.swipeRefresh.setRefreshing(false);
            this.recyclerView.smoothScrollToPosition(0);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs once per post id. If the id is already in PrefManager's viewed list it returns at once,
     * and no count change or call below happens. Otherwise the id is saved first, and then the
     * matching list entry is marked viewed and its count raised by one, for example "41" becoming
     * "42".
     */
    private void claimPost(Post post) {
        List<String> viewedPosts = PrefManager.getViewedPosts();
        if (viewedPosts.contains(post.getId())) {
            return;
        }
        viewedPosts.add(post.getId());
        PrefManager.setViewedPosts(viewedPosts);
        for (int i = 0; i < this.posts.size(); i++) {
            if (this.posts.get(i).getId().equals(post.getId())) {
                this.posts.get(i).setViewed(true);
                // A non-numeric count throws NumberFormatException out of this method, after the
                // id was saved and before the calls below run.
                this.posts.get(i).setViewCount(String.valueOf(Integer.parseInt(this.posts.get(i).getViewCount()) + 1));
                this.adapter.notifyDataSetChanged();
                break;
            }
        }
        // Sets the same credential and device fields as fetchAppConfig, with pk_id in place of the
        // FCM token and country fields. Both overrides of the callback are empty, so whatever
        // comes back is ignored.
        c.a.a.c.a_2.j request = c.a.a.a_2.a(claimUrl);
        request.a("app_token", AppCredentials.APP_TOKEN);
        request.a("app_package", AppCredentials.APP_PACKAGE);
        request.b("device_type", "android");
        request.b("app_version", String.valueOf(PrefManager.getAppVersion()));
        request.b("device_id", PrefManager.getDeviceId());
        request.b("user_id", PrefManager.getUserId());
        request.b("pk_id", post.getId());
        request.a(claimUrl);
        request.a(c.a.a.c.e_2.HIGH);
        request.a().a(new c.a.a.h.p() {
            @Override
            public void a(String response) {
            }

            @Override
            public void a(c.a.a.e.a_2 error) {
            }
        });
    }

    /**
     * Tries at most one interstitial. The Google branch needs ads open, interstitials enabled and
     * DefaultApplication.interstitialCount below the stored cap. The count rises when a load
     * starts, so a failed load uses up a turn as well. With a cap of 3, the fourth tap falls
     * through to the Facebook branch if it is enabled, or else straight to the page.
     */
    private void showPostAd(final Post post) {
        try {
            if (this.context != null && PrefManager.isAdsEnabled()) {
                if (PrefManager.isGoogleAdsOpen() && PrefManager.isGoogleInterstitialEnabled() && DefaultApplication.interstitialCount < PrefManager.getGoogleInterstitialCount()) {
                    this.gmsInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this.context);
                    this.gmsInterstitialAd.setAdUnitId(PrefManager.getGoogleInterstitialId());
                    // Shown as soon as it loads. Both the close and the failure paths dismiss the
                    // progress dialog and open the post page, so the page opens once after the ad
                    // attempt ends.
                    this.gmsInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            PostListActivity.this.gmsInterstitialAd.show();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            PostListActivity.this.dismissDialog();
                            PostListActivity.this.loadWebPage(post.getLink(), post);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            PostListActivity.this.dismissDialog();
                            PostListActivity.this.loadWebPage(post.getLink(), post);
                        }
                    });
                    this.gmsInterstitialAd.loadAd(FacebookAdHelper.buildAdRequest());
                    DefaultApplication.interstitialCount++;
                    return;
                } else if (PrefManager.isFacebookAdsOpen() && PrefManager.isFacebookInterstitialEnabled()) {
                    GoogleAdHelper.prepare();
                    this.interstitialAd = new com.facebook.ads.InterstitialAd(this.context, PrefManager.getFacebookInterstitialId());
                    // Mirrors the Google listener: the ad is shown on load, and dismissal or error
                    // leads on to the post page.
                    this.interstitialAd.setAdListener(new AbstractAdListener() {
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            super.onInterstitialDismissed(ad);
                            PostListActivity.this.dismissDialog();
                            PostListActivity.this.loadWebPage(post.getLink(), post);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            super.onError(ad, adError);
                            PostListActivity.this.dismissDialog();
                            PostListActivity.this.loadWebPage(post.getLink(), post);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            PostListActivity.this.interstitialAd.show();
                        }
                    });
                    this.interstitialAd.loadAd();
                    return;
                }
            }
            // Reached when the context is null, ads are off, or neither network qualifies; the
            // page opens without an ad.
            dismissDialog();
            loadWebPage(post.getLink(), post);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts with the loader visible and both the message panel and the list hidden; the reply
     * handler in fetchAppConfig switches between them.
     */
    private void bindViews() {
        this.splashLayout = findViewById(R.id.linear_splash);
        this.progressBar = findViewById(R.id.progressBar);
        this.loaderLayout = findViewById(R.id.linear_loader);
        this.appLayout = findViewById(R.id.linear_app_layout);
        this.swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        this.recyclerView = findViewById(R.id.list_view);
        this.titleView = findViewById(R.id.app_title);
        this.descriptionView = findViewById(R.id.app_description);
        this.actionView = findViewById(R.id.app_action);
        this.bannerLayout = findViewById(R.id.bannerView);
        this.loaderLayout.setVisibility(View.VISIBLE);
        this.appLayout.setVisibility(View.GONE);
        this.swipeRefresh.setVisibility(View.GONE);
    }

    /**
     * Request fields come from AppCredentials, PrefManager and the selected country in
     * countryPicker, so onCreate must create countryPicker before the first load. The String
     * override of the callback handles the reply body, and the other override retries.
     */
    private void fetchAppConfig() {
        c.a.a.a_2.a((Object) postListUrl);
        c.a.a.c.a_2.j request = c.a.a.a_2.a(postListUrl);
        request.a("app_token", AppCredentials.APP_TOKEN);
        request.a("app_package", AppCredentials.APP_PACKAGE);
        request.b("device_type", "android");
        request.b("app_version", String.valueOf(PrefManager.getAppVersion()));
        request.b("device_id", PrefManager.getDeviceId());
        request.b("fcm_token", PrefManager.getFcmToken());
        request.b("user_id", PrefManager.getUserId());
        request.b("country_name", this.countryPicker.getSelectedCountryName());
        request.b("country_code", this.countryPicker.getSelectedCountryNameCode());
        request.a(postListUrl);
        request.a(c.a.a.c.e_2.HIGH);
        request.a().a(new c.a.a.h.p() {
            @Override
            public void a(String response) {
                try {
                    AppUtils.log(PostListActivity.TAG, response);
                    JSONObject obj = new JSONObject(response);
                    if (obj.getBoolean("result")) {
                        PrefManager.setUserId(obj.getString("user_id"));
                        PrefManager.setPackageName(obj.getString("package_name"));
                        PrefManager.setDownloadUrl(obj.getString("download_url"));
                        if (obj.has("others_settings")) {
                            JSONObject settings = obj.getJSONObject("others_settings");
                            PrefManager.setClaimNow(settings.getBoolean("claim_now"));
                            PrefManager.setClaimMessage(settings.getString("claim_message"));
                        }
                        if (obj.has("fb_ads")) {
                            JSONObject fbAds = obj.getJSONObject("fb_ads");
                            PrefManager.setFacebookAdsOpen(fbAds.getBoolean("ad_open"));
                            // Ids and flags are saved only when ad_open is true, so closing a
                            // network leaves its old ids stored while the open flag blocks their
                            // use.
                            if (fbAds.getBoolean("ad_open")) {
                                PrefManager.setFacebookBannerEnabled(fbAds.getBoolean("banner"));
                                PrefManager.setFacebookInterstitialEnabled(fbAds.getBoolean("interstitial"));
                                PrefManager.setFacebookNativeEnabled(fbAds.getBoolean("native"));
                                PrefManager.setFacebookNativeCount(fbAds.getInt("native_count"));
                                PrefManager.setFacebookBannerId(fbAds.getString("banner_id"));
                                PrefManager.setFacebookInterstitialId(fbAds.getString("interstitial_id"));
                                PrefManager.setFacebookNativeId(fbAds.getString("native_id"));
                            }
                        }
                        if (obj.has("gl_ads")) {
                            JSONObject glAds = obj.getJSONObject("gl_ads");
                            PrefManager.setGoogleAdsOpen(glAds.getBoolean("ad_open"));
                            if (glAds.getBoolean("ad_open")) {
                                PrefManager.setGoogleAdId(glAds.getString("ad_id"));
                                PrefManager.setGoogleBannerEnabled(glAds.getBoolean("banner"));
                                PrefManager.setGoogleBannerId(glAds.getString("banner_id"));
                                PrefManager.setGoogleInterstitialEnabled(glAds.getBoolean("interstitial"));
                                PrefManager.setGoogleInterstitialId(glAds.getString("interstitial_id"));
                                PrefManager.setGoogleInterstitialCount(glAds.getInt("interstitial_count"));
                                PrefManager.setGoogleNativeEnabled(glAds.getBoolean("native"));
                                PrefManager.setGoogleNativeId(glAds.getString("native_id"));
                                PrefManager.setGoogleNativeCount(glAds.getInt("native_count"));
                            }
                        }
                        // Checked on every reply, but after a custom ad has been shown allowMyAds
                        // stays false, so a refresh shows no new one.
                        if (obj.has("my_ads") && PostListActivity.this.allowMyAds) {
                            JSONObject myAds = obj.getJSONObject("my_ads");
                            if (myAds.getBoolean("ad_open")) {
                                PostListActivity.this.showCustomAd(myAds.getString("image"), myAds.getBoolean("is_playstore"), myAds.getString("package_name"), myAds.getString("link"));
                            }
                        }
                        PostListActivity.this.loadPosts(obj.getJSONArray("data"));
                        // Only after loadPosts succeeds is the list shown, with the message panel
                        // and loader hidden.
                        PostListActivity.this.swipeRefresh.setVisibility(View.VISIBLE);
                        PostListActivity.this.appLayout.setVisibility(View.GONE);
                        PostListActivity.this.loaderLayout.setVisibility(View.GONE);
                    } else if (obj.getInt("code") == 503) {
                        c.a.a.a_2.a();
                        Intent intent = new Intent(PostListActivity.this.context, WorkInProgressActivity.class);
                        intent.putExtra("message", obj.getString("message"));
                        intent.putExtra("image", obj.getString("image"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        PostListActivity.this.context.startActivity(intent);
                        ((Activity) PostListActivity.this.context).overridePendingTransition(0, 0);
                        ((Activity) PostListActivity.this.context).finish();
                    } else if (obj.getInt("code") == 500) {
                        Toast.makeText(PostListActivity.this.context, obj.getString("message"), Toast.LENGTH_LONG).show();
                    } else if (obj.getInt("code") == 204) {
                        PostListActivity.this.appLayout.setVisibility(View.VISIBLE);
                        PostListActivity.this.loaderLayout.setVisibility(View.GONE);
                        PostListActivity.this.swipeRefresh.setVisibility(View.GONE);
                        PostListActivity.this.titleView.setText(PostListActivity.this.getString(R.string.app_name));
                        PostListActivity.this.descriptionView.setText(obj.getString("message"));
                        PostListActivity.this.actionView.setText(PostListActivity.this.getString(R.string.update_now));
                        // The update button opens the store page through AppUtils, and the package
                        // name and download URL for that are saved below.
                        PostListActivity.this.actionView.setOnClickListener(view -> AppUtils.openPlayStore(PostListActivity.this.context));
                        PrefManager.setPackageName(obj.getString("package_name"));
                        PrefManager.setDownloadUrl(obj.getString("download_url"));
                    } else if (obj.getInt("code") == 404) {
                        JSONObject object = obj.getJSONObject("data");
                        PostListActivity.this.appLayout.setVisibility(View.VISIBLE);
                        PostListActivity.this.loaderLayout.setVisibility(View.GONE);
                        PostListActivity.this.swipeRefresh.setVisibility(View.GONE);
                        PostListActivity.this.titleView.setText(object.getString("title"));
                        PostListActivity.this.descriptionView.setText(object.getString("message"));
                        PostListActivity.this.actionView.setText(PostListActivity.this.getString(R.string.download_now));
                        // Title and message come from the nested data object; package_name is read
                        // there too, but download_url comes from the top level of the reply.
                        PostListActivity.this.actionView.setOnClickListener(view -> AppUtils.openDownloadUrl(PostListActivity.this.context));
                        PrefManager.setPackageName(object.getString("package_name"));
                        PrefManager.setDownloadUrl(obj.getString("download_url"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after every handled outcome, including one caught above, so the refresh
                // spinner stops once a reply arrives.
                PostListActivity.this.swipeRefresh.setRefreshing(false);
            }

            @Override
            public void a(c.a.a.e.a_2 error) {
                // Any error other than requestCancelledError calls loadContent(true). That retries
                // at once when online and every 3 s while the loader is showing, with no limit on
                // the number of tries.
                if (!error.a().equals("requestCancelledError")) {
                    PostListActivity.this.loadContent(true);
                }
            }
        });
    }

    /**
     * Offline, nothing opens, but the post's notification is still cancelled. Online, the progress
     * dialog shown here is closed by whichever path showPostAd takes.
     */
    public void onPostClicked(final Post post) {
        if (NetworkUtils.isConnected(this.context)) {
            showProgressDialog();
            showPostAd(post);
        }
        cancelNotification(post.getId());
    }

    /**
     * The flag chooses a silent connectivity check or one that notifies the user. Offline with the
     * loader still visible, it tries again after 3000 ms, always in notifying mode. Offline after
     * the list has appeared, it does nothing more.
     */
    public void loadContent(final boolean showErrorInSnakBar) {
        boolean proceed = false;
        if (!showErrorInSnakBar && NetworkUtils.isConnected(this.context)) {
            proceed = true;
        }
        if (showErrorInSnakBar && NetworkUtils.isConnectedOrNotify(this.context)) {
            proceed = true;
        }
        if (proceed) {
            fetchAppConfig();
        } else if (this.loaderLayout.getVisibility() == View.VISIBLE) {
            // Keep retrying while the first load is still pending
            new Handler().postDelayed(() -> {
                if (this.context != null) {
                    loadContent(true);
                }
            }, 3000L);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RESULT_OK for request 777. A null data intent throws, and the catch
        // swallows it.
        if (resultCode == RESULT_OK && requestCode == 777 && this.posts != null) {
            try {
                if (data.hasExtra("pk_object")) {
                    Post response = (Post) data.getSerializableExtra("pk_object");
                    if (response != null) {
                        // Copies the returned post's viewed flag and view count into the first
                        // list entry with the same id, then notifies the adapter and stops.
                        for (int indx = 0; indx < this.posts.size(); indx++) {
                            if (response.getId().equals(this.posts.get(indx).getId())) {
                                this.posts.get(indx).setViewed(response.isViewed());
                                this.posts.get(indx).setViewCount(response.getViewCount());
                                this.adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignored while the splash is visible or not bound. For example, a first press at 0 s shows
     * the toast, a second at 1.5 s exits, and a second at 2.5 s only shows the toast again because
     * the flag was already cleared.
     */
    @Override
    public void onBackPressed() {
        if (this.splashLayout != null && this.splashLayout.getVisibility() != View.VISIBLE) {
            if (this.exitPending) {
                super.onBackPressed();
                return;
            }
            this.exitPending = true;
            Toast.makeText(this.context, getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(() -> this.exitPending = false, 2000L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        this.context = this;
        setSupportActionBar(findViewById(R.id.toolbar));
        bindViews();
        this.countryPicker = new CountryPicker(this.context);
        this.hostWhitelist.add("app.appsflyer.com");
        this.swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_color);
        this.swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.swipe_refresh_bg_color);
        this.swipeRefresh.setOnRefreshListener(() -> loadContent(true));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new PostAdapter(this.context, this.posts, this.nativeAds, this.gmsNativeAds, this::onPostClicked);
        this.recyclerView.setAdapter(this.adapter);
        loadContent(false);
        if (PrefManager.isAdsEnabled()) {
            if (PrefManager.isGoogleAdsOpen() && PrefManager.isGoogleBannerEnabled()) {
                FacebookAdHelper.loadBanner(this.context, this.bannerLayout);
            } else if (PrefManager.isFacebookAdsOpen() && PrefManager.isFacebookBannerEnabled()) {
                GoogleAdHelper.loadBanner(this.context, this.bannerLayout);
            }
            if (PrefManager.isGoogleAdsOpen() && PrefManager.isGoogleNativeEnabled() && PrefManager.getGoogleNativeCount() > 0) {
                FacebookAdHelper.loadNativeAds(this.context, this.adapter);
            } else if (PrefManager.isFacebookAdsOpen() && PrefManager.isFacebookNativeEnabled() && PrefManager.getFacebookNativeCount() > 0) {
                GoogleAdHelper.loadNativeAds(this.context, this.adapter);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.splashTimer != null) {
            this.splashTimer.cancel();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_rate_us:
                AppUtils.openPlayStore(this.context);
                break;
            case R.id.action_share:
                AppUtils.shareApp(this.context);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!this.initialized) {
            this.initialized = true;
            this.progressBar.setProgress(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tick formula below uses a literal 3000, so changing this duration means
                    // changing that literal too.
                    final long duration = 3000;
                    PostListActivity.this.splashTimer = new CountDownTimer(duration, 50L) {
                        @Override
                        public void onTick(long remaining) {
                            // Maps the remaining milliseconds to percent complete using integer
                            // division. For example, 1500 gives 100 - 150000 / 3000 = 50, and
                            // 3000 gives 0.
                            PostListActivity.this.progressBar.setProgress((int) (100 - ((100 * remaining) / 3000)));
                        }

                        @Override
                        public void onFinish() {
                            // GONE is set only when the fade ends. showCustomAd checks for GONE,
                            // so an ad arriving during the fade is still queued, and the end
                            // handler then shows it.
                            PostListActivity.this.progressBar.setProgress(100);
                            PostListActivity.this.splashLayout.animate().alpha(0.0f).setDuration(500L).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    PostListActivity.this.splashLayout.setVisibility(View.GONE);
                                    if (PostListActivity.this.hasPendingAd) {
                                        PostListActivity.this.showCustomAd(PostListActivity.this.pendingImage, PostListActivity.this.pendingIsPlayStore, PostListActivity.this.pendingLink, PostListActivity.this.pendingAdLink);
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }, 500L);
        }
    }
}
