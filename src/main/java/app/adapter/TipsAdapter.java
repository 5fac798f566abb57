/*
 * Shows a list of MasterCategory tips whose first position is always drawn as a header card. The
 * header gets the first entry's image, title and description, plus a plan caption chosen by the
 * gender string. Every later position is a tip card with a Glide image, title, description and a
 * premium label styled by isPro. All clickable parts report the row index to OnItemClickListener.
 * gender is fixed at construction and read when each header holder is created.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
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

public final class TipsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener listener;
    private List<MasterCategory> items = new ArrayList<>();
    private final Context context;
    /**
     * Must not be null, because HeaderHolder calls equalsIgnoreCase on it when the header row is
     * inflated.
     */
    private final String gender;

    public TipsAdapter(Context context, List<MasterCategory> items, String gender) {
        this.context = context;
        this.items = items;
        this.gender=gender;
    }

    // the first row is the header
    @Override
    public int getItemViewType(int pos) {
        // The header is chosen by position, not by content, so items.get(0) supplies the header's
        // data and never appears as a tip card. With an empty list there is no header at all.
        return pos == 0 ? 51 : 1;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        View view;

        switch (type) {
            case 51:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_dashboard_header_bear, viewGroup, false);
                return new HeaderHolder(view);

            case 1:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.row_main_yoga_tipsdata_bato, viewGroup, false);
                return new TipHolder(view);

            default: return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TipHolder) {
            final TipHolder dh = (TipHolder) holder;


            // Tip rows start at position 1. The position argument indexes items directly, with no
            // offset for the header.
            final MasterCategory item = this.items.get(position);

            // trim() strips whitespace around the URL. A null masterImage throws a
            // NullPointerException here.
            Glide.with(context)
                    .load(item.masterImage.trim())
                    .into(dh.image);

            // 0 hides the label, 1 and 2 show it on two different fixed colours, and any other
            // non-zero value shows it without setting a colour. In that case the label keeps
            // whatever background it already had.
            if (item.isPro == 0) {
                dh.premiumLabel.setVisibility(View.GONE);
            } else {
                dh.premiumLabel.setVisibility(View.VISIBLE);
                if (item.isPro == 1) {
                    dh.premiumLabel.setBackgroundColor(Color.parseColor("#FFB900"));
                } else if (item.isPro == 2) {
                    dh.premiumLabel.setBackgroundColor(Color.parseColor("#1e66aa"));
                }
            }

            dh.title.setText(item.masterName);

            dh.description.setText(item.masterShortDesc);
            dh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Clicks on the premium label are reported like clicks on the card, so the caller
            // handles premium access from the index.
            dh.premiumLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            dh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        } else if (holder instanceof HeaderHolder) {
            final HeaderHolder dh = (HeaderHolder) holder;


            // For the header this is always items.get(0), because only position 0 has header type.
            final MasterCategory item = this.items.get(position);


            Glide.with(context)
                    .load(item.masterImage.trim())
                    .into(dh.image);
            dh.title.setText(item.masterName);
            dh.description.setText(item.masterShortDesc);
            dh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // The image gets its own listener so a tap on it reaches the caller even if the image
            // consumes the touch.
            dh.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        }

    } // end of data bindings


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * An inner class because its constructor reads the adapter's gender field. The caption is set
     * once at creation rather than on each bind, which is enough because gender is final.
     */
    final class HeaderHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView title;
        final TextView description;
        final TextView planText;

        HeaderHolder(View pv) {
            super(pv);
            this.image = (ImageView) pv.findViewById(R.id.imgMainImage);
            this.title = (TextView) pv.findViewById(R.id.txtTitle);
            this.description = (TextView) pv.findViewById(R.id.txtDesc);
            this.planText = (TextView) pv.findViewById(R.id.txtplan);
            // The match ignores case, so "Male" or "MALE" choose the male caption. Any other
            // string, including an empty one, gives the female caption.
            if (gender.equalsIgnoreCase("male")){
                this.planText.setText("Exercise plan for Male");
            }else {
                this.planText.setText("Exercise plan for Female");
            }
        }
    } // end of HeaderHolder

    final class TipHolder
            extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView title;
        final TextView description;
        final RelativeLayout container;
        final TextView premiumLabel;

        TipHolder(View pv) {
            super(pv);
            this.image = (ImageView) pv.findViewById(R.id.imgMainImage);
            this.title = (TextView) pv.findViewById(R.id.txtTitle);
            this.description = (TextView) pv.findViewById(R.id.txtDesc);
            this.container = (RelativeLayout) pv.findViewById(R.id.realtiveMainParent);
            this.premiumLabel = (TextView) pv.findViewById(R.id.imgPrimium);


        }
    } // end of TipHolder


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

} // end of Adapter
