/*
 * Diet tab. onCreate reads the stored id and token, onViewCreated binds the list and calls
 * loadDiets, and requestDiets fills the shared diets list behind WaterAdapter. A tap opens the
 * diet screen for a result under REQUEST_DIET, and onActivityResult reloads the whole list only
 * when that screen returns RESULT_OK. A tap on the error view retries the same load.
 */
package com.lannera.yogaforweightloss.diet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.WaterAdapter;
import app.yoga.AppUtils;
import app.yoga.RetrofitClient;
import app.yoga.YogaApi;

import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.yoga.ActivityDietDataBaikal;

import java.util.ArrayList;
import java.util.List;

import model.extra.DietHomeResponse;
import model.extra.DietHomeResponse.DietCategory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Diet tab. Lists the diet categories; a tap opens the diet, and a diet marked done there
 * (RESULT_OK) reloads the list.
 */
public final class DietPlanFragment extends Fragment implements View.OnClickListener
{
    /**
     * The request code that marks results from the diet screen; onActivityResult ignores results
     * with any other code.
     */
    private static final int REQUEST_DIET = 101;

    private SharedPreferences preferences;
    private String userId = "", token = "";

    private RecyclerView recyclerView;
    private View loaderView, errorView;

    private WaterAdapter adapter;
    /**
     * The adapter holds this list object, so it is refilled in place and never replaced.
     */
    private final ArrayList<DietCategory> diets = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Same preferences file as the other tabs; "x" stands in when no user is stored.
        preferences = getActivity().getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        userId = preferences.getString("extrr_id", "x");
        token = preferences.getString("extroken", "x");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_diet_plan_batur, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.postsRecyclerView);
        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new WaterAdapter(getActivity(), diets);
        adapter.listener = new WaterAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                DietCategory diet = diets.get(position);
                Intent intent = new Intent(getActivity(), ActivityDietDataBaikal.class);
                // The id and the viewed flag are sent as int extras, cast from their field types,
                // so the diet screen must read them as ints.
                intent.putExtra("diet_id", (int) diet.dietCatId);
                intent.putExtra("diet_name", diet.dietCatName);
                intent.putExtra("is_done", (int) diet.isDietViewed);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with REQUEST_DIET.
                startActivityForResult(intent, REQUEST_DIET);
            }
        };
        recyclerView.setAdapter(adapter);

        errorView.setOnClickListener(this);

        loadDiets();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result keeps the current list and makes no request.
        if (requestCode == REQUEST_DIET && resultCode == Activity.RESULT_OK)
        {
            loadDiets();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.relative_error)
        {
            loadDiets();
        }
    }

    private void loadDiets()
    {
        // Offline the loader is not shown, and the error view gets code 1 and stays tappable for a
        // retry.
        if (AppUtils.isNetworkAvailable(getActivity()))
        {
            errorView.setVisibility(View.GONE);
            loaderView.setVisibility(View.VISIBLE);
            requestDiets();
        }
        else
        {
            AppUtils.showErrorView(errorView, 1);
        }
    }

    private void requestDiets()
    {
        // The signed string here is the token followed by the user id, the reverse of the order
        // the other tabs use; the server check depends on this order.
        Call<DietHomeResponse> call = RetrofitClient.getRetrofit().create(YogaApi.class)
                .getDietCategories(AppUtils.hmacSha256(token + userId), userId, token);
        call.enqueue(new Callback<DietHomeResponse>()
        {
            @Override
            public void onResponse(Call<DietHomeResponse> call, Response<DietHomeResponse> response)
            {
                // Skips the answer once the fragment is detached, because getActivity() and the
                // views may no longer be usable.
                if (!isAdded())
                {
                    return;
                }
                try
                {
                    // The loader is hidden first, so every branch below only decides between the
                    // list and the error view.
                    loaderView.setVisibility(View.GONE);
                    if (response.isSuccessful())
                    {
                        if (response.body().msgCode == 1)
                        {
                            List<DietCategory> list = response.body().dietCategories;
                            // A missing or empty list counts the same as msgCode 0: error code 3,
                            // and the old items stay in the adapter.
                            if (list == null || list.isEmpty())
                            {
                                AppUtils.showErrorView(errorView, 3);
                            }
                            else
                            {
                                diets.clear();
                                diets.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else if (response.body().msgCode == 0)
                        {
                            AppUtils.showErrorView(errorView, 3);
                        }
                        else if (response.body().msgCode == 99)
                        {
                            // Code 99 triggers a logout through the application context.
                            AppUtils.logout(getActivity().getApplicationContext());
                        }
                    }
                    else
                    {
                        AppUtils.showErrorView(errorView, 2);
                    }
                }
                catch (Exception e)
                {
                    // A null body throws inside this block and ends here, with the same error code
                    // 2 as a failed HTTP status.
                    AppUtils.showErrorView(errorView, 2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DietHomeResponse> call, Throwable t)
            {
                // Cancelled calls and calls that finish after the fragment is gone leave the views
                // as they are.
                if (!call.isCanceled() && isAdded())
                {
                    t.printStackTrace();
                    loaderView.setVisibility(View.GONE);
                    AppUtils.showErrorView(errorView, 2);
                }
            }
        });
    }
}
