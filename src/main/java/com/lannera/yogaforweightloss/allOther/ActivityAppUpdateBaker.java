/*
 * Shows an app-update prompt whose header, message and target package come from the launching
 * intent's extras. The update button opens the store listing for that package. The skip button
 * goes through openNextScreen, which picks login or the main tabs from the stored id. When
 * "is_complusary_update" is 1, skip is hidden, so the user can only update or back out; back exits
 * the app through CloseSplashActAnkitBalkhash in a cleared task. Missing extras show an error
 * toast and go straight to openNextScreen.
 */
package com.lannera.yogaforweightloss.allOther;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.yoga.AppUtils;

import com.lannera.yogaforweightloss.R;
import com.lannera.yogaforweightloss.yoga.ActivityLoginScreenBaker;
import com.lannera.yogaforweightloss.yoga.ActivityYogaMainTabsMeditataionBarra;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActivityAppUpdateBaker extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences preferences;
    private TextView txtHeader, txtMsg, txtSkip, txtAppUpdate;
    /**
     * A value of 1 forces the update. getInt returns 0 for an absent key, so skip stays visible by
     * default.
     */
    private int isComplusary = 0;
    private String externalSource = "", extId = "", extToken = "", header = "", msg = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(this, CloseSplashActAnkitBalkhash.class);
            intent.putExtra("Exitme", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtAppUpdate) {
            try {
                // If externalSource is null, concatenation yields the text "null" as the id. If no
                // app handles the market scheme, startActivity throws; the exception is caught and
                // printed, and the user stays on this screen.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + externalSource));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.txtSkip) {
            openNextScreen();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_app_update_bato);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        preferences = getApplicationContext().getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        extId = preferences.getString("extrr_id", "x");
        extToken = preferences.getString("extroken", "x");

        // Unlike the maintenance screen, the views are looked up before the extras check, so they
        // are non-null on both paths.
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtMsg = (TextView) findViewById(R.id.txtMsg);
        txtSkip = (TextView) findViewById(R.id.txtSkip);
        txtAppUpdate = (TextView) findViewById(R.id.txtAppUpdate);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Example: extras holding 1 hide skip. Extras holding 0, or lacking the key, leave it
            // shown. Any other number, such as 2, also leaves it shown, because only exactly 1 is
            // tested below.
            isComplusary = bundle.getInt("is_complusary_update");
            externalSource = bundle.getString("external_package");
            header = bundle.getString("header");
            msg = bundle.getString("msg");

            txtAppUpdate.setOnClickListener(this);
            txtSkip.setOnClickListener(this);
            txtHeader.setText(header);
            txtMsg.setText(msg);

            if (isComplusary == 1) {
                txtSkip.setVisibility(View.GONE);
            }
        } else {
            AppUtils.showErrorToast(this);
            openNextScreen();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The default "x" from preferences means no stored id, which routes to login; any other value
     * opens the main tabs. finish() takes this screen off the back stack, so back from the next
     * screen won't return here.
     */
    private void openNextScreen() {
        if (extId.equalsIgnoreCase("x")) {
            startActivity(new Intent(this, ActivityLoginScreenBaker.class));
            finish();
        } else {
            startActivity(new Intent(this, ActivityYogaMainTabsMeditataionBarra.class));
            finish();
        }
    }

}
