/*
 * Lists SpamReason entries as rows, each with a title and a tick image that shows selected when
 * isSelected equals 1. Tapping the row or the tick reports the row index to OnItemClickListener.
 * The adapter never changes isSelected itself, so a caller that toggles a selection must update
 * the item and notify the adapter for the tick to redraw. Null entries get a separate placeholder
 * view type that binds nothing.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannera.yogaforweightloss.R;

import java.util.ArrayList;
import java.util.List;

import model.extra.SpamReasonResponse.SpamReason;

public final class TickAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener listener;
    private List<SpamReason> items = new ArrayList<>();
    private final Context context;

    /**
     * The list reference is stored as given, so later changes by the caller show up on the next
     * bind or notify.
     */
    public TickAdapter(Context context, List<SpamReason> items) {
        this.context = context;
        this.items = items;
    }

    // null entries are shown as an empty placeholder row
    @Override
    public int getItemViewType(int pos) {
        return items.get(pos) == null ? 999 : 1;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        View view;

        // 999 is used for null entries and 1 for real reasons, matching the values returned by
        // getItemViewType.
        switch (type) {
            case 999:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_dashboard_feed_meditataion_bayano, viewGroup, false);
                return new PlaceholderHolder(view);

            case 1:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_yoga_quite_bartlett, viewGroup, false);
                return new TickHolder(view);

            // Unreachable while only 999 and 1 are produced, because RecyclerView cannot accept a
            // null holder.
            default: return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TickHolder) {
            final TickHolder dh = (TickHolder)holder;


            final SpamReason item = this.items.get(position);

            // Only exactly 1 counts as selected; 0 or any other value shows the normal tick. Both
            // branches set an image, so a recycled row never keeps the previous row's tick.
            if (item.isSelected==1) {
                dh.tickImage.setImageResource(R.drawable.img_selected_tick_baptiste);
            }else {
                dh.tickImage.setImageResource(R.drawable.img_normal_tick_balta);
            }

            dh.title.setText(item.spamReason);
            dh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // The tick image gets its own listener with the same index, so tapping it is reported
            // the same way as tapping the row.
            dh.tickImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        } // end of TickHolder

    } // end of data bindings


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    static final class PlaceholderHolder extends RecyclerView.ViewHolder {
        PlaceholderHolder(View pv) {
            super(pv);
        }
    }

    final class TickHolder
            extends RecyclerView.ViewHolder {

        final ImageView tickImage;
        final TextView title;

        TickHolder(View pv) {
            super(pv);
            this.tickImage = (ImageView) pv.findViewById(R.id.imgTick);
            this.title = (TextView) pv.findViewById(R.id.txtTitle);
        }
    } // end of TickHolder


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

} // end of Adapter
