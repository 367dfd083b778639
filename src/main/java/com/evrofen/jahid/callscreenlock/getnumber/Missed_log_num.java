/*
 * Shows only the missed calls from the device call log, newest first, and lets the user file a
 * tapped number in the BlackList or White_LIST table. onCreateView checks the call-log permission,
 * queries with a TYPE filter, and hands the cursor to the inner MyCursorAdapter, which binds name,
 * number, photo and a fixed missed-call icon. A click moves that same cursor to the tapped row,
 * checks the number against both tables, and opens a dialogClass dialog. onDestroyView releases
 * the cursor.
 */
package com.evrofen.jahid.callscreenlock.getnumber;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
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
import com.evrofen.jahid.callscreenlock.other.AdmobAd;
import com.evrofen.jahid.callscreenlock.other.Utilities;
import com.evrofen.jahid.callscreenlock.other.dialogClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Missed_log_num extends Fragment {
    DatabaseHelper db;
    /**
     * Missed-call rows shared by the adapter and the click handler. It stays null without
     * permission.
     */
    Cursor managedCursor = null;
    ListView lv;
    ArrayList<String> A_name = new ArrayList<>();
    ArrayList<String> A_number = new ArrayList<>();

    /**
     * Kept so onDestroyView can close the cursor. It stays null when no view was built.
     */
    MyCursorAdapter customAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.call_log_frag, container, false);
        LinearLayout linearLayout=(LinearLayout)rootView.findViewById(R.id.linearLayoutAdView2);
        AdmobAd.showBannerAd(getActivity(),linearLayout,"ca-app-pub-0000000000000000/0000000000");
        db = new DatabaseHelper(getActivity());

        // Without READ_CALL_LOG a null view is returned before any query, so customAdapter remains
        // null.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED ) {
             return null;
        }

        // The selection is TYPE equal to the MISSED_TYPE constant, inlined into the string, so
        // only missed calls come back. DATE DESC makes position 0 the latest missed call.
        managedCursor = getActivity().getContentResolver().query    (CallLog.Calls.CONTENT_URI,
                                                                null,
                CallLog.Calls.TYPE + "="+CallLog.Calls.MISSED_TYPE  ,
                null,
                CallLog.Calls.DATE + " DESC");



        lv=(ListView)rootView.findViewById(R.id.listView2);

        // With flags 0 no observer is registered, so calls missed after this query show up only
        // when the view is recreated.
        customAdapter = new MyCursorAdapter(getActivity(), managedCursor, 0);
        lv.setAdapter(customAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // the adapter moves the cursor while binding rows, so point it at the clicked row
                managedCursor.moveToPosition(position);
                int nameColumn=managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                int numberColumn=managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
                String name = managedCursor.getString(nameColumn);
                String number = managedCursor.getString(numberColumn);
                // Fresh reads on each click pick up numbers added from earlier dialogs.
                // List.contains compares whole strings exactly.
                List<String> blackNumbers = db.getAllnumbersFromTable("BlackList");
                List<String> whiteNumbers = db.getAllnumbersFromTable("White_LIST");
                db.closeDB();
                // A number in BlackList gets the black unblock dialog even if White_LIST also
                // holds it. The add dialogs are reached only for numbers in neither table.
                if(blackNumbers.contains(number))
                    dialogClass.UnblockDialog_Black(getActivity());
                else if(whiteNumbers.contains(number))
                    dialogClass.UnblockDialog_White(getActivity());

                else if(getActivity().getIntent().getIntExtra("Black_White",0)==1)
                    dialogClass.showDialog_Black(getActivity(),name,number );
                else
                    dialogClass.showDialog_White(getActivity(),name,number);

            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // closes the call-log cursor; the next view queries again
        if (customAdapter != null)
            customAdapter.changeCursor(null);
    }

    /**
     * Binds missed-call rows into liiii_log views. All four views are set on each bind, so
     * recycling leaves nothing stale.
     */
    public class MyCursorAdapter extends CursorAdapter {
        private LayoutInflater cursorInflater;

        public MyCursorAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
            cursorInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void bindView(View view, Context context, Cursor cursor) {
            TextView textViewTitle = (TextView) view.findViewById(R.id.textView4);
            TextView textViewNumber = (TextView) view.findViewById(R.id.textView);
            ImageView Type = (ImageView) view.findViewById(R.id.imageView2);
            ImageView Prifile = (ImageView) view.findViewById(R.id.imageView3);
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            // result[0] is used as the contact name and result[1] as the photo location.
            String[] result = Utilities.getContactName(getActivity(),number);
           // The raw number becomes the title when the name is null, empty or the text null.
           if(result[0] == null || result[0].isEmpty() || result[0].equals("null"))
           {
               textViewTitle.setText(number);
           }else
           {
               textViewTitle.setText(result[0]);
           }
            textViewNumber.setText(number);
            // A null photo location loads the empty placeholder drawable.
            if (result[1] == null)
                Picasso.with(context).load(R.drawable.empty).into(Prifile);
            else
                Picasso.with(context).load(result[1]).into(Prifile);


            // The query admits only missed calls, so the missed-call icon is used for every row.
            Picasso.with(context).load(R.drawable.m).into(Type);
        }

        /**
         * Inflates a detached row that bindView fills afterwards.
         */
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return cursorInflater.inflate(R.layout.liiii_log, parent, false);
        }

    }

}
