/*
 * Yoga tab with two states, kept in the field category. While it is null, a vertical list of plans
 * is shown. When a plan with sub categories is chosen, that plan is stored, its days are fetched,
 * and a days panel replaces the list, with a horizontal row of all plans and a back icon. Both
 * plan lists share one backing list filled by requestCategories. requestDays checks that the plan
 * is still the one shown before it uses the answer. A plan without sub categories, or a non-rest
 * day, opens the pose list.
 */
package com.lannera.yogaforweightloss.diet;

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
import android.widget.ImageView;

import app.adapter.DashboardAdapter;
import app.adapter.HorizontalCardAdapter;
import app.adapter.TipsAdapter;
import app.yoga.AppUtils;
import app.yoga.RetrofitClient;
import app.yoga.YogaApi;

import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.yoga.ActivityRestClassBalaton;
import com.lannera.yogaforweightloss.yoga.ActivityYogaExresisePoseListBaringo;

import java.util.ArrayList;
import java.util.List;

import model.extra.MasterCategoryResponse;
import model.extra.MasterCategoryResponse.MasterCategory;
import model.extra.SubCategoryResponse;
import model.extra.SubCategoryResponse.SubCategory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Yoga tab. Shows the plans (master categories); a plan with sub categories shows its days, with a
 * row of all plans above them and a back icon that returns to the plans.
 */
public final class DashboardFragment extends Fragment implements View.OnClickListener
{
    /**
     * Read once in onCreate; the id and token default to "x" and the gender to "male" when nothing
     * is stored.
     */
    private SharedPreferences preferences;
    private String userId = "", token = "", gender = "";

    private RecyclerView categoryRecyclerView, planRecyclerView, dayRecyclerView;
    private View daysView, loaderView, errorView;
    private ImageView backImage;

    private TipsAdapter categoryAdapter;
    private HorizontalCardAdapter planAdapter;
    /**
     * Shared by categoryAdapter and planAdapter, so one refill followed by notifying both keeps
     * the vertical list and the horizontal row the same.
     */
    private final ArrayList<MasterCategory> categories = new ArrayList<>();
    /**
     * Holds the header item at index 0, then the days; positions from DashboardAdapter index
     * straight into it.
     */
    private final ArrayList<Object> days = new ArrayList<>();

    // the plan whose days are shown; null while the plans are shown
    private MasterCategory category = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        userId = preferences.getString("extrr_id", "x");
        token = preferences.getString("extroken", "x");
        gender = preferences.getString("extra_user_gender", "male");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_dashboard_bayano, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        categoryRecyclerView = (RecyclerView) view.findViewById(R.id.postsRecyclerView);
        planRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerHorizontal);
        dayRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerDays);
        daysView = view.findViewById(R.id.linerDays);
        backImage = (ImageView) view.findViewById(R.id.imgBack);
        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);

        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        planRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        dayRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The gender is read in onCreate, so the adapter gets the value stored when the fragment
        // was created.
        categoryAdapter = new TipsAdapter(getActivity(), categories, gender);
        categoryAdapter.listener = new TipsAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // The position indexes the shared list, so both adapters open the same plan for
                // the same index.
                openCategory(categories.get(position));
            }
        };
        categoryRecyclerView.setAdapter(categoryAdapter);

        planAdapter = new HorizontalCardAdapter(getActivity(), categories);
        planAdapter.listener = new HorizontalCardAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                openCategory(categories.get(position));
            }
        };
        planRecyclerView.setAdapter(planAdapter);

        backImage.setOnClickListener(this);
        errorView.setOnClickListener(this);

        // The first load always starts at the plans, because category is still null here.
        loadCategories();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Back from the pose list: the days are fetched again so their progress shows. Offline,
        // the old list stays.
        if (category != null && AppUtils.isNetworkAvailable(getActivity()))
        {
            // Calls requestDays directly instead of loadDays, so the loader is not shown over the
            // days already on screen. On the first resume category is null, so nothing is
            // requested twice.
            requestDays();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imgBack:
                // Clearing category also makes any days answer still on its way be dropped by the
                // check in requestDays. The plans are not fetched again.
                category = null;
                daysView.setVisibility(View.GONE);
                categoryRecyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.relative_error:
                // The error view retries whichever list the current state needs: the plans when
                // none is chosen, otherwise the days of the chosen plan.
                if (category == null)
                {
                    loadCategories();
                }
                else
                {
                    loadDays();
                }
                break;
        }
    }

    private void openCategory(MasterCategory item)
    {
        // Only isSubCategory 1 leads to days; any other value opens poses for the whole plan.
        if (item.isSubCategory == 1)
        {
            category = item;
            loadDays();
        }
        else
        {
            // Sub category id 0 is passed for a plan without days, with the plan's own name as the
            // title.
            openPoses(0, item.masterName, item.masterCatId);
        }
    }

    private void openPoses(int subCatId, String subCatName, int masterCatId)
    {
        Intent intent = new Intent(getActivity(), ActivityYogaExresisePoseListBaringo.class);
        intent.putExtra("sub_cat_id", subCatId);
        intent.putExtra("sub_cat_name", subCatName);
        intent.putExtra("master_cat_id", masterCatId);
        startActivity(intent);
    }

    private void loadCategories()
    {
        // Offline, the loader is left as it is and the error view gets code 1; a tap on it calls
        // onClick, which retries.
        if (AppUtils.isNetworkAvailable(getActivity()))
        {
            errorView.setVisibility(View.GONE);
            loaderView.setVisibility(View.VISIBLE);
            requestCategories();
        }
        else
        {
            AppUtils.showErrorView(errorView, 1);
        }
    }

    private void requestCategories()
    {
        // Signed with the HMAC-SHA256 of the user id followed by the token.
        Call<MasterCategoryResponse> call = RetrofitClient.getRetrofit().create(YogaApi.class)
                .getMasterCategories(AppUtils.hmacSha256(userId + token), userId, token);
        call.enqueue(new Callback<MasterCategoryResponse>()
        {
            @Override
            public void onResponse(Call<MasterCategoryResponse> call, Response<MasterCategoryResponse> response)
            {
                // The answer can arrive after the fragment has been removed; without this check
                // getActivity() could be null and the views detached.
                if (!isAdded())
                {
                    return;
                }
                try
                {
                    // The loader is hidden before any branch, so each outcome below only has to
                    // decide whether to show the error view.
                    loaderView.setVisibility(View.GONE);
                    if (response.isSuccessful())
                    {
                        if (response.body().msgCode == 1)
                        {
                            List<MasterCategory> list = response.body().masterCategories;
                            if (list == null || list.isEmpty())
                            {
                                AppUtils.showErrorView(errorView, 3);
                            }
                            else
                            {
                                // Clear and refill instead of replacing the list, because both
                                // adapters hold this same list object.
                                categories.clear();
                                categories.addAll(list);
                                categoryAdapter.notifyDataSetChanged();
                                planAdapter.notifyDataSetChanged();
                            }
                        }
                        else if (response.body().msgCode == 0)
                        {
                            AppUtils.showErrorView(errorView, 3);
                        }
                        else if (response.body().msgCode == 99)
                        {
                            // Code 99 logs out through the application context.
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
                    // Covers a null body or any other exception, and shows the same error code as
                    // an unsuccessful HTTP answer.
                    AppUtils.showErrorView(errorView, 2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MasterCategoryResponse> call, Throwable t)
            {
                if (!call.isCanceled() && isAdded())
                {
                    t.printStackTrace();
                    loaderView.setVisibility(View.GONE);
                    AppUtils.showErrorView(errorView, 2);
                }
            }
        });
    }

    private void loadDays()
    {
        if (AppUtils.isNetworkAvailable(getActivity()))
        {
            errorView.setVisibility(View.GONE);
            loaderView.setVisibility(View.VISIBLE);
            requestDays();
        }
        else
        {
            AppUtils.showErrorView(errorView, 1);
        }
    }

    private void requestDays()
    {
        // The plan is captured at request time so that the callback can compare it with category
        // by reference. For example, if plan A is requested and plan B is opened before A's answer
        // arrives, A's answer is ignored.
        final MasterCategory plan = category;
        // Here the signed string starts with the plan id: for id 5 it is "5" followed by the user
        // id and the token. The plan id is also sent as its own parameter.
        Call<SubCategoryResponse> call = RetrofitClient.getRetrofit().create(YogaApi.class)
                .getSubCategories(AppUtils.hmacSha256(plan.masterCatId + userId + token), userId, token, plan.masterCatId);
        call.enqueue(new Callback<SubCategoryResponse>()
        {
            @Override
            public void onResponse(Call<SubCategoryResponse> call, Response<SubCategoryResponse> response)
            {
                // An answer for a plan that is no longer shown is dropped.
                if (!isAdded() || plan != category)
                {
                    return;
                }
                try
                {
                    loaderView.setVisibility(View.GONE);
                    if (response.isSuccessful())
                    {
                        if (response.body().msgCode == 1)
                        {
                            // The captured plan, not category, is passed on, so the header and the
                            // click handling use the plan this answer belongs to.
                            showDays(plan, response.body().subCategories);
                        }
                        else if (response.body().msgCode == 0)
                        {
                            AppUtils.showErrorView(errorView, 3);
                        }
                        else if (response.body().msgCode == 99)
                        {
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
                    AppUtils.showErrorView(errorView, 2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SubCategoryResponse> call, Throwable t)
            {
                // Failures get the same filtering as answers: a cancelled call or one for a plan
                // no longer shown does not touch the views.
                if (!call.isCanceled() && isAdded() && plan == category)
                {
                    t.printStackTrace();
                    loaderView.setVisibility(View.GONE);
                    AppUtils.showErrorView(errorView, 2);
                }
            }
        });
    }

    private void showDays(final MasterCategory plan, List<SubCategory> list)
    {
        // An empty day list shows error code 3 and keeps the current panel; the plans stay visible
        // if this was the first open.
        if (list == null || list.isEmpty())
        {
            AppUtils.showErrorView(errorView, 3);
            return;
        }
        // A day is finished when all its exercises were viewed; a rest day counts as finished once
        // no unfinished day comes before it. The first unfinished day that is no rest day is the
        // one to start.
        int finished = 0;
        SubCategory next = null;
        for (SubCategory day : list)
        {
            // Reset first, so only the day chosen below ends with 1, whatever the server sent.
            day.isSelected = 0;
            if (day.isRest == 1)
            {
                if (next == null)
                {
                    // Example: done, rest, half done, rest, done. The first day and the first rest
                    // count (2), the half done day becomes next, the second rest is not counted,
                    // and the last day counts, which gives 3 finished of 5.
                    finished++;
                }
            }
            else if (day.totalExercise.equals(day.viewedExercise))
            {
                finished++;
            }
            else if (next == null)
            {
                next = day;
            }
        }
        // When every non-rest day is done, next stays null and no day is marked.
        if (next != null)
        {
            next.isSelected = 1;
        }

        // The header item is built from the plan itself, with the total number of days and the
        // finished count worked out above.
        days.clear();
        // the header item: DashboardAdapter shows it for isSelected 8963 at position 0
        days.add(new SubCategory(0, plan.masterName, plan.masterShortDesc, plan.subImage, 0, list.size(), finished, 8963));
        days.addAll(list);

        // A new adapter is made on every load, so it takes the plan's name and image together with
        // the rebuilt list.
        DashboardAdapter adapter = new DashboardAdapter(getActivity(), days, plan.masterName, plan.subImage);
        adapter.listener = new DashboardAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // NO_POSITION is -1, so without this check days.get would throw when an item is
                // tapped during a layout change.
                if (position == RecyclerView.NO_POSITION)
                {
                    return;
                }
                // Every entry in days is a SubCategory, including the header, so this cast holds
                // for any position.
                SubCategory day = (SubCategory) days.get(position);
                if (day.isRest == 1)
                {
                    startActivity(new Intent(getActivity(), ActivityRestClassBalaton.class));
                }
                else
                {
                    // The master id comes from the captured plan, which is the plan these days
                    // were loaded for.
                    openPoses(day.subCatId, day.subCatName, plan.masterCatId);
                }
            }
        };
        dayRecyclerView.setAdapter(adapter);

        // The plans list is hidden only after the days are ready, so a failed load leaves the
        // plans on screen.
        categoryRecyclerView.setVisibility(View.GONE);
        daysView.setVisibility(View.VISIBLE);
    }
}
