/*
 * Shows a maintenance notice and lets the user do nothing but leave the app. onCreate reads the
 * stored id, then takes one of two paths. If the launching intent has extras, their "header" and
 * "msg" strings fill the screen and the close button is wired. If not, it shows an error toast and
 * hands off to login or to the main tabs. Back press and the close button both start
 * CloseSplashActAnkitBalkhash in a cleared new task; that activity finishes at once, leaving the
 * task empty.
 */
package com.lannera.yogaforweightloss.allOther;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ActivityAppMaintenanceBaikal extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences preferences;
    private TextView txtHeader, txtMsg, txtCloseApp;
    private String extId = "", extToken = "", header = "", msg = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets the ViewPump interceptor set up by the application (the
        // Calligraphy default font) apply to every view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(this, CloseSplashActAnkitBalkhash.class);
            intent.putExtra("Exitme", true);
            // The two flags are distinct single bits, so adding them equals OR-ing them. Together
            // they clear the current task, this screen included, before the helper activity
            // starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Zero animation resources make the exit happen without a visible transition.
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtCloseApp) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_app_maintenance_bartlett);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        preferences = getApplicationContext().getSharedPreferences("yogapref_data", Context.MODE_PRIVATE);
        // "x" is the marker for no stored id, and the no-extras branch uses it to choose a screen;
        // a missing key yields "x" and routes to login.
        extId = preferences.getString("extrr_id", "x");
        extToken = preferences.getString("extroken", "x");
        Bundle bundle = getIntent().getExtras();
        // The views are only looked up and filled when extras exist. In the other branch they stay
        // null, and the activity finishes right after starting the next screen.
        if (bundle != null) {
            header = bundle.getString("header");
            msg = bundle.getString("msg");

            txtHeader = (TextView) findViewById(R.id.txtHeader);
            txtMsg = (TextView) findViewById(R.id.txtMsg);
            txtCloseApp = (TextView) findViewById(R.id.txtCloseApp);
            txtHeader.setText(header);
            txtMsg.setText(msg);
            txtCloseApp.setOnClickListener(this);
        } else {
            AppUtils.showErrorToast(this);
            // The comparison ignores case, so a stored "X" also counts as no id and leads to
            // login.
            if (extId.equalsIgnoreCase("x")) {
                startActivity(new Intent(this, ActivityLoginScreenBaker.class));
                finish();
            } else {
                startActivity(new Intent(this, ActivityYogaMainTabsMeditataionBarra.class));
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
