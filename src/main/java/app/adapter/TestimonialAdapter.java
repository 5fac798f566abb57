/*
 * Shows testimonials in a RecyclerView with one row per Testimonial: Glide loads its image, and
 * its name and text fill the title and the description. There is a single view type, so every
 * holder is a TestimonialViewHolder.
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

import model.extra.TestimonialResponse.Testimonial;

/**
 * Declared with the raw Adapter type, so onBindViewHolder receives a plain ViewHolder and must
 * cast it.
 */
public final class TestimonialAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * The constructor stores the caller's list itself; getItemCount and bind read it on every
     * call.
     */
    private List<Testimonial> items = new ArrayList<>();
    public OnItemClickListener listener;

    public TestimonialAdapter(Context context, List<Testimonial> mItems) {
        this.context = context;
        this.items = mItems;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_main_testimonial_bear, parent, false);

        return new TestimonialViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates a TestimonialViewHolder.
        final TestimonialViewHolder target = (TestimonialViewHolder) holder;
        Testimonial childModel = items.get(position);

        // The image field is passed to Glide as the load source, and the result goes into the
        // row's image view on each bind.
        Glide.with(context).load(childModel.image).into(target.image);

        target.title.setText(childModel.name);

        target.description.setText(childModel.text);

        target.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener declares no callback, so nothing is invoked
                }
            }
        });
        target.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener declares no callback, so nothing is invoked
                }
            }
        });
    }


    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Ids equal positions, so they follow the row slot rather than the item in it.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }


    /**
     * Declares no methods, so the click handlers can only check a set listener for null.
     */
    public interface OnItemClickListener {
    }

    /**
     * Looks up the row's views once per created holder, so binds reuse them without calling
     * findViewById again.
     */
    final class TestimonialViewHolder extends RecyclerView.ViewHolder {

        final TextView description;
        final TextView title;
        final ImageView image;
        final RelativeLayout parent;

        TestimonialViewHolder(View convertView) {
            super(convertView);

            title = (TextView) convertView.findViewById(R.id.txtTitle);
            description = (TextView) convertView.findViewById(R.id.txtDesc);
            image = (ImageView) convertView.findViewById(R.id.imgMainImage);

            parent = (RelativeLayout) convertView.findViewById(R.id.realtiveMainParent);
        }
    }
}
