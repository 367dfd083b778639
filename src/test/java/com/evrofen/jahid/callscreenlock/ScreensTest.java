/*
 * Runs the lock, main, settings and about screens as a user would, and checks what they show and
 * which prefs they write. The lock tests store PIN 1234 and set sound and vibration prefs through
 * conostract before building the screen. Every MediaPlayer created is collected in played, and the
 * shadow vibrator records vibrations. The main-screen test follows the Black_White flag from the
 * check box into the row dialog and the screens opened from it. The last tests cover the network
 * check, the ad helper's banners and its fallback without an interstitial, and date formatting.
 */
package com.evrofen.jahid.callscreenlock;

import static com.evrofen.jahid.callscreenlock.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrofen.jahid.callscreenlock.getnumber.*;
import com.evrofen.jahid.callscreenlock.other.*;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lock screen, main screen, settings and about, run as a user runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow records the last vibration's duration and whether it is running.
     */
    final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    /**
     * Each MediaPlayer created during a test, filled by the listener set in lock.
     */
    final List<MediaPlayer> played = new ArrayList<>();

    Login_screen lock() {
        conostract.set_shard_str(app, "pass", "1234");
        // Registers the raw sound with a 100 ms length and no preparation delay, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sss),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        return Robolectric.buildActivity(Login_screen.class).setup().get();
    }

    /** Presses the keys, then tells which dots are filled, e.g. "1100". */
    static String keys(Activity lock, int... ids) {
        for (int id : ids) lock.findViewById(id).performClick();
        StringBuilder dots = new StringBuilder();
        for (int dot : new int[]{R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4}) {
            int drawable = shadowOf(((ImageView) lock.findViewById(dot)).getDrawable()).getCreatedFromResId();
            // button_bg_click_button marks a filled dot and button_bg an empty one; anything else
            // shows '?'.
            dots.append(drawable == R.drawable.button_bg_click_button ? '1' : drawable == R.drawable.button_bg ? '0' : '?');
        }
        return dots.toString();
    }

    @Test
    public void pinLock() {
        Login_screen lock = lock();
        // The "background" pref is unset (0), so the lock shows the first image in WhiteList.img.
        assertEquals(WhiteList.img[0], shadowOf(lock.findViewById(R.id.main_lock_bg).getBackground()).getCreatedFromResId());
        assertEquals("1110", keys(lock, R.id.button1, R.id.button2, R.id.button3));
        // 1235 against 1234 clears all dots, starts the sound and vibrates for 500 ms.
        assertEquals("0000", keys(lock, R.id.button5));
        assertTrue(played.get(0).isPlaying());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());

        assertEquals("1100", keys(lock, R.id.button1, R.id.button2));
        // Clear empties a partial entry and leaves the lock open.
        assertEquals("0000", keys(lock, R.id.clear));
        assertFalse(lock.isFinishing());
        // The right PIN fills all four dots, finishes the lock and starts MainActivity.
        assertEquals("1111", keys(lock, R.id.button1, R.id.button2, R.id.button3, R.id.button4));
        assertTrue(lock.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPinIsSilentWithSoundAndVibrationOff() {
        conostract.set_shard_int(app, "sound", 1);
        conostract.set_shard_int(app, "vibration", 1);
        // With both prefs at 1, a wrong PIN still clears the dots, but no player is created and
        // nothing vibrates.
        assertEquals("0000", keys(lock(), R.id.button1, R.id.button2, R.id.button3, R.id.button5));
        assertTrue(played.isEmpty());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void mainScreen() throws Exception {
        // Granted so the All tab gets a view with this call's row.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        serve("call_log");
        add(CallLog.Calls.CONTENT_URI, "number", "+15550001", "name", null, "type", 1, "date", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All is shown without any click.
        assertTrue(shown(main) instanceof All_log_num);
        assertTrue(((LinearLayout) main.findViewById(R.id.linearLayoutAdView2)).getChildAt(0) instanceof AdView);
        int[] buttons = {R.id.incoming, R.id.missed, R.id.outgoing, R.id.all};
        // Each control and the container must have a laid-out height; the resource name in the
        // message tells which one failed.
        for (int id : new int[]{R.id.block, R.id.contacts, R.id.sms, R.id.setting, R.id.all, R.id.incoming, R.id.missed, R.id.outgoing, R.id.container}) {
            assertTrue(main.getResources().getResourceEntryName(id), main.findViewById(id).getHeight() > 0);
        }
        Class<?>[] fragments = {Incoming_log_num.class, Missed_log_num.class, Outgoing_log_num.class, All_log_num.class};
        // idle runs each tab's committed transaction before checking; the loop ends back on All.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            idle();
            assertEquals(fragments[i], shown(main).getClass());
        }

        // The first pass checks the box (1) and the second unchecks it (0).
        for (int blackWhite : new int[]{1, 0}) {
            main.findViewById(R.id.block).performClick();
            ((ListView) shown(main).getView().findViewById(R.id.listView2)).performItemClick(null, 0, 0);
            assertNotNull(find(dialog(), blackWhite == 1 ? "Add List" : "Add White List"));
            // Each open takes the activity its own click started, so both screens come from the
            // same main screen and flag.
            Activity contacts = open(main, R.id.contacts), sms = open(main, R.id.sms);
            assertTrue(contacts instanceof Contact_get && sms instanceof Sms_number_count);
            assertEquals(blackWhite, contacts.getIntent().getIntExtra("Black_White", -1));
            assertEquals(blackWhite, sms.getIntent().getIntExtra("Black_White", -1));
        }
        assertTrue(open(main, R.id.setting) instanceof Setting_Activity);
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void settings() throws Exception {
        // Call_Enable is unset (0), which shows the enable switch checked.
        Activity settings = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.setting);
        CompoundButton enable = (CompoundButton) settings.findViewById(R.id.enable);
        assertTrue(enable.isChecked());

        String[] keys = {"All_Unknown_Enable", "All_Call_Enable", "All_Private_Enable"};
        String[] boxes = {"Unknown numbers", "Block All calls", "Private numbers"};
        // Preset to 1, so only the middle box starts checked.
        Utilities.putPref(keys[1], 1, app);
        settings.findViewById(R.id.call).performClick();
        assertNotNull(find(dialog(), "Call Block Setting"));
        for (int i = 0; i < keys.length; i++) {
            CheckBox box = (CheckBox) find(dialog(), boxes[i]);
            assertEquals(i == 1, box.isChecked());
            box.performClick();
            // Each click flips its pref: 0 becomes 1 and 1 becomes 0.
            assertEquals(i == 1 ? 0 : 1, Utilities.getPref(keys[i], app));
        }

        settings.findViewById(R.id.noti).performClick();
        assertNotNull(find(dialog(), "Notification Setting"));
        CheckBox notification = (CheckBox) find(dialog(), "Log Notification Enable");
        // Notification_Enable unset (0) shows checked; clicking stores 1.
        assertTrue(notification.isChecked());
        notification.performClick();
        assertEquals(1, Utilities.getPref("Notification_Enable", app));

        // Unchecking stores Call_Enable 1; after that, the call and notification rows show a toast
        // and open no new dialog.
        enable.performClick();
        assertEquals(1, Utilities.getPref("Call_Enable", app));
        Dialog last = ShadowDialog.getLatestDialog();
        for (int row : new int[]{R.id.call, R.id.noti}) {
            settings.findViewById(row).performClick();
            assertEquals("First Enable App", ShadowToast.getTextOfLatestToast());
            assertSame(last, ShadowDialog.getLatestDialog());
        }
        // Checking again stores 0.
        enable.performClick();
        assertEquals(0, Utilities.getPref("Call_Enable", app));
    }

    @Test
    public void aboutFromContactsAndSms() throws Exception {
        for (Class<? extends Activity> screen : new Class[]{Contact_get.class, Sms_number_count.class}) {
            // Each screen is built without a Black_White extra and opens About_us from imageView1.
            Activity about = open(Robolectric.buildActivity(screen).setup().get(), R.id.imageView1);
            assertTrue(about instanceof About_us);
            assertNotNull(find(about.getWindow().getDecorView(), app.getString(R.string.app_name)));
        }
    }

    @Test
    public void netoTellsWhetherConnected() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network gives true; no active network gives false.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(conostract.neto(app));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(conostract.neto(app));
    }

    @Test
    public void adsStackBannersAndGoOnWithoutInterstitial() {
        LinearLayout holder = new LinearLayout(app);
        AdmobAd.showBannerAd(app, holder, "unit");
        // A second call appends another AdView rather than replacing the first.
        AdmobAd.showBannerAd(app, holder, "unit");
        assertEquals(2, holder.getChildCount());
        assertTrue(holder.getChildAt(1) instanceof AdView);

        final StringBuilder calls = new StringBuilder();
        AdmobAd ad = new AdmobAd(new AdmobAd.AdBehaviour() {
            public void onAdLoaded() {
                calls.append("loaded ");
            }

            public void onAdClosed() {
                calls.append("closed ");
            }
        });
        // Here no interstitial loads and showInterstitial calls only onAdClosed, so a caller
        // waiting on the ad still moves on.
        ad.showInterstitialApp(app, "unit");
        ad.showInterstitial();
        assertEquals("closed ", calls.toString());
    }

    @Test
    public void millisToDate() {
        // Same text as Date.toString for those milliseconds, in the default time zone.
        assertEquals(new Date(1234567890123L).toString(), Sms_number_count.millisToDate(1234567890123L));
    }
}
