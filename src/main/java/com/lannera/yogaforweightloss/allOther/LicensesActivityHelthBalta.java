/*
 * Shows the libraries and their licences in a fixed layout, with custom entry animations; the
 * close icon works the same as the system back button.
 */
package com.lannera.yogaforweightloss.allOther;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.lannera.yogaforweightloss.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Lists the libraries the app ships with their licences; the close icon goes back.
 */
public class LicensesActivityHelthBalta extends AppCompatActivity implements View.OnClickListener
{
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets ViewPump's interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before the layout so the activity enters with these animations instead of the
        // default ones.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_licenses_helth_bato);

        ImageView imgclose = (ImageView) findViewById(R.id.imgclose);
        imgclose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.imgclose)
        {
            // Closing is left to the normal back handling, so any back logic the framework runs
            // also runs here.
            onBackPressed();
        }
    }
}
