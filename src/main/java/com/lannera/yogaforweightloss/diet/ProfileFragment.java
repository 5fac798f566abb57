/*
 * Shows the profile stored in the yogapref_data preferences and lets the user change gender,
 * switch the exercise sound flag, or open login, settings and logout. onCreate reads the stored
 * values, so onViewCreated can fill the views from them. A gender tap runs chooseGender,
 * changeGender and requestChangeGender. The field, the preference and the ticks change only when
 * the server answers msgcode 1. On no network or a server error a snackbar is shown with this
 * fragment as its ActionListener, and onAction repeats the request with the choice kept in
 * newGender.
 */
package com.lannera.yogaforweightloss.diet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.yoga.AppUtils;
import app.yoga.RetrofitClient;
import app.yoga.YogaApi;

import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.allOther.ActivitySettingsYogaBalaton;
import com.lannera.yogaforweightloss.yoga.ActivityLoginScreenBaker;

import listener.ActionListener;
import model.extra.MsgPojo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Profile tab: name and email, the gender choice (sent to the server, then stored), the music
 * switch, and the login (while not logged in), settings and logout rows.
 */
public final class ProfileFragment extends Fragment implements View.OnClickListener, ActionListener
{
    private SharedPreferences preferences;
    /**
     * Read once in onCreate, where a missing id or token reads as "x" and a missing gender as
     * male; gender is the choice the ticks show.
     */
    private String userId = "", token = "", gender = "";
    // the gender the last tap asked for; sent again on retry
    private String newGender = "";

    /**
     * Kept as fields because showGender redraws them from the server callback, after onViewCreated
     * has returned.
     */
    private ImageView maleTick, femaleTick;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, which reads these preferences for the name, email, sound
        // switch and login row.
        preferences = getActivity().getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        userId = preferences.getString("extrr_id", "x");
        token = preferences.getString("extroken", "x");
        gender = preferences.getString("extra_user_gender", "male");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile_bartlett, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        TextView nameText = (TextView) view.findViewById(R.id.txtName);
        TextView emailText = (TextView) view.findViewById(R.id.txtEmail);
        maleTick = (ImageView) view.findViewById(R.id.imgMaleTick);
        femaleTick = (ImageView) view.findViewById(R.id.imgFemaleTick);
        SwitchCompat musicSwitch = (SwitchCompat) view.findViewById(R.id.switchMusic);
        View loginRow = view.findViewById(R.id.realtiveLogin);

        nameText.setText(preferences.getString("extra_user_name", ""));
        emailText.setText(preferences.getString("extra_user_email", ""));
        // Needs maleTick and femaleTick, so it runs only after they are looked up above.
        showGender();

        // the key the exercise screens keep their sound setting under
        musicSwitch.setChecked(preferences.getInt("extra_is_voice", 0) == 1);
        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Stores 1 or 0, the same encoding the checked state is read back from above.
                preferences.edit().putInt("extra_is_voice", isChecked ? 1 : 0).apply();
            }
        });

        // Login links the generated sign-up account to a real one; shown until that is done.
        if (preferences.getInt("pref_user_login", 0) == 0)
        {
            loginRow.setVisibility(View.VISIBLE);
        }
        else
        {
            loginRow.setVisibility(View.GONE);
        }

        // All five rows share onClick, which picks the action by view id.
        view.findViewById(R.id.realtiveMale).setOnClickListener(this);
        view.findViewById(R.id.realtiveFemale).setOnClickListener(this);
        loginRow.setOnClickListener(this);
        view.findViewById(R.id.realtiveSettings).setOnClickListener(this);
        view.findViewById(R.id.realtiveLogout).setOnClickListener(this);
    }

    private void showGender()
    {
        // Anything but male, in any letter case, ticks female; for example "Male" ticks male and
        // "" ticks female.
        if (gender.equalsIgnoreCase("male"))
        {
            maleTick.setImageResource(R.drawable.img_selected_tick_baptiste);
            femaleTick.setImageResource(R.drawable.img_normal_tick_balta);
        }
        else
        {
            maleTick.setImageResource(R.drawable.img_normal_tick_balta);
            femaleTick.setImageResource(R.drawable.img_selected_tick_baptiste);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.realtiveMale:
                chooseGender("male");
                break;
            case R.id.realtiveFemale:
                chooseGender("female");
                break;
            case R.id.realtiveLogin:
                startActivity(new Intent(getActivity(), ActivityLoginScreenBaker.class));
                break;
            case R.id.realtiveSettings:
                startActivity(new Intent(getActivity(), ActivitySettingsYogaBalaton.class));
                break;
            case R.id.realtiveLogout:
                AppUtils.logout(getActivity().getApplicationContext());
                break;
        }
    }

    private void chooseGender(String choice)
    {
        // A tap on the gender already shown sends nothing: with gender "male", tapping male
        // returns here.
        if (choice.equalsIgnoreCase(gender))
        {
            return;
        }
        // Saved before the network check so that a retry through onAction sends the same choice.
        newGender = choice;
        changeGender();
    }

    private void changeGender()
    {
        if (AppUtils.isNetworkAvailable(getActivity()))
        {
            requestChangeGender();
        }
        else
        {
            // Without network no request is made; the snackbar calls onAction, which comes back to
            // this method.
            AppUtils.showNoInternetSnackbar(getActivity(), this);
        }
    }

    private void requestChangeGender()
    {
        // Copied into a final local so the callback stores what this request sent, even if a later
        // tap changes newGender meanwhile.
        final String choice = newGender;
        AppUtils.showProgressDialog((AppCompatActivity) getActivity(), "please wait ...");
        // The signature covers token, user id and choice concatenated in that order, the same
        // values passed as the next three arguments, so changing any of them or their order
        // changes it.
        Call<MsgPojo> call = RetrofitClient.getRetrofit().create(YogaApi.class)
                .changeGender(AppUtils.hmacSha256(token + userId + choice), userId, token, choice);
        call.enqueue(new Callback<MsgPojo>()
        {
            @Override
            public void onResponse(Call<MsgPojo> call, Response<MsgPojo> response)
            {
                // Dismissed before the isAdded check so the dialog closes even when the fragment
                // has gone.
                AppUtils.dismissProgressDialog();
                // Once detached, getActivity can return null, so nothing else runs.
                if (!isAdded())
                {
                    return;
                }
                try
                {
                    if (response.isSuccessful())
                    {
                        // Field, preference and ticks change together so they stay in step; 0
                        // shows the server's message, 99 logs out, and any other code does
                        // nothing.
                        if (response.body().getMsgcode() == 1)
                        {
                            gender = choice;
                            preferences.edit().putString("extra_user_gender", gender).apply();
                            showGender();
                        }
                        else if (response.body().getMsgcode() == 0)
                        {
                            AppUtils.showToast(response.body().getMessage(), getActivity());
                        }
                        else if (response.body().getMsgcode() == 99)
                        {
                            AppUtils.logout(getActivity().getApplicationContext());
                        }
                    }
                    else
                    {
                        AppUtils.showServerErrorSnackbar(getActivity(), ProfileFragment.this);
                    }
                }
                catch (Exception e)
                {
                    // An exception while reading the body, such as a null body or msgcode, ends
                    // with the same server-error snackbar as a failed status.
                    e.printStackTrace();
                    AppUtils.showServerErrorSnackbar(getActivity(), ProfileFragment.this);
                }
            }

            @Override
            public void onFailure(Call<MsgPojo> call, Throwable t)
            {
                AppUtils.dismissProgressDialog();
                // A cancelled call, or a failure after the fragment has gone, shows nothing.
                if (!call.isCanceled() && isAdded())
                {
                    t.printStackTrace();
                    AppUtils.showServerErrorSnackbar(getActivity(), ProfileFragment.this);
                }
            }
        });
    }

    @Override
    public void onAction(int action)
    {
        // The action code is ignored; every retry repeats the gender request with newGender.
        changeGender();
    }
}
