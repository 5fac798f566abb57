/*
 * Renders a list of strings with one text row per entry, and serves as the nested list inside each
 * DietPlanAdapter meal card. The constructor stores the given list reference, and both the item
 * count and each row's text are read from that list. Row ids are simply the row index.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannera.yogaforweightloss.R;

import java.util.ArrayList;

public final class DietTextAdapter
        extends RecyclerView.Adapter {

    Callback parentAdapter;
    private ArrayList<String> items = null;
    private final Context context;

    interface Callback {
    }

    /**
     * items must not be null, since getItemCount calls size() on it as soon as the RecyclerView
     * asks for the count.
     */
    public DietTextAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public long getItemId(int pos) {
        // The id is the index, so an entry's id changes if entries are inserted or removed before
        // it.
        return pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_diet_text_child_bato, viewGroup, false);

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ItemHolder mh = ((ItemHolder)holder);
            // position indexes the list directly. It is always below items.size() because that
            // size is what getItemCount reports.
            mh.text.setText(items.get(position));

            mh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(parentAdapter != null) {
                    }
                }
            });
            mh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(parentAdapter != null) {
                    }
                }
            });


    } // end of data bindings


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Looks up the text view and the clickable container once per inflated row so binds do not
     * search the view tree again.
     */
    final class ItemHolder extends RecyclerView.ViewHolder {

        final TextView text;
        final RelativeLayout container;

        ItemHolder(View pv) {
            super(pv);
            this.text = (TextView) pv.findViewById(R.id.txtData);
            this.container = (RelativeLayout) pv.findViewById(R.id.realtiveMainParent);
        }
    }

}
