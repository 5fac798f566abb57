/*
 * An empty activity that finishes as soon as it is created, so starting it in a cleared new task
 * closes the app.
 */
package com.lannera.yogaforweightloss.allOther;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CloseSplashActAnkitBalkhash extends AppCompatActivity {

    /**
     * Left empty so back presses are ignored during the brief moment before finish takes effect.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() is called with no layout set, so nothing is ever drawn.
        finish();
    }
}
