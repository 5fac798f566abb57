/*
 * Shows a program's days in a RecyclerView, built from one untyped item list that can hold an
 * optional header card, one card per day, and native ad rows. getItemViewType picks the row kind
 * for each item, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * Day rows take their styling and progress text from the SubCategory counts. The header shows the
 * days left and a progress bar, and ads are filled one second after bind. Taps on a day row go to
 * the public listener as the row's current adapter position.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannera.yogaforweightloss.R;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import model.extra.SubCategoryResponse.SubCategory;

public final class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for colour resources and Glide loads during bind.
     */
    private final Context context;
    public OnItemClickListener listener;
    /**
     * Holds SubCategory and UnifiedNativeAd objects; the constructor stores the caller's list
     * itself, so every call reads whatever that list holds at that moment.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Applied once to each header holder in its constructor, not on bind.
     */
    private String subtitle = "";
    /**
     * Loaded by Glide into the header image on every header bind.
     */
    private String imageUrl = "";

    public DashboardAdapter(Context context,
                            List<Object> items, String subtitle, String image) {

        this.context = context;
        this.items = items;
        this.subtitle = subtitle;
        this.imageUrl = image;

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
        // The three cases cover every value getItemViewType returns: 999 for the header, 1 for a
        // day and 111 for an ad.
        switch (viewType) {
            case 999:
                View headerViewItem = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_yoga_exercise_header_bear, parent, false);
                return new HeaderViewHolder(headerViewItem);

            case 1:
                View listViewItem = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_yoga_execise_days_batur, parent, false);
                return new DayViewHolder(listViewItem);

            case 111:
                View adview = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_main_dashboard_bayano, parent, false);
                return new AdViewHolder(adview);
        }

        return null;
    }

    @Override
    public final int getItemViewType(int position) {

        Object recyclerViewItem = items.get(position);
        // The cast runs before any type check, so position 0 must hold a SubCategory; it becomes
        // the header only when its isSelected holds the sentinel 8963.
        if (position == 0 && ((SubCategory) items.get(position)).isSelected == 8963) {
            return 999;
        } else if (recyclerViewItem instanceof UnifiedNativeAd) {
            return 111;
        }
        // Every other item is a day row, including a SubCategory at position 0 without the
        // sentinel.
        return 1;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (items.get(position) instanceof UnifiedNativeAd) {
            // A Handler made here posts to the looper of the binding thread, so the ad is filled
            // one second later on that thread, using the position and holder captured at bind
            // time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) items.get(position);
                    UnifiedNativeAdView adView = ((AdViewHolder) holder).adView;
                    FrameLayout dummy = ((AdViewHolder) holder).dummyFrame;
                    // The placeholder frame is shown while the asset views are filled and hidden
                    // after setNativeAd.
                    dummy.setVisibility(View.VISIBLE);
                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                    NativeAd.Image icon = unifiedNativeAd.getIcon();

                    // INVISIBLE rather than GONE keeps the icon's space in the layout when the ad
                    // has no icon.
                    if (icon == null) {
                        adView.getIconView().setVisibility(View.INVISIBLE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    // Runs after the asset views hold their text, so the ad is attached to views
                    // that are already filled.
                    adView.setNativeAd(unifiedNativeAd);
                    dummy.setVisibility(View.GONE);
                }
            }, 1000);
        } else {
            if (holder instanceof DayViewHolder) {

                DayViewHolder target = (DayViewHolder) holder;
                SubCategory model = (SubCategory) items.get(position);

                target.title.setText(model.subCatName);

                // isSelected == 1 marks the highlighted day, which gets the selected border, a
                // white title and a visible start label; the else branch resets these on recycled
                // holders.
                if (model.isSelected == 1) {

                    target.card.setBackgroundResource(R.drawable.card_border_selected_baikal);
                    target.title.setTextColor(context.getResources().getColor(R.color.white));

                    target.progress.setTextColor(context.getResources().getColor(R.color.sub_selectd));
                    target.startLabel.setVisibility(View.VISIBLE);

                } else {
                    target.card.setBackgroundResource(R.drawable.card_border_normal_bargi);
                    target.title.setTextColor(context.getResources().getColor(R.color.black));
                    target.progress.setTextColor(context.getResources().getColor(R.color.sub_non));
                    target.startLabel.setVisibility(View.GONE);

                }

                // A positive total marks an exercise day; zero or less marks a rest day.
                if (model.totalExercise > 0) {
                    target.doneImage.setImageResource(R.drawable.img_new_done_balta);
                    // Integer.equals compares values, so 12 of 12 viewed shows the done image and
                    // "Finished".
                    if (model.totalExercise.equals(model.viewedExercise)) {
                        target.doneImage.setVisibility(View.VISIBLE);
                        target.progress.setText("Finished");
                    } else {
                        target.doneImage.setVisibility(View.GONE);
                        // For example, 3 of 12 viewed gives 300 / 12 = 25, shown as "25.0%
                        // Completed" because percent is a float.
                        float percent = model.viewedExercise * 100 / model.totalExercise;

                        // Zero means nothing has been viewed yet, so the row shows the exercise
                        // count instead, such as "12 Exercise".
                        if (percent == 0) {
                            target.progress.setText(model.totalExercise + " Exercise");
                        } else {
                            target.progress.setText(percent + "% Completed");
                        }
                    }
                } else {
                    // This branch runs after the selection styling and overwrites it, so a rest
                    // day always has the normal border, grey text, no start label and the rest
                    // image.
                    target.doneImage.setVisibility(View.VISIBLE);
                    target.doneImage.setImageResource(R.drawable.img_new_rest_barra);
                    target.card.setBackgroundResource(R.drawable.card_border_normal_bargi);
                    target.title.setTextColor(context.getResources().getColor(R.color.grey_hard));
                    target.progress.setTextColor(context.getResources().getColor(R.color.grey_hard));
                    target.startLabel.setVisibility(View.GONE);
                    target.progress.setText("Rest");
                }

                // All three click targets read listener and holder.getAdapterPosition() at click
                // time, so a listener set after binding still gets taps, and each tap reports the
                // row's current position.
                target.startLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
                target.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
                target.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
            } else if (holder instanceof HeaderViewHolder) {

                HeaderViewHolder target = (HeaderViewHolder) holder;
                SubCategory model = (SubCategory) items.get(position);


                Glide.with(context).load(imageUrl).into(target.image);


                // For example, 30 total and 6 viewed give "24 Days left" and a bar at 600 / 30 =
                // 20.
                target.daysLeft.setText(model.totalExercise - model.viewedExercise + " Days left");
                // totalExercise is the divisor, so the header item needs a nonzero total.
                float percent = model.viewedExercise * 100 / model.totalExercise;

                target.progress.setProgress((int) percent);

            }
        }
    }

    /**
     * Receives the adapter position of a tapped day row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the day row's views once per created holder, so binds reuse them without calling
     * findViewById again.
     */
    final class DayViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final TextView progress;
        final TextView startLabel;
        final ImageView doneImage;
        final CardView card;
        final RelativeLayout parent;


        DayViewHolder(View convertView) {
            super(convertView);
            title = (TextView) convertView.findViewById(R.id.txtTitle);
            progress = (TextView) convertView.findViewById(R.id.txtPreogress);
            startLabel = (TextView) convertView.findViewById(R.id.txtSatrt);
            doneImage = (ImageView) convertView.findViewById(R.id.imgDone);
            card = (CardView) convertView.findViewById(R.id.cardParent);
            parent = (RelativeLayout) convertView.findViewById(R.id.realtiveMainParent);
        }

    }

    /**
     * Non-static so its constructor can read subtitle, which sets the header title once per
     * holder.
     */
    final class HeaderViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView daysLeft;
        final TextView title;
        final ProgressBar progress;

        HeaderViewHolder(View convertView) {
            super(convertView);
            image = (ImageView) convertView.findViewById(R.id.imgTopImage);
            daysLeft = (TextView) convertView.findViewById(R.id.txtCompletedDays);
            title = (TextView) convertView.findViewById(R.id.txtSecondName);
            progress = (ProgressBar) convertView.findViewById(R.id.customProgress);
            title.setText(subtitle);
        }

    }

    /**
     * Registers the asset views with the UnifiedNativeAdView once per holder, so bind can get them
     * back through the ad view's getters.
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
