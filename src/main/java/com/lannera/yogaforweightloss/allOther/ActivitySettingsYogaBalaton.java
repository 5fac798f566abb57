/*
 * A settings screen whose five tappable views all go through one click handler that branches on
 * view id. The handler can close the screen, open this app's store listing, share a text message
 * through a chooser, open the privacy policy URL or start the licences screen. On API levels 21
 * and 22 only, onCreate first sets system UI flags so the layout extends under the status and
 * navigation bars. It then inflates the layout, keeps the screen on and registers this activity as
 * the listener for each view.
 */
package com.lannera.yogaforweightloss.allOther;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.yoga.AppUtils;

import com.lannera.yogaforweightloss.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActivitySettingsYogaBalaton extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout realtiveRateUs, realtiveShareApp, realtivePrivacyPolicy, realtiveAppNewLicences;
    private ImageView imgclose;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgclose:
                onBackPressed();
                break;
            case R.id.realtiveRateUs:
                try {
                    // getPackageName() targets this app's own listing. If no store app can take
                    // the market URI, the exception is caught and the tap does nothing visible.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.realtiveShareApp:
                // The two strings are joined with no separator, so any space or newline before the
                // link must already be at the end of ShareAppMsg.
                String message = getResources().getString(R.string.ShareAppMsg) + getString(R.string.appdownload_link);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, message);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Wrapping in a chooser makes the system show the app picker titled "Share via"
                // every time, instead of reusing a default app.
                startActivity(Intent.createChooser(share, "Share via"));
                break;
            case R.id.realtivePrivacyPolicy:
                AppUtils.openUrl(ActivitySettingsYogaBalaton.this, getResources().getString(R.string.app_privacy_policy));
                break;
            case R.id.realtiveAppNewLicences:
                startActivity(new Intent(ActivitySettingsYogaBalaton.this, LicensesActivityHelthBalta.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The range runs from LOLLIPOP up to but not including M. For example, API 22 gets the
        // flags, while API 21 is the lowest and API 23 already falls outside.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // The transition is requested before setContentView, so it applies as this screen opens.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_app_yoga_batur);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        imgclose = findViewById(R.id.imgclose);
        realtiveRateUs = findViewById(R.id.realtiveRateUs);
        realtiveShareApp = findViewById(R.id.realtiveShareApp);
        realtivePrivacyPolicy = findViewById(R.id.realtivePrivacyPolicy);
        realtiveAppNewLicences = findViewById(R.id.realtiveAppNewLicences);

        imgclose.setOnClickListener(this);
        realtiveRateUs.setOnClickListener(this);
        realtiveShareApp.setOnClickListener(this);
        realtivePrivacyPolicy.setOnClickListener(this);
        realtiveAppNewLicences.setOnClickListener(this);

    }

}
