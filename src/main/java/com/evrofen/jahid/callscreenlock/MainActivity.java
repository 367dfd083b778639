/*
 * Runs the app's main screen: a row of buttons swaps call-log fragments in the container, and
 * three more buttons open the Contacts, SMS and Settings screens. Those three don't start their
 * screen on click. They store it in next and ask the interstitial to show, and the screen starts
 * from the ad callbacks. The block check box writes its value into this activity's own launch
 * intent. That value travels from there to the fragments and, through open, to the picker screens.
 */
package com.evrofen.jahid.callscreenlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.evrofen.jahid.callscreenlock.getnumber.All_log_num;
import com.evrofen.jahid.callscreenlock.getnumber.Contact_get;
import com.evrofen.jahid.callscreenlock.getnumber.Incoming_log_num;
import com.evrofen.jahid.callscreenlock.getnumber.Missed_log_num;
import com.evrofen.jahid.callscreenlock.getnumber.Outgoing_log_num;
import com.evrofen.jahid.callscreenlock.getnumber.Sms_number_count;
import com.evrofen.jahid.callscreenlock.other.AdmobAd;
import com.evrofen.jahid.callscreenlock.other.Setting_Activity;

/**
 * The main screen. The block check box sets this activity's own "Black_White" extra (1 = block
 * list, 0 = allow list), which the call-log fragments read and the Contacts and SMS screens are
 * handed. Those screens and Settings open through the interstitial ad.
 */
public class MainActivity extends AppCompatActivity implements AdmobAd.AdBehaviour, View.OnClickListener {
    /**
     * Ad helper created with this activity as its listener, so onAdLoaded and onAdClosed below are
     * called back here.
     */
    AdmobAd admobAd;
    /**
     * Screen waiting to start after the interstitial; null when nothing is pending.
     */
    Intent next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.linearLayoutAdView2);
        AdmobAd.showBannerAd(this, adLayout, "ca-app-pub-0000000000000000/0000000000");
        admobAd = new AdmobAd(this);
        admobAd.showInterstitialApp(this, "ca-app-pub-0000000000000000/0000000000");

        ((CheckBox) findViewById(R.id.block)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored on the activity's launch intent, so fragments calling getIntent read the
                // current choice; unchecked writes 0.
                getIntent().putExtra("Black_White", isChecked ? 1 : 0);
            }
        });
        // One listener serves all seven buttons; onClick tells them apart by view id.
        for (int id : new int[]{R.id.contacts, R.id.sms, R.id.setting, R.id.all, R.id.incoming, R.id.missed, R.id.outgoing}) {
            findViewById(id).setOnClickListener(this);
        }
        // On recreation the fragment manager restores the shown tab; replacing it here would reset
        // the choice to All.
        if (savedInstanceState == null) {
            show(new All_log_num());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contacts:
                open(new Intent(this, Contact_get.class));
                return;
            case R.id.sms:
                open(new Intent(this, Sms_number_count.class));
                return;
            case R.id.setting:
                // Settings gets no Black_White extra, unlike the Contacts and SMS screens.
                next = new Intent(this, Setting_Activity.class);
                admobAd.showInterstitial();
                return;
            case R.id.all:
                show(new All_log_num());
                return;
            case R.id.incoming:
                show(new Incoming_log_num());
                return;
            case R.id.missed:
                show(new Missed_log_num());
                return;
            case R.id.outgoing:
                // Last case; any other id falls out of the switch and does nothing.
                show(new Outgoing_log_num());
        }
    }

    void open(Intent intent) {
        // Copies the flag at click time, defaulting to 0 (allow list) when the box was never
        // touched.
        next = intent.putExtra("Black_White", getIntent().getIntExtra("Black_White", 0));
        admobAd.showInterstitial();
    }

    void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * A loaded ad is treated like a closed one, so a pending screen starts as soon as either
     * callback arrives.
     */
    @Override
    public void onAdLoaded() {
        onAdClosed();
    }

    @Override
    public void onAdClosed() {
        // Cleared after starting, so a second callback for the same ad does not start the screen
        // twice.
        if (next != null) {
            startActivity(next);
            next = null;
        }
    }
}
