/*
 * Shows every entry of the device call log, newest first, and lets the user put a tapped number
 * into the BlackList or White_LIST table. onCreateView checks the call-log permission, queries the
 * call log provider and gives the cursor to the inner MyCursorAdapter, which fills each row with a
 * name, number, photo and call-type icon. A row click reads the name and number from that same
 * cursor, checks the number against both tables, and opens one of the dialogClass dialogs.
 * onDestroyView releases the cursor through the adapter.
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

import java.util.List;

public class All_log_num extends Fragment {
    /**
     * Helper for the BlackList and White_LIST tables. It is created on each onCreateView and read
     * by the row click handler.
     */
    DatabaseHelper db;
    /**
     * Call-log rows shared by the adapter and the click handler, so its position must be reset
     * before a clicked row is read. It stays null when permission is missing.
     */
    Cursor managedCursor = null;
    ListView lv;
    /**
     * Kept so onDestroyView can detach and close the cursor. It stays null if the view was never
     * built.
     */
    MyCursorAdapter customAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.call_log_frag, container, false);
        LinearLayout linearLayout=(LinearLayout)rootView.findViewById(R.id.linearLayoutAdView2);
        AdmobAd.showBannerAd(getActivity(),linearLayout,"ca-app-pub-0000000000000000/0000000000");
        db = new DatabaseHelper(getActivity());
        // Without READ_CALL_LOG the fragment returns a null view, so no cursor or adapter is
        // created and customAdapter stays null, which onDestroyView checks.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED ) {
             return null;
        }
        // A null projection and a null selection fetch all columns of all calls. Sorting by DATE
        // DESC puts the most recent call at position 0, so cursor positions match ListView
        // positions.
        managedCursor = getActivity().getContentResolver().query( CallLog.Calls.CONTENT_URI,
                                                null, null, null, android.provider.CallLog.Calls.DATE+" DESC");

        lv=(ListView)rootView.findViewById(R.id.listView2);

        // Flags 0 registers no requery or content observer, so the list shows the log as it was at
        // query time until the view is rebuilt.
        customAdapter = new MyCursorAdapter(getActivity(), managedCursor, 0);
        lv.setAdapter(customAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // the adapter moves the cursor while binding rows, so point it at the clicked row
                managedCursor.moveToPosition(position);
                // CACHED_NAME is the name stored with the call entry and can be null for unknown
                // numbers. It is passed to the add dialogs as it is.
                int nameColumn=managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                int numberColumn=managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
                String name = managedCursor.getString(nameColumn);
                String number = managedCursor.getString(numberColumn);
                // Both lists are read fresh on each click, so a number added through an earlier
                // dialog is found. contains uses exact string equality, so the same number in
                // another format does not match.
                List<String> blackNumbers = db.getAllnumbersFromTable("BlackList");
                List<String> whiteNumbers = db.getAllnumbersFromTable("White_LIST");
                db.closeDB();
                // A BlackList match wins even if the number is also in White_LIST. Only a number
                // in neither table reaches the add dialogs, where a Black_White extra of 1 on the
                // host activity's intent picks black, and any other value, or none, picks white.
                if(blackNumbers.contains(number))
                    dialogClass.UnblockDialog_Black(getActivity());
                else if(whiteNumbers.contains(number))
                    dialogClass.UnblockDialog_White(getActivity());
                else if(getActivity().getIntent().getIntExtra("Black_White",0)==1)
                    dialogClass.showDialog_Black(getActivity(),name,number);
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
     * Binds call-log rows to liiii_log views. newView only inflates and bindView fills every view,
     * so a recycled row is rewritten each time it is bound.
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
            // Reads from the row the adapter has already positioned the cursor on. TYPE is read as
            // a string and parsed below.
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            String Types = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
            // result[0] is used as the display name and result[1] as the photo location for this
            // number.
            String[] result = Utilities.getContactName(getActivity(),number);
            // Without a usable name, the title falls back to the raw number, so an unknown caller
            // shows the number in both text views.
            if (Utilities.isNotEmptyString(result[0])) {
                textViewTitle.setText(result[0]);

            } else {
               textViewTitle.setText(number);
           }
            textViewNumber.setText(number);
            // A null photo loads the placeholder drawable instead of the contact image.
            if (result[1] == null)
                Picasso.with(context).load(R.drawable.empty).into(Prifile);
            else
                Picasso.with(context).load(result[1]).into(Prifile);


            // Only incoming, outgoing and missed types have a case. Any other type value loads no
            // icon.
            switch (Integer.parseInt(Types))
            {
                case CallLog.Calls.INCOMING_TYPE:
                    Picasso.with(context).load(R.drawable.r).into(Type);
                    break;

                case CallLog.Calls.OUTGOING_TYPE:
                    Picasso.with(context).load(R.drawable.o).into(Type);
                    break;

                case CallLog.Calls.MISSED_TYPE:
                    Picasso.with(context).load(R.drawable.m).into(Type);
                    break;
            }
        }

        /**
         * Inflates a row without attaching it to the parent. CursorAdapter then calls bindView to
         * fill it.
         */
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return cursorInflater.inflate(R.layout.liiii_log, parent, false);
        }

    }

}
