/*
 * Shows a fixed set of five meal sections (breakfast, morning snack, lunch, supper, dinner) from
 * one DietPlanResponse. Each row is a titled card that holds its own vertical RecyclerView of item
 * strings, fed by a DietTextAdapter. The mode given to the constructor decides whether the
 * standard or the vegetarian lists are used. PlanHolder sets up the nested list's layout manager
 * once when the holder is created, and onBindViewHolder gives that list a fresh DietTextAdapter on
 * every bind.
 */
package app.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannera.yogaforweightloss.R;

import java.util.ArrayList;

import model.extra.DietPlanResponse;
import model.extra.DietPlanResponse.StandardDietPlan;
import model.extra.DietPlanResponse.VegetarianDietPlan;

public final class DietPlanAdapter
        extends RecyclerView.Adapter {

    public Callback listener;
    private DietPlanResponse plan = null;
    private StandardDietPlan firstDay = null;
    private VegetarianDietPlan secondDay = null;
    /**
     * Set only in the constructor and private, so the standard or vegetarian choice is fixed for
     * the life of this adapter.
     */
    private int mode = 0;
    private final Context context;

    /**
     * plan is dereferenced right away, so passing null throws a NullPointerException here rather
     * than later during binding.
     */
    public DietPlanAdapter(Context context, DietPlanResponse plan, int prefType) {
        this.context = context;
        this.plan = plan;
        this.mode=prefType;
        this.firstDay=plan.standardDiet;
        this.secondDay=plan.vegetarianDiet;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at five to match positions 0 to 4 handled in onBindViewHolder. A
        // sixth row would bind with an empty title, no background and an empty list unless a
        // branch is added for it.
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // getItemViewType is not overridden, so every row has view type 0 and uses this one
        // layout.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_diet_text_bartlett, viewGroup, false);

        return new PlanHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PlanHolder mh = ((PlanHolder) holder);
        // The empty list, empty title and zero resource are defaults that are kept if no position
        // branch below matches.
        ArrayList<String> items = new ArrayList<>();

        String title = "";
        int resId = 0;
        // mode 0 shows the standard plan, anything else the vegetarian one
        if (mode==0) {
            // This branches on getAdapterPosition rather than the position argument. If it returns
            // RecyclerView.NO_POSITION (-1), no branch matches and the row shows the defaults.
            if (mh.getAdapterPosition() == 0) {
                title = "BreakFast";
                // The cast works only if the list object is an ArrayList at runtime; any other
                // List implementation throws ClassCastException here.
                items = (ArrayList<String>) plan.standardDiet.breakfastItems;
                resId = R.drawable.custom_drwable_data_one_baikal;
            } else if (mh.getAdapterPosition() == 1) {
                title = "Morning Snack";
                items = (ArrayList<String>) plan.standardDiet.snackItems;
                resId = R.drawable.custom_drwable_data_two_balkhash;
            } else if (mh.getAdapterPosition() == 2) {
                title = "Lunch";
                items = (ArrayList<String>) plan.standardDiet.lunchItems;
                resId = R.drawable.custom_drwable_data_three_balaton;
            } else if (mh.getAdapterPosition() == 3) {
                title = "Super";
                items = (ArrayList<String>) plan.standardDiet.supperItems;
                resId = R.drawable.custom_drwable_data_four_bargi;
            } else if (mh.getAdapterPosition() == 4) {
                title = "Dinner";
                items = (ArrayList<String>) plan.standardDiet.dinnerItems;
                resId = R.drawable.custom_drwable_data_five_banyoles;
            }


        }else {

            // Mirrors the standard branch slot for slot, with the same titles and drawables but
            // lists taken from vegetarianDiet.
            if (mh.getAdapterPosition() == 0) {
                title = "BreakFast";
                items = (ArrayList<String>) plan.vegetarianDiet.breakfastItems;
                resId = R.drawable.custom_drwable_data_one_baikal;
            } else if (mh.getAdapterPosition() == 1) {
                title = "Morning Snack";
                items = (ArrayList<String>) plan.vegetarianDiet.snackItems;
                resId = R.drawable.custom_drwable_data_two_balkhash;
            } else if (mh.getAdapterPosition() == 2) {
                title = "Lunch";
                items = (ArrayList<String>) plan.vegetarianDiet.lunchItems;
                resId = R.drawable.custom_drwable_data_three_balaton;
            } else if (mh.getAdapterPosition() == 3) {
                title = "Super";
                items = (ArrayList<String>) plan.vegetarianDiet.supperItems;
                resId = R.drawable.custom_drwable_data_four_bargi;
            } else if (mh.getAdapterPosition() == 4) {
                title = "Dinner";
                items = (ArrayList<String>) plan.vegetarianDiet.dinnerItems;
                resId = R.drawable.custom_drwable_data_five_banyoles;
            }

        }

        mh.title.setText(title);
        // When resId is still 0, setBackgroundResource(0) clears the background instead of leaving
        // one from a recycled row.
        mh.title.setBackgroundResource(resId);
        // A new child adapter is made on every bind, replacing whatever adapter a recycled
        // holder's nested list still held. The layout manager it needs was already attached in the
        // PlanHolder constructor.
        DietTextAdapter data = new DietTextAdapter(context, items);
        mh.mealList.setAdapter(data);
        data.notifyDataSetChanged();
        mh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                }
            }
        });
        mh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                }
            }
        });

    } // end of data bindings


    /**
     * An inner, not static, class because its constructor reads the outer adapter's context to
     * build the layout manager.
     */
    final class PlanHolder
            extends RecyclerView.ViewHolder {


        final TextView title;
        final ImageView topImage;
        final RecyclerView mealList;

        final RelativeLayout container;

        PlanHolder(View pv) {
            super(pv);


            this.title = (TextView) pv.findViewById(R.id.txtTitle);
            this.topImage = (ImageView) pv.findViewById(R.id.imgTopImage);
            this.mealList = (RecyclerView) pv.findViewById(R.id.recyclerView1);
            this.container = (RelativeLayout) pv.findViewById(R.id.realtiveMainParent);

            // The nested list does not scroll by itself, so its rows scroll as part of the outer
            // list.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            mealList.setHasFixedSize(true);
            mealList.setLayoutManager(layoutManager);
            ViewCompat.setNestedScrollingEnabled(mealList, false);
            mealList.setNestedScrollingEnabled(false);
        }
    }


    public interface Callback {
    }

} // end of Adapter
