/*
 * Shows a diet plan from a JSON string in a vertical list. onCreate reads the "main_data" string
 * and the "pos" integer from the arguments, and a user id and token from the "yogapref_data"
 * preferences. onViewCreated runs after it, parses the string with Gson into a DietPlanResponse,
 * and gives it with the position to a DietPlanAdapter on the RecyclerView.
 */
package com.lannera.yogaforweightloss.diet;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.DietPlanAdapter;
import com.lannera.yogaforweightloss.R;
import com.google.gson.Gson;
import model.extra.DietPlanResponse;

public final class DietFragment extends Fragment {

    private SharedPreferences preferences;

    private String userId = "";
    private String token = "";

    private String mainData="";
    private DietPlanResponse dietPlan=null;

    private RecyclerView recyclerView;
    private DietPlanAdapter adapter;

    private int position=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {




        super.onCreate(savedInstanceState);

        // getArguments() is null when the fragment was created without a Bundle, and this line
        // then throws; a missing "pos" key reads as 0 and a missing "main_data" as null.
        mainData = getArguments().getString("main_data");
        position = getArguments().getInt("pos");

        preferences = getActivity().getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        // Both values fall back to "x" when the key is absent.
        userId = preferences.getString("extrr_id", "x");
        token = preferences.getString("extroken", "x");



    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diet_data_batur, container, false);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.postsRecyclerView);

        // parse the diet plan JSON passed in the arguments
        // Null data leaves dietPlan null, and the adapter then receives null. An empty string is
        // not treated as null and still goes through the reader.
        dietPlan = new Gson().fromJson(mainData, DietPlanResponse.class);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is built after parsing, so it receives the parsed plan, or null, along with
        // the list position.
        adapter =new DietPlanAdapter(getActivity(),dietPlan,position);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.listener = new DietPlanAdapter.Callback() {};
    }

}
