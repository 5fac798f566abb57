/*
 * Premium tab. The premium flag is read from preferences once in onCreate and decides two things:
 * whether the buy button is shown, and which image is loaded from the testimonials answer.
 * loadTestimonials checks the network, and requestTestimonials fills the shared list behind
 * TestimonialAdapter and loads the image with Glide. A tap on the buy button hands the purchase to
 * the host activity, and a tap on the error view repeats the load.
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
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.TestimonialAdapter;
import app.yoga.AppUtils;
import app.yoga.RetrofitClient;
import app.yoga.YogaApi;

import com.bumptech.glide.Glide;
import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.yoga.ActivityYogaMainTabsMeditataionBarra;

import java.util.ArrayList;
import java.util.List;

import model.extra.TestimonialResponse;
import model.extra.TestimonialResponse.Testimonial;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Premium tab: the premium or normal image, the testimonials, and for a user who is not premium a
 * buy button that starts the activity's purchase.
 */
public final class PremiumAccountFragment extends Fragment implements View.OnClickListener
{
    private SharedPreferences preferences;
    private String userId = "", token = "";
    /**
     * Stored by the splash screen from the server's isUserPremium; only the value 1 counts as
     * premium, and 0 is the default when nothing is stored.
     */
    private int isPremium = 0;

    private RecyclerView recyclerView;
    private ImageView premiumImage;
    private View loaderView, errorView;

    private TestimonialAdapter adapter;
    /**
     * The adapter holds this list object, so it is cleared and refilled in place.
     */
    private final ArrayList<Testimonial> testimonials = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        preferences = getActivity().getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        userId = preferences.getString("extrr_id", "x");
        token = preferences.getString("extroken", "x");
        isPremium = preferences.getInt("extra_is_primium", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_premium_account_bear, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.postsRecyclerView);
        premiumImage = (ImageView) view.findViewById(R.id.imgPremium);
        TextView buyText = (TextView) view.findViewById(R.id.txtBuy);
        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new TestimonialAdapter(getActivity(), testimonials);
        recyclerView.setAdapter(adapter);

        // The flag is read in onCreate only, so the button stays as it is until the view is
        // created again, even if the stored value changes meanwhile.
        if (isPremium == 1)
        {
            buyText.setVisibility(View.GONE);
        }
        else
        {
            buyText.setVisibility(View.VISIBLE);
            // The click listener is set only when the button is visible, so a premium user's
            // hidden button never reaches onClick.
            buyText.setOnClickListener(this);
        }
        errorView.setOnClickListener(this);

        loadTestimonials();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txtBuy:
                ((ActivityYogaMainTabsMeditataionBarra) getActivity()).purchase();
                break;
            case R.id.relative_error:
                loadTestimonials();
                break;
        }
    }

    private void loadTestimonials()
    {
        // Offline, the error view gets code 1 and no loader is shown; a tap on it comes back
        // through onClick.
        if (AppUtils.isNetworkAvailable(getActivity()))
        {
            errorView.setVisibility(View.GONE);
            loaderView.setVisibility(View.VISIBLE);
            requestTestimonials();
        }
        else
        {
            AppUtils.showErrorView(errorView, 1);
        }
    }

    private void requestTestimonials()
    {
        // Signed with the HMAC-SHA256 of the user id followed by the token, like the plans
        // request.
        Call<TestimonialResponse> call = RetrofitClient.getRetrofit().create(YogaApi.class)
                .getTestimonials(AppUtils.hmacSha256(userId + token), userId, token);
        call.enqueue(new Callback<TestimonialResponse>()
        {
            @Override
            public void onResponse(Call<TestimonialResponse> call, Response<TestimonialResponse> response)
            {
                // A late answer after the fragment is detached is ignored, because the views and
                // getActivity() may no longer be usable.
                if (!isAdded())
                {
                    return;
                }
                try
                {
                    // The loader is hidden before any branch, so each outcome below only decides
                    // between the content and the error view.
                    loaderView.setVisibility(View.GONE);
                    if (response.isSuccessful())
                    {
                        if (response.body().msgCode == 1)
                        {
                            // The image is chosen from the same flag as the button. For example,
                            // isPremium 1 loads premiumImage and 0 loads normalImage.
                            String image = isPremium == 1 ? response.body().premiumImage : response.body().normalImage;
                            // Glide.with(this fragment) ties the load to the fragment's lifecycle,
                            // so it stops when the fragment is destroyed.
                            Glide.with(PremiumAccountFragment.this).load(image).into(premiumImage);

                            List<Testimonial> list = response.body().testimonials;
                            // The image above is loaded even when this list is empty, so the error
                            // view can appear next to a loaded image.
                            if (list == null || list.isEmpty())
                            {
                                AppUtils.showErrorView(errorView, 3);
                            }
                            else
                            {
                                testimonials.clear();
                                testimonials.addAll(list);
                                adapter.notifyDataSetChanged();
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
                    // A null body or any other exception in this block shows the same error code 2
                    // as an unsuccessful HTTP answer.
                    AppUtils.showErrorView(errorView, 2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TestimonialResponse> call, Throwable t)
            {
                // Cancelled calls and calls that finish after the fragment is detached leave the
                // loader and error view untouched.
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
