/*
 * Shows the stored terms and privacy addresses as tappable links, hiding either one whose address
 * is empty. The accept button records acceptance, starts MainActivity and closes this screen. When
 * both addresses are empty and the device is online, onCreate asks RewardFetcher for a reward
 * answer. A valid, successful answer stores both addresses in AppPreferences, and showLinks then
 * redraws the two views from storage.
 */
package androidx;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kfusion.galrirex.R;

import org.json.JSONObject;

/**
 * Shows the terms and privacy links; accepting stores it and opens the reward screen.
 */
public class AcceptTermPrivacyActivity extends AppCompatActivity {

    private TextView termsText, privacyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_term_privacy);
        termsText = findViewById(R.id.txt_terms);
        privacyText = findViewById(R.id.txt_privacy);
        findViewById(R.id.btn_accept).setOnClickListener(this::onAccept);
        // Drawn from storage before any fetch, so links that are already known show at once
        // without waiting on the network.
        showLinks();
        // On the first start no answer has brought the links yet: a fetch brings them.
        if (AppPreferences.getTermsUrl().isEmpty() && AppPreferences.getPrivacyUrl().isEmpty() && NetworkUtils.isOnline(this)) {
            // The fetch runs only when both addresses are empty. If just one is stored, the other
            // stays hidden until a later answer stores it.
            RewardFetcher.fetchRewards(this, new RewardListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // The server check and the success flag must both pass; otherwise nothing
                        // is stored and the links stay hidden.
                        if (MyApplication.validateResponse(AcceptTermPrivacyActivity.this, result) && result.optBoolean(JsonKeys.successKey())) {
                            // optString gives an empty string for a missing key, so a missing
                            // address keeps its link hidden instead of pointing nowhere.
                            AppPreferences.setTermsUrl(result.optString(JsonKeys.termsKey()));
                            AppPreferences.setPrivacyUrl(result.optString(JsonKeys.privacyKey()));
                            showLinks();
                        }
                    } catch (Exception e) {
                        // A malformed answer is only printed; the screen stays usable with the
                        // links hidden.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ApiError error) {
                    // Failures only reach AppUtils.log, which writes nothing unless debug mode is
                    // on. The accept button works either way.
                    AppUtils.log("AcceptTermPrivacy", error.getMessage());
                }
            });
        }
    }

    private void showLinks() {
        showLink(termsText, R.string.terms_of_use, AppPreferences.getTermsUrl());
        showLink(privacyText, R.string.privacy_policy, AppPreferences.getPrivacyUrl());
    }

    private void showLink(TextView view, int label, String url) {
        // The address is HTML-escaped before it goes into the href, so a quote in it cannot end
        // the attribute early; the visible label comes from resources.
        view.setText(Html.fromHtml("<a href=\"" + TextUtils.htmlEncode(url) + "\">" + getString(label) + "</a>"));
        // Without LinkMovementMethod the anchor would render but taps would not open it.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setVisibility(url.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void onAccept(View view) {
        // Acceptance is stored before MainActivity starts, and finish removes this screen so Back
        // does not return to it.
        AppPreferences.setTermsAccepted(true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
