/*
 * Shows the about layout and nothing else; the activity keeps no state and handles no input.
 */
package com.evrofen.jahid.callscreenlock.other;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evrofen.jahid.callscreenlock.R;

/**
 * Shows the app's name and what it does.
 */
public class About_us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
