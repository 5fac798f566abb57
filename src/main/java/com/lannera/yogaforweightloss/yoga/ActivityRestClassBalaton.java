/*
 * Shows a rest-day screen with a close icon that leaves through onBackPressed. On API 21 and 22
 * only, the layout is drawn behind the system bars in sticky immersive mode; newer and older
 * versions keep the default window. Nothing else on the screen reacts to input.
 */
package com.lannera.yogaforweightloss.yoga;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannera.yogaforweightloss.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ActivityRestClassBalaton extends AppCompatActivity implements View.OnClickListener {

    private ImageView imageClose;
    private TextView appNameText;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        // Only the close icon has this listener, and it behaves the same as the Back key.
        if (view.getId() == R.id.imgclose) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The range check includes LOLLIPOP and excludes M, so only API 21 and 22 apply these
        // flags; they are set before setContentView.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        setContentView(R.layout.activity_rest_class_day_bato);

        imageClose = (ImageView) findViewById(R.id.imgclose);
        appNameText = (TextView) findViewById(R.id.txtAppName);

        imageClose.setOnClickListener(this);
    }
}
