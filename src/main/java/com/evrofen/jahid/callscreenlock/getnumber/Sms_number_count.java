/*
 * Lists one row per SMS conversation, newest first, under a banner ad, and lets the user put a
 * tapped sender's address on the block or allow list. onCreate shows the ad and opens
 * DatabaseHelper. It then calls Name_cak to query the SMS provider and wire the list, and button
 * to wire the two toolbar icons. MyCursorAdapter turns each address into a contact name and photo.
 * The click listener reads the same cursor at the tapped row, checks both stored lists and opens a
 * dialogClass dialog, and onDestroy closes the cursor kept in the field.
 */
package com.evrofen.jahid.callscreenlock.getnumber;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrofen.jahid.callscreenlock.Database.DatabaseHelper;
import com.evrofen.jahid.callscreenlock.R;
import com.evrofen.jahid.callscreenlock.other.About_us;
import com.evrofen.jahid.callscreenlock.other.AdmobAd;
import com.evrofen.jahid.callscreenlock.other.Setting_Activity;
import com.evrofen.jahid.callscreenlock.other.Utilities;
import com.evrofen.jahid.callscreenlock.other.dialogClass;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Sms_number_count extends AppCompatActivity {
    /**
     * Shared by the adapter and the click listener, so a list position is also a row index in this
     * cursor.
     */
    Cursor cursor;
    ListView lv;
    MyCursorAdapter customAdapter;
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_number_count);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.linearLayoutAdView2);
        AdmobAd.showBannerAd(this, adLayout, "ca-app-pub-0000000000000000/0000000000");
        db = new DatabaseHelper(this);
        Name_cak();
        button();
    }

    void Name_cak() {
        Uri uriSms = Uri.parse("content://sms");
        // The selection text closes the parenthesis the provider puts around the WHERE clause and
        // reopens one after GROUP BY thread_id, so the result has one row per conversation; rows
        // with a null address are dropped.
        cursor = getContentResolver().query(uriSms,
                new String[]{" _id ", " thread_id ", " address ", " date ", " body ", " read "}, " address IS NOT NULL ) GROUP BY ( thread_id ", null, " date DESC ");

        lv = (ListView) findViewById(R.id.listView3);
        customAdapter = new MyCursorAdapter(this, cursor, 0);
        lv.setAdapter(customAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cursor.moveToPosition(position);
                int numberColumn = cursor.getColumnIndex("address");
                String number = cursor.getString(numberColumn);
                // The name comes from a new contact lookup, not from the cursor, and may be null;
                // dialogClass then stores the address as the name.
                String name = Utilities.getContactName(Sms_number_count.this, number)[0];
                // Both lists are read on every tap, and the block list wins when an address is in
                // both.
                List<String> blackNumbers = db.getAllnumbersFromTable("BlackList");
                List<String> whiteNumbers = db.getAllnumbersFromTable("White_LIST");
                db.closeDB();
                if (blackNumbers.contains(number)) {
                    dialogClass.UnblockDialog_Black(Sms_number_count.this);
                } else if (whiteNumbers.contains(number)) {
                    dialogClass.UnblockDialog_White(Sms_number_count.this);
                } else {
                    // A Black_White extra of 1 on the launching Intent offers the block list; a
                    // missing extra or any other value offers the allow list.
                    if (getIntent().getIntExtra("Black_White", 0) == 1) {
                        dialogClass.showDialog_Black(Sms_number_count.this, name, number);
                    } else {
                        dialogClass.showDialog_White(Sms_number_count.this, name, number);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a query that returned no cursor.
        if (cursor != null)
            cursor.close();
    }

    /**
     * Turns epoch milliseconds into Date.toString text in the device's default time zone; for
     * example, 0 gives the epoch instant written as local time, so the same input reads
     * differently under another zone setting.
     */
    public static String millisToDate(long currentTime) {
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        Date date = calendar.getTime();
        return date.toString();
    }

    /**
     * Each icon only starts another activity, and this screen stays below it on the back stack.
     */
    void button() {
        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Sms_number_count.this, About_us.class));
            }
        });
        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Sms_number_count.this, Setting_Activity.class));
            }
        });
    }


    /**
     * Unlike the call-log adapter, rows use the liiii layout and have no call-type icon.
     */
    public class MyCursorAdapter extends CursorAdapter {
        private LayoutInflater cursorInflater;

        public MyCursorAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
            cursorInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView textViewTitle = (TextView) view.findViewById(R.id.textView4);
            TextView textViewNumber = (TextView) view.findViewById(R.id.textView);
            ImageView Prifile = (ImageView) view.findViewById(R.id.imageView2);
            String number = cursor.getString(cursor.getColumnIndex(Telephony.TextBasedSmsColumns.ADDRESS));
            // The contact lookup runs on every bind; index 0 is the name and index 1 is the photo
            // URI string, null when there is no photo.
            String[] name_img = Utilities.getContactName(Sms_number_count.this, number);
            // When the helper rejects the name, the address itself becomes the title.
            if (Utilities.isNotEmptyString(name_img[0])) {
                textViewTitle.setText(name_img[0]);
            } else {
                textViewTitle.setText(number);
            }
            textViewNumber.setText(number);
            // The placeholder also goes through Picasso, so a reused row never keeps another
            // contact's photo.
            if (name_img[1] == null) {
                Picasso.with(context).load(R.drawable.empty).into(Prifile);
            } else {
                Picasso.with(context).load(name_img[1]).into(Prifile);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return cursorInflater.inflate(R.layout.liiii, parent, false);
        }
    }
}
