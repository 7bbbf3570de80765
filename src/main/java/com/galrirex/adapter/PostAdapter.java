/*
 * Lays out the post screen's list, merging posts with Google and Facebook native ads. placedAds
 * bounds how many ad rows exist, and getItemCount, getItemViewType and onBindViewHolder each
 * recompute row positions from it, so a change to one formula must be matched in the others. Ad
 * rows show only their headline through AdHolder, and post rows bind through PostHolder. A click
 * hands the post to the listener.
 */
package com.galrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.galrirex.model.Post;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.kfusion.galrirex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Post rows, with one native-ad row after every 4th post while ads remain (Google ads first,
 * then Facebook ads). The lists are the screen's own: it refills them and notifies.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_POST = 0;
    private static final int TYPE_AD = 1;
    /**
     * Four posts then one ad make a cycle of five rows, which is why the position maths divides by
     * POSTS_PER_AD + 1.
     */
    private static final int POSTS_PER_AD = 4;
    private final Context context;
    private final List<Post> posts;
    private final ArrayList<NativeAd> facebookAds;
    private final ArrayList<UnifiedNativeAd> googleAds;
    private final OnPostClickListener listener;

    public interface OnPostClickListener {
        void onPostClick(Post post);
    }

    public PostAdapter(Context context, List<Post> posts, ArrayList<NativeAd> facebookAds, ArrayList<UnifiedNativeAd> googleAds, OnPostClickListener listener) {
        this.context = context;
        this.posts = posts;
        this.facebookAds = facebookAds;
        this.googleAds = googleAds;
        this.listener = listener;
    }

    public void addNativeAd(NativeAd ad) {
        facebookAds.add(ad);
        notifyDataSetChanged();
    }

    public void addNativeAd(UnifiedNativeAd ad) {
        googleAds.add(ad);
        notifyDataSetChanged();
    }

    /**
     * Number of ad rows placed: one per full group of posts, as long as ads remain.
     */
    private int placedAds() {
        // Example: 9 posts and 3 ads give min(3, 2) = 2, and with no ads the list is posts only.
        return Math.min(googleAds.size() + facebookAds.size(), posts.size() / POSTS_PER_AD);
    }

    @Override
    public int getItemCount() {
        return posts.size() + placedAds();
    }

    @Override
    public int getItemViewType(int position) {
        // Counting from 1, rows 5, 10, 15 and so on close a group of five. Example: position 9
        // gives group 2 and ends its group, so it is an ad if placedAds is at least 2.
        int group = (position + 1) / (POSTS_PER_AD + 1);
        boolean lastOfGroup = (position + 1) % (POSTS_PER_AD + 1) == 0;
        return lastOfGroup && group <= placedAds() ? TYPE_AD : TYPE_POST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_AD) {
            return new AdHolder(inflater.inflate(R.layout.item_native_ad, parent, false));
        }
        return new PostHolder(inflater.inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdHolder) {
            // Position 4 maps to ad 0 and position 9 to ad 1, and indexes past the Google list
            // move into the Facebook list.
            int index = (position + 1) / (POSTS_PER_AD + 1) - 1;
            String headline = index < googleAds.size()
                    ? googleAds.get(index).getHeadline()
                    : facebookAds.get(index - googleAds.size()).getAdHeadline();
            ((AdHolder) holder).headline.setText(headline);
            return;
        }
        // Subtracts the ad rows above, capped at placedAds. Example: with 9 posts and 2 ad rows,
        // position 10 gives 10 − min(2, 2) = post 8, the last.
        Post post = posts.get(position - Math.min(placedAds(), position / (POSTS_PER_AD + 1)));
        PostHolder row = (PostHolder) holder;
        row.title.setText(post.getTitle());
        row.date.setText(post.getCreatedAt());
        row.views.setText(context.getString(R.string.post_views, post.getViewCount()));
        // Set both ways because holders are recycled between posts.
        row.viewed.setVisibility(post.isViewed() ? View.VISIBLE : View.GONE);
        Glide.with(context).load(post.getImage()).placeholder(R.drawable.ic_launcher).into(row.image);
        row.itemView.setOnClickListener(view -> listener.onPostClick(post));
    }

    /**
     * Looks up its views once per holder, so binding does no findViewById.
     */
    static class PostHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView date;
        final TextView views;
        final TextView viewed;

        PostHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_post);
            title = view.findViewById(R.id.txt_post_title);
            date = view.findViewById(R.id.txt_post_date);
            views = view.findViewById(R.id.txt_post_views);
            viewed = view.findViewById(R.id.txt_post_viewed);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final TextView headline;

        AdHolder(View view) {
            super(view);
            headline = view.findViewById(R.id.txt_ad_headline);
        }
    }
}
