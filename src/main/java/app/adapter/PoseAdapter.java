/*
 * Lists a set's yoga poses in a RecyclerView, built from one untyped list that mixes pose rows and
 * native ad rows. getItemViewType tells ads from poses, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the row. Ads are filled right away. Pose rows get a title, a
 * count, a done mark and a frame animation built from images that Glide loads one by one. Taps on
 * a pose row go to the public listener as the row's current adapter position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lannera.yogaforweightloss.R;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import app.yoga.AppUtils;
import kr.pe.burt.android.lib.faimageview.FAImageView;
import model.extra.ExerciseListResponse.Exercise;

public final class PoseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    public OnItemClickListener listener;
    /**
     * Holds Exercise and UnifiedNativeAd objects; the constructor stores the caller's list itself,
     * so each call reads its current contents.
     */
    private List<Object> items = new ArrayList<>();

    public PoseAdapter(Context context,
                       List<Object> items) {

        this.context = context;
        this.items = items;
    }

    /**
     * Ids equal positions, so they follow the row slot rather than the item in it.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to one layout and holder; getItemViewType supplies 111 for ads and 1
        // for poses.
        switch (viewType) {
            case 999:
                View feedview = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_dashboard_feed_meditataion_bayano, parent, false);
                return new FeedViewHolder(feedview);
            case 111:
                View adview = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_pose_bear, parent, false);
                return new AdViewHolder(adview);
            case 1:
                View headeriewItem = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_yoga_pose_bayano, parent, false);
                return new PoseViewHolder(headeriewItem);
        }

        return null;
    }

    @Override
    public final int getItemViewType(int position) {

        Object recyclerViewItem = items.get(position);
        // Any item that is not a UnifiedNativeAd is bound as an Exercise pose row.
        if (recyclerViewItem instanceof UnifiedNativeAd) {
            return 111;
        }
        return 1;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Unlike the dashboard, the ad is filled synchronously in bind; the placeholder frame is
        // shown while the asset views are set and hidden after setNativeAd.
        if (items.get(position) instanceof UnifiedNativeAd) {

            UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) items.get(position);
            UnifiedNativeAdView adView = ((AdViewHolder) holder).adView;
            FrameLayout dummy = ((AdViewHolder) holder).dummyFrame;
            dummy.setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

            NativeAd.Image icon = unifiedNativeAd.getIcon();

            // INVISIBLE keeps the icon's space in the layout when the ad has no icon.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            adView.setNativeAd(unifiedNativeAd);
            dummy.setVisibility(View.GONE);
        } else {
            if (holder instanceof PoseViewHolder) {
                final PoseViewHolder poseHolder = (PoseViewHolder) holder;
                final Exercise model = (Exercise) items.get(position);

                // Only isViewed == 1 shows the done mark; any other value hides it, which also
                // resets a recycled row.
                if (model.isViewed == 1) {
                    poseHolder.doneImage.setVisibility(View.VISIBLE);
                } else {
                    poseHolder.doneImage.setVisibility(View.GONE);
                }


                // The connecting line is hidden under the last row only; the else branch brings it
                // back on recycled holders.
                if (position == items.size() - 1) {
                    poseHolder.line.setVisibility(View.GONE);
                } else {
                    poseHolder.line.setVisibility(View.VISIBLE);
                }

                // Each frame image is loaded separately. An empty exerciseImages list starts no
                // loads, so the animation never starts. The view's tag marks this bind's frames, so
                // a row rebound to another exercise drops the frames of the earlier one.
                poseHolder.image.c();
                // One slot per image; the slots fill in whatever order the loads finish.
                final Bitmap[] frames = new Bitmap[model.exerciseImages.size()];
                poseHolder.image.setTag(frames);
                // For example, three images start three loads, and each load writes only its own
                // slot 0, 1 or 2.
                for (int i = 0; i < model.exerciseImages.size(); i++) {

                    // The loop counter is copied into a final local so the callback can keep the
                    // frame at its index.
                    final int index = i;

                    Glide.with(context).asBitmap().load(model.exerciseImages.get(i).exerciseImage).into(new SimpleTarget<Bitmap>() {


                        @Override
                        public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            frames[index] = resource;

                            // Start the frame animation once every frame has arrived, in list order
                            AppUtils.playFramesOnceLoaded(poseHolder.image, frames);
                        }

                        // Left empty, so a cleared load leaves frames as it was.
                        @Override
                        public final void onLoadCleared(Drawable placeholder) {

                        }
                    });

                }

                poseHolder.title.setText(model.exerciseName);
                poseHolder.time.setText(model.exerciseCount);
                // Both click targets read listener and holder.getAdapterPosition() at click time,
                // so a listener set after binding still gets taps, and each tap reports the row's
                // current position.
                poseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });

                poseHolder.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the adapter position of a tapped pose row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds no view references; the inflated feed layout is shown as it is.
     */
    static final class FeedViewHolder extends RecyclerView.ViewHolder {

        FeedViewHolder(View convertView) {
            super(convertView);
        }

    }

    /**
     * Looks up the pose row's views once per created holder, so binds reuse them.
     */
    final class PoseViewHolder extends RecyclerView.ViewHolder {


        final FAImageView image;
        final ImageView doneImage;
        final View line;
        final TextView title;
        final TextView time;
        final RelativeLayout parent;

        PoseViewHolder(View convertView) {
            super(convertView);
            image = convertView.findViewById(R.id.faimageview1);
            doneImage = (ImageView) convertView.findViewById(R.id.imgDone);
            line = convertView.findViewById(R.id.viewLine);
            title = (TextView) convertView.findViewById(R.id.txtTitle);
            time = (TextView) convertView.findViewById(R.id.txtTime);
            parent = (RelativeLayout) convertView.findViewById(R.id.realtiveMainParent);
        }

    }

    /**
     * Registers the asset views with the ad view once per holder, so bind can read them back
     * through its getters.
     */
    final class AdViewHolder extends RecyclerView.ViewHolder {
        final UnifiedNativeAdView adView;
        private final FrameLayout dummyFrame;
        AdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
            dummyFrame = view.findViewById(R.id.dumFrame);

            //Register the view used for each individual asset
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
        }
    }
}
