/*
 * Lists DietCategory entries as rows, each showing a title and one of two water icons picked by
 * isDietViewed. Taps on the row or its container report the row index to OnItemClickListener. Null
 * entries get a placeholder view type that binds nothing. The adapter only reads isDietViewed, so
 * marking an entry as viewed is up to the caller, who must then notify the adapter.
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

import com.lannera.yogaforweightloss.R;

import java.util.ArrayList;
import java.util.List;

import model.extra.DietHomeResponse.DietCategory;

public final class WaterAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener listener;
    private List<DietCategory> items = new ArrayList<>();
    private final Context context;

    /**
     * The list reference is stored as given, and its size is the row count.
     */
    public WaterAdapter(Context context, List<DietCategory> items) {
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

        // 999 is used for null entries and 1 for categories, matching the values returned by
        // getItemViewType.
        switch (type) {
            case 999:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_dashboard_feed_meditataion_bayano, viewGroup, false);
                return new PlaceholderHolder(view);

            case 1:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_main_diet_plan_batur, viewGroup, false);
                return new WaterHolder(view);

            // Unreachable while getItemViewType yields only 999 or 1.
            default: return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof WaterHolder) {
            final WaterHolder dh = (WaterHolder)holder;


            final DietCategory item = this.items.get(position);

            // Only 0 shows the plain icon, and any other value shows the selected icon. Setting an
            // image in both branches stops a recycled row from keeping the previous icon.
            if (item.isDietViewed==0) {
                dh.icon.setImageResource(R.drawable.img_water_baker);
            }else {
                dh.icon.setImageResource(R.drawable.img_water_selected_balbina);
            }

            dh.title.setText(item.dietCatName);
            dh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The index is captured at bind time, so it stays accurate only if the
                        // adapter is notified whenever the list changes.
                        listener.onItemClick(position);
                    }
                }
            });
            // The container reports the same index as the row, so a tap on either gives the same
            // result.
            dh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        } // end of WaterHolder

    } // end of data bindings


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Static because it needs no adapter state and holds no views.
     */
    static final class PlaceholderHolder extends RecyclerView.ViewHolder {
        PlaceholderHolder(View pv) {
            super(pv);
        }
    }

    final class WaterHolder
            extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView title;
        final RelativeLayout container;

        WaterHolder(View pv) {
            super(pv);
            this.icon = (ImageView) pv.findViewById(R.id.imgMainImage);
            this.title = (TextView) pv.findViewById(R.id.txtTitle);
            this.container = (RelativeLayout) pv.findViewById(R.id.realtiveMainParent);
        }
    } // end of WaterHolder


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

} // end of Adapter
