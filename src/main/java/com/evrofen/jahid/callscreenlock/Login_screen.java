/*
 * PIN lock screen that has to be passed before MainActivity opens. If no "pass" preference is
 * saved, it forwards straight to MainActivity. Otherwise each digit button appends to count and
 * lights the next of four dots. At four digits the input is compared with the saved PIN: a match
 * opens MainActivity and finishes this screen, and a mismatch plays a sound and vibrates, per
 * settings, then clears. The clear button sends an empty string, which resets the input and the
 * dots.
 */
package com.evrofen.jahid.callscreenlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Login_screen extends Activity implements View.OnClickListener
{
   ImageView pinDot1,pinDot2,pinDot3,pinDot4;
   Button button0,button1,button2,button3,button4,button5,button6,button7,button8,button9,clearButton;
   /**
    * Holds the digits typed so far; the 4 is only the starting capacity, and the length is what
    * password_chake checks.
    */
   StringBuilder count = new StringBuilder(4);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);

        // get_shard_str returns "" for a key that was never set, so with no PIN configured the
        // lock is skipped.
        if(conostract.get_shard_str(this,"pass").equals(""))
        {
            // finish removes this screen, so Back from MainActivity does not return to the lock.
            finish();
            startActivity(new Intent(this,MainActivity.class));
        }else {

            find();

            RelativeLayout convertView = (RelativeLayout)findViewById(R.id.main_lock_bg);

            // The "background" preference (0 when unset) selects a resource id from WhiteList.img.
            convertView.setBackgroundResource(WhiteList.img[conostract.get_shard_int(this,"background")]);

        }

    }

    /**
     * Must run before any press, since onClick and password_chake use the fields it fills.
     */
    void find(){

        button0 = (Button) findViewById(R.id.button0);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button5 = (Button) findViewById(R.id.button5);
        button6 = (Button) findViewById(R.id.button6);
        button7 = (Button) findViewById(R.id.button7);
        button8 = (Button) findViewById(R.id.button8);
        button9 = (Button) findViewById(R.id.button9);
        clearButton = (Button) findViewById(R.id.clear);

        pinDot1 = (ImageView) findViewById(R.id.imageView1);
        pinDot2 = (ImageView) findViewById(R.id.imageView2);
        pinDot3 = (ImageView) findViewById(R.id.imageView3);
        pinDot4 = (ImageView) findViewById(R.id.imageView4);

        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {

        // Each digit button passes its digit; clear passes "", which password_chake treats as a
        // reset.
        switch (v.getId()) {
            case R.id.button2:
                password_chake("2");
                return;
            case R.id.button1:
                password_chake("1");
                return;
            case R.id.button3:
                password_chake("3");
                return;
            case R.id.button4:
                password_chake("4");
                return;
            case R.id.button5:
                password_chake("5");
                return;
            case R.id.button7:
                password_chake("7");
                return;
            case R.id.button8:
                password_chake("8");
                return;
            case R.id.button0:
                password_chake("0");
                return;
            case R.id.button6:
                password_chake("6");
                return;
            case R.id.button9:
                password_chake("9");
                return;
            case R.id.clear:
                password_chake("");
                return;
        }
    }


    /**
     * Example with saved PIN "1234": pressing 1, 2, 3, 4 lights all four dots and then opens
     * MainActivity. Pressing 1, 2, 3, 5 triggers sound, vibration and a reset instead.
     */
    void password_chake(String s){

        // Appending "" leaves count unchanged, so clearing relies on the else branch below.
        count.append(s);
        if(!s.equals("")) {
            String s1 = count.toString();
            switch (s1.length()) {
                case 1:
                    pinDot1.setImageResource(R.drawable.button_bg_click_button);
                    return;
                case 2:
                    pinDot2.setImageResource(R.drawable.button_bg_click_button);
                    return;
                case 3:
                    pinDot3.setImageResource(R.drawable.button_bg_click_button);
                    return;
                case 4:
                    pinDot4.setImageResource(R.drawable.button_bg_click_button);

                    // The PIN is only checked once exactly four digits are typed, so only a saved
                    // four-digit value can ever match.
                    if(conostract.get_shard_str(this,"pass").equals(s1)){
                        finish();
                        startActivity(new Intent(this,MainActivity.class));
                    }else
                    {
                        sound();
                        vibar();
                        // count is emptied first, then the call with "" takes the reset branch to
                        // turn all four dots off.
                        count.delete(0, s1.length());
                        count.setLength(0);
                        password_chake("");
                    }

                    return;
                // Lengths over four, such as presses after a match before the screen closes, are
                // ignored.
                default:
                    return;
            }
        }
        else {
            // With s empty, delete removes nothing; setLength(0) is what empties the buffer.
            count.delete(0, s.length());
            count.setLength(0);
            pinDot1.setImageResource(R.drawable.button_bg);
            pinDot2.setImageResource(R.drawable.button_bg);
            pinDot3.setImageResource(R.drawable.button_bg);
            pinDot4.setImageResource(R.drawable.button_bg);
        }


    }
    //sound button
    void  sound(){
        // A value of 0, which is also the default when unset, means sound is on.
        if(conostract.get_shard_int(this, "sound")==0){

            MediaPlayer mp = MediaPlayer.create(this,R.raw.sss);
            // Each player releases itself when playback ends, so every failed try creates and
            // frees its own.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }
    }

    void vibar(){
        // A value of 0 means vibration is on; it lasts 500 ms.
        if(conostract.get_shard_int(this, "vibration")==0){
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(500);
        }
    }

}
