/*
 * Settings screen with a banner ad, a master switch and two rows that open checkbox dialogs, all
 * backed by integer preferences read and written through Utilities.getPref and putPref.
 * Call_Enable and Notification_Enable count as on at 0, while the three call-block keys count as
 * on at 1. Every listener flips the stored value instead of reading the widget, so preference and
 * widget stay matched only because each tap flips both. The two dialogs open only while
 * Call_Enable is 0; otherwise a toast is shown.
 */
package com.evrofen.jahid.callscreenlock.other;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrofen.jahid.callscreenlock.R;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.Switch;

public class Setting_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.linearLayoutAdView2);
        AdmobAd.showBannerAd(this, adLayout, "ca-app-pub-0000000000000000/0000000000");
        enable_class();
        call_class();
        noti_class();
    }

    /**
     * Call_Enable is read once, when the screen is built; 0 shows the switch on and any other
     * value shows it off.
     */
    void enable_class() {
        Switch enable = (Switch) findViewById(R.id.enable);
        if (Utilities.getPref("Call_Enable", this) == 0) {
            enable.setChecked(true);
        } else {
            enable.setChecked(false);
        }
        // This is a click listener, not a check-change listener, so only taps change the
        // preference; for example, a stored 0 (on) becomes 1 as the switch turns off.
        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.getPref("Call_Enable", Setting_Activity.this) == 0) {
                    Utilities.putPref("Call_Enable", 1, Setting_Activity.this);
                } else {
                    Utilities.putPref("Call_Enable", 0, Setting_Activity.this);
                }
            }
        });
    }

    /**
     * The dialog of three call-block options is built anew on each tap, so the boxes always show
     * the values stored at that moment.
     */
    void call_class() {
        LinearLayout l = (LinearLayout) findViewById(R.id.call);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is read at tap time, so turning the master switch on takes effect
                // without reopening the screen.
                if (Utilities.getPref("Call_Enable", Setting_Activity.this) == 0) {
                    LinearLayout l = new LinearLayout(Setting_Activity.this);
                    l.setOrientation(LinearLayout.VERTICAL);
                    // setPadding takes pixels, so the indent looks different on screens of
                    // different density.
                    l.setPadding(60, 60, 0, 0);
                    // Each checkbox is as wide as the dialog and as tall as its text.
                    int l_h = LinearLayout.LayoutParams.WRAP_CONTENT;
                    int l_w = LinearLayout.LayoutParams.MATCH_PARENT;
                    CheckBox cb1 = new CheckBox(Setting_Activity.this);
                    CheckBox cb2 = new CheckBox(Setting_Activity.this);
                    CheckBox cb3 = new CheckBox(Setting_Activity.this);
                    cb1.setText("Unknown numbers");
                    cb2.setText("Block All calls");
                    cb3.setText("Private numbers");
                    l.addView(cb1, l_w, l_h);
                    l.addView(cb2, l_w, l_h);
                    l.addView(cb3, l_w, l_h);
                    // These keys count as on at 1, the opposite of Call_Enable.
                    if (Utilities.getPref("All_Unknown_Enable", Setting_Activity.this) == 1) {
                        cb1.setChecked(true);
                    } else {
                        cb1.setChecked(false);
                    }
                    if (Utilities.getPref("All_Call_Enable", Setting_Activity.this) == 1) {
                        cb2.setChecked(true);
                    } else {
                        cb2.setChecked(false);
                    }
                    if (Utilities.getPref("All_Private_Enable", Setting_Activity.this) == 1) {
                        cb3.setChecked(true);
                    } else {
                        cb3.setChecked(false);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(Setting_Activity.this);
                    builder.setView(l);
                    builder.setTitle("Call Block Setting");
                    // The only button just dismisses; each choice is saved when its box is tapped,
                    // not when the dialog closes.
                    builder.setPositiveButton("Back",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    // Each box flips its own key: 1 becomes 0 and any other value becomes 1, which
                    // matches the box's new checked state.
                    cb1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utilities.getPref("All_Unknown_Enable", Setting_Activity.this) == 1) {
                                Utilities.putPref("All_Unknown_Enable", 0, Setting_Activity.this);
                            } else {
                                Utilities.putPref("All_Unknown_Enable", 1, Setting_Activity.this);
                            }
                        }
                    });
                    cb2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utilities.getPref("All_Call_Enable", Setting_Activity.this) == 1) {
                                Utilities.putPref("All_Call_Enable", 0, Setting_Activity.this);
                            } else {
                                Utilities.putPref("All_Call_Enable", 1, Setting_Activity.this);
                            }
                        }
                    });
                    cb3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utilities.getPref("All_Private_Enable", Setting_Activity.this) == 1) {
                                Utilities.putPref("All_Private_Enable", 0, Setting_Activity.this);
                            } else {
                                Utilities.putPref("All_Private_Enable", 1, Setting_Activity.this);
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    Toast.makeText(getApplication(), "First Enable App", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same pattern as call_class, with a single box for Notification_Enable, which, like
     * Call_Enable, counts as on at 0.
     */
    void noti_class() {
        LinearLayout l = (LinearLayout) findViewById(R.id.noti);
        l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.getPref("Call_Enable", Setting_Activity.this) == 0) {
                    LinearLayout l = new LinearLayout(Setting_Activity.this);
                    l.setOrientation(LinearLayout.VERTICAL);
                    l.setPadding(60, 60, 0, 0);
                    int l_h = LinearLayout.LayoutParams.WRAP_CONTENT;
                    int l_w = LinearLayout.LayoutParams.MATCH_PARENT;
                    CheckBox cb1 = new CheckBox(Setting_Activity.this);
                    cb1.setText("Log Notification Enable");
                    l.addView(cb1, l_w, l_h);
                    // 0 shows the box checked and any other value shows it unchecked.
                    if (Utilities.getPref("Notification_Enable", Setting_Activity.this) == 0) {
                        cb1.setChecked(true);
                    } else {
                        cb1.setChecked(false);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(Setting_Activity.this);
                    builder.setView(l);
                    builder.setTitle("Notification Setting");
                    builder.setPositiveButton("Back",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    cb1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap flips 0 to 1 and any other value to 0, matching the box going
                            // from checked to unchecked and back.
                            if (Utilities.getPref("Notification_Enable", Setting_Activity.this) == 0) {
                                Utilities.putPref("Notification_Enable", 1, Setting_Activity.this);
                            } else {
                                Utilities.putPref("Notification_Enable", 0, Setting_Activity.this);
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    Toast.makeText(getApplication(), "First Enable App", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
