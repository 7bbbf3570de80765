/*
 * Lays out the reward screen's list, merging the reward items with native ads from three networks
 * into one row sequence. The ad lists are the caller's own, held by reference. The addNativeAd
 * overloads append to them and rebind everything, and MaxAds.loadNativeAds feeds the MAX one.
 * getItemCount, getItemViewType and onBindViewHolder all derive positions from adRows, so the
 * three must keep the same arithmetic: every fifth row is an ad until the ads or the full groups
 * of rewards run out.
 */
package androidx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.kfusion.galrirex.R;

import java.util.List;

/**
 * Rows of rewards, with one native-ad row after every 4th reward while ads remain: the Google
 * ads first, then the Facebook ones, then the MAX ones.
 */
public class RewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REWARD = 0, TYPE_AD = 1, AD_EVERY = 4;

    public interface OnRewardClickListener {
        void onRewardClick(RewardItem item);
    }

    private final Context context;
    private final List<RewardItem> items;
    private final OnRewardClickListener listener;
    private final List<com.google.android.gms.ads.nativead.NativeAd> admobAds;
    private final List<NativeAd> facebookAds;
    private final List<MaxNativeAdView> maxAds;

    public RewardAdapter(Context context, List<RewardItem> items, OnRewardClickListener listener,
                         List<com.google.android.gms.ads.nativead.NativeAd> admobAds, List<NativeAd> facebookAds,
                         List<MaxNativeAdView> maxAds) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.admobAds = admobAds;
        this.facebookAds = facebookAds;
        this.maxAds = maxAds;
    }

    public void addNativeAd(com.google.android.gms.ads.nativead.NativeAd ad) {
        admobAds.add(ad);
        // Every add rebinds the whole list, since one more ad can turn a reward row into an ad row
        // and shift all later rows.
        notifyDataSetChanged();
    }

    public void addNativeAd(NativeAd ad) {
        facebookAds.add(ad);
        notifyDataSetChanged();
    }

    public void addNativeAd(MaxNativeAdView ad) {
        maxAds.add(ad);
        notifyDataSetChanged();
    }

    private int adRows() {
        // Example: 10 rewards and 3 ads give min(2, 3) = 2 ad rows, while 3 rewards give 0 however
        // many ads are loaded.
        return Math.min(items.size() / AD_EVERY, admobAds.size() + facebookAds.size() + maxAds.size());
    }

    @Override
    public int getItemCount() {
        return items.size() + adRows();
    }

    @Override
    public int getItemViewType(int position) {
        // Ads sit at positions 4, 9, 14 and so on, but only within the first adRows groups of
        // five. Example: with 10 rewards and 1 ad, adRows is 1, so position 4 is an ad while
        // position 9 is a reward.
        return position < adRows() * (AD_EVERY + 1) && position % (AD_EVERY + 1) == AD_EVERY ? TYPE_AD : TYPE_REWARD;
    }

    private Object adAt(int index) {
        // index counts across the three lists in order. Example: with 1 Google and 2 Facebook ads,
        // index 0 is Google, 1 and 2 are Facebook, and 3 is maxAds.get(0).
        if (index < admobAds.size()) {
            return admobAds.get(index);
        }
        index -= admobAds.size();
        if (index < facebookAds.size()) {
            return facebookAds.get(index);
        }
        return maxAds.get(index - facebookAds.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == TYPE_AD ? R.layout.item_native_ad : R.layout.item_reward, parent, false);
        // ViewHolder is abstract, hence the empty anonymous subclass, and views are looked up
        // again on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TYPE_AD) {
            bindAd((FrameLayout) view, adAt(position / (AD_EVERY + 1)));
            return;
        }
        // Subtracts the ad rows above this position, capped at adRows. Example: with 10 rewards
        // and 1 ad, position 5 gives 5 − 1 = item 4, and position 10 gives 10 − min(2, 1) = item
        // 9, the last.
        RewardItem item = items.get(position - Math.min(position / (AD_EVERY + 1), adRows()));
        TextView subtitle = view.findViewById(R.id.txt_reward_subtitle);
        ((TextView) view.findViewById(R.id.txt_reward_title)).setText(item.getTitle());
        subtitle.setText(item.getSubtitle());
        // Rows are recycled, so visibility is set both ways rather than only hidden.
        subtitle.setVisibility(item.getSubtitle().isEmpty() ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.txt_reward_count)).setText(context.getString(R.string.claim_count, item.getClaimCount()));
        view.findViewById(R.id.txt_reward_claimed).setVisibility(item.isClaimed() ? View.VISIBLE : View.GONE);
        Glide.with(context).load(item.getImage()).placeholder(R.drawable.ic_launcher)
                .into((ImageView) view.findViewById(R.id.img_reward));
        view.setOnClickListener(v -> listener.onRewardClick(item));
    }

    /**
     * Google and Facebook ads show their headline; a MAX ad is its own view, placed as it is.
     */
    private void bindAd(FrameLayout container, Object ad) {
        TextView headline = container.findViewById(R.id.txt_ad_headline);
        // A MAX view bound earlier to this row is taken out first.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            // The loop runs backwards so that removing a child does not shift the ones still to
            // check.
            if (container.getChildAt(i) != headline) {
                container.removeViewAt(i);
            }
        }
        if (ad instanceof MaxNativeAdView) {
            View adView = (View) ad;
            // A view can have only one parent, so a MAX view moved from another row must be
            // detached first or addView throws.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            headline.setVisibility(View.GONE);
            container.addView(adView);
        } else {
            headline.setVisibility(View.VISIBLE);
            // Any ad that is not a Facebook NativeAd is cast as a Google one.
            headline.setText(ad instanceof NativeAd ? ((NativeAd) ad).getAdHeadline()
                    : ((com.google.android.gms.ads.nativead.NativeAd) ad).getHeadline());
        }
    }
}
