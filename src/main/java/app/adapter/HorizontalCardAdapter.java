/*
 * Binds a list of MasterCategory entries to card rows, each with an image loaded by Glide, a title
 * and a short description. Taps are reported to an OnItemClickListener by row index. Null entries
 * get view type 999 and a placeholder layout that binds nothing, and non-null entries get type 1
 * and a CardHolder. getItemViewType, onCreateViewHolder and onBindViewHolder must agree on these
 * two type codes.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannera.yogaforweightloss.R;

import java.util.ArrayList;
import java.util.List;

import model.extra.MasterCategoryResponse.MasterCategory;

public final class HorizontalCardAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener listener;
    /**
     * The initial empty list is replaced by whatever the constructor receives. A null list would
     * make getItemCount and getItemViewType throw.
     */
    private List<MasterCategory> items = new ArrayList<>();
    private final Context context;

    public HorizontalCardAdapter(Context context, List<MasterCategory> items) {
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

        // 999 and 1 are the only values getItemViewType returns; they pick the placeholder layout
        // and the card layout.
        switch (type) {
            case 999:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_dashboard_feed_meditataion_bayano, viewGroup, false);
                return new FeedPlaceholderHolder(view);

            case 1:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_main_routing_horizontal_bayano, viewGroup, false);
                return new CardHolder(view);

            // Not reached while getItemViewType returns only 999 or 1. Adding a new type code
            // requires a case here, because RecyclerView cannot accept a null holder.
            default: return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Placeholder holders fall through, so a null entry is never dereferenced during binding.
        if (holder instanceof CardHolder) {
            final CardHolder dh = (CardHolder)holder;

            final MasterCategory item = this.items.get(position);

            // trim() strips whitespace around the stored URL before Glide loads it. A null
            // masterImage throws a NullPointerException here.
            Glide.with(this.context)
                    .load(item.masterImage.trim())
                    .into(dh.image);

            dh.title.setText(item.masterName);
            dh.description.setText(item.masterShortDesc);
            // The listener receives the index captured at bind time. After the list changes, the
            // adapter must be notified so rows rebind and report current indices.
            dh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // The container reports the same index as the row itself, so a tap anywhere on the
            // card gives one result.
            dh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        } // end of CardHolder

    } // end of data bindings


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Static because the placeholder holds no views and needs nothing from the adapter.
     */
    static final class FeedPlaceholderHolder extends RecyclerView.ViewHolder {
        FeedPlaceholderHolder(View pv) {
            super(pv);
        }
    }

    final class CardHolder
            extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView title;
        final TextView description;
        final RelativeLayout container;

        CardHolder(View pv) {
            super(pv);
            this.image = (ImageView) pv.findViewById(R.id.imgMainImage);
            this.title = (TextView) pv.findViewById(R.id.txtTitle);
            this.description = (TextView) pv.findViewById(R.id.txtDesc);
            this.container = (RelativeLayout) pv.findViewById(R.id.realtiveMainParent);
        }
    } // end of CardHolder


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

} // end of Adapter
