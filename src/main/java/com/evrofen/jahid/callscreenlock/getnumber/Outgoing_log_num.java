/*
 * Shows the device's outgoing calls, newest first, in a list fragment under a banner ad, and lets
 * the user add a tapped number to the block or allow list. onCreateView queries the call log once
 * and hands the cursor to the inner MyCursorAdapter, which draws each row with a contact name and
 * photo looked up per number. The click listener reads that same cursor at the tapped position,
 * checks both stored lists through DatabaseHelper and opens one of the dialogClass dialogs. The
 * cursor is kept in a field so the click handler can reach it and onDestroyView can release it
 * through the adapter.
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

public class Outgoing_log_num extends Fragment {
    /**
     * Shared by the adapter and the click listener; both depend on it being the adapter's cursor,
     * so a list position is also a cursor row.
     */
    Cursor managedCursor = null;
    ListView lv;
    MyCursorAdapter customAdapter;
    /**
     * Created before the permission check, so it exists even when no list is built.
     */
    DatabaseHelper db;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.call_log_frag, container, false);
        LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutAdView2);
        AdmobAd.showBannerAd(getActivity(), adLayout, "ca-app-pub-0000000000000000/0000000000");
        db = new DatabaseHelper(getActivity());
        // Without READ_CALL_LOG the method returns null, so the fragment has no view, and
        // managedCursor and customAdapter stay null; the null check in onDestroyView covers that
        // case.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            return null;
        }
        // The selection keeps only rows whose TYPE equals the outgoing constant, a null projection
        // returns every column, and DATE DESC puts the most recent call at position 0.
        managedCursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                null, CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE, null, CallLog.Calls.DATE + " DESC");
        lv = (ListView) rootView.findViewById(R.id.listView2);
        customAdapter = new MyCursorAdapter(getActivity(), managedCursor, 0);
        lv.setAdapter(customAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moving the shared cursor also moves the adapter's cursor, which does no harm
                // because CursorAdapter moves it to the right row before each bind.
                managedCursor.moveToPosition(position);
                // CACHED_NAME is the name the call log stored with the call and may be null;
                // dialogClass then stores the number as the name.
                int nameColumn = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                int numberColumn = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
                String name = managedCursor.getString(nameColumn);
                String number = managedCursor.getString(numberColumn);
                // Both lists are read again on every tap, so entries added by an earlier dialog
                // are seen; contains compares whole strings, so a number saved with a country
                // prefix does not match the same number without it.
                List<String> blackNumbers = db.getAllnumbersFromTable("BlackList");
                List<String> whiteNumbers = db.getAllnumbersFromTable("White_LIST");
                db.closeDB();
                // The block list is checked first, so a number that is in both lists gets the
                // block-list message.
                if (blackNumbers.contains(number)) {
                    dialogClass.UnblockDialog_Black(getActivity());
                } else if (whiteNumbers.contains(number)) {
                    dialogClass.UnblockDialog_White(getActivity());
                } else {
                    // The launching Intent picks the list: a Black_White extra of 1 offers the
                    // block list, and a missing extra defaults to 0 and, like any other value,
                    // offers the allow list.
                    if (getActivity().getIntent().getIntExtra("Black_White", 0) == 1) {
                        dialogClass.showDialog_Black(getActivity(), name, number);
                    } else {
                        dialogClass.showDialog_White(getActivity(), name, number);
                    }
                }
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
     * Binds call-log rows to the liiii_log layout; CursorAdapter calls newView only when no row
     * view can be reused, then bindView for every row that becomes visible.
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
            ImageView Type = (ImageView) view.findViewById(R.id.imageView2);
            ImageView Prifile = (ImageView) view.findViewById(R.id.imageView3);
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            // A contact lookup runs on every bind, including rebinds while scrolling; index 0 is
            // read as the display name and index 1 as the photo URI string.
            String[] name_img = Utilities.getContactName(getActivity(), number);
            // The literal text "null" is rejected along with null and empty, so a missing name
            // never shows as that word; the number is shown instead.
            if (name_img[0] != null && !name_img[0].isEmpty() && !name_img[0].equals("null")) {
                textViewTitle.setText(name_img[0]);
            } else {
                textViewTitle.setText(number);
            }
            textViewNumber.setText(number);
            // The placeholder also goes through Picasso, so a reused row view never keeps the
            // previous contact's photo.
            if (name_img[1] == null) {
                Picasso.with(context).load(R.drawable.empty).into(Prifile);
            } else {
                Picasso.with(context).load(name_img[1]).into(Prifile);
            }
            // Every row gets the same type icon, because the query returns only outgoing calls.
            Picasso.with(context).load(R.drawable.o).into(Type);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // attachToRoot is false because the ListView attaches the row itself.
            return cursorInflater.inflate(R.layout.liiii_log, parent, false);
        }
    }
}
