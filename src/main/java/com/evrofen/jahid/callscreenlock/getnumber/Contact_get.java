/*
 * Lists the device's phone contacts sorted by display name and lets the user file a tapped number
 * in the BlackList or White_LIST table. onCreate queries the phone-number rows, binds name, number
 * and thumbnail through a SimpleCursorAdapter, and wires the click handler, the search view and
 * the about button. A list click, or a suggestion-click intent arriving in onNewIntent, checks the
 * number against both tables and opens the matching dialogClass dialog. getDisplayNameForContact
 * turns a suggestion's contact URI into a name, number and photo. The contacts cursor lives until
 * onDestroy.
 */
package com.evrofen.jahid.callscreenlock.getnumber;

import android.app.ListActivity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.evrofen.jahid.callscreenlock.Database.Block_Array;
import com.evrofen.jahid.callscreenlock.Database.DatabaseHelper;
import com.evrofen.jahid.callscreenlock.R;
import com.evrofen.jahid.callscreenlock.other.About_us;
import com.evrofen.jahid.callscreenlock.other.AdmobAd;
import com.evrofen.jahid.callscreenlock.other.dialogClass;

import java.util.List;

public class Contact_get extends ListActivity {
    ListView lv;
    /**
     * Holds one row per phone number, not per contact, so a contact with two numbers appears
     * twice. It is shared by the adapter and the click handler.
     */
    Cursor cursor1;
    /**
     * A single Block_Array whose fields showDialog overwrites before each insert.
     */
    Block_Array add = null;
    public long getSelectedItemId() {
        return super.getSelectedItemId();
    }
    public int getSelectedItemPosition() {
        return super.getSelectedItemPosition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_get);
        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.linearLayoutAdView2);
        AdmobAd.showBannerAd(this,linearLayout,"ca-app-pub-0000000000000000/0000000000");
        // db must exist before any click or onNewIntent call reads it. The field itself is
        // declared further down in the class.
        db = new DatabaseHelper(this);
        add = new Block_Array();


        // Every phone row is returned. Sorting by display_name keeps each contact's numbers next
        // to each other.
        cursor1 = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                null, "display_name");

        // from and to pair by index: display name goes to textView4, number goes to textView, and
        // the thumbnail URI column, given as a literal name, goes to imageView2.
        String[] from = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,"photo_thumb_uri" };
        int[] to =new int[]{R.id.textView4, R.id.textView, R.id.imageView2};
        SimpleCursorAdapter listadapter = new SimpleCursorAdapter(this,R.layout.liiii, cursor1,from, to  , 0);

       setListAdapter(listadapter);


        lv=getListView();
        // Rows can show a checked state, but the click handler acts only on the tapped position.
        lv.setChoiceMode(lv.CHOICE_MODE_MULTIPLE);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // the adapter moves the cursor while binding rows, so point it at the clicked row
                cursor1.moveToPosition(position);
                // Column indexes are looked up on every click from the shared cursor, after it has
                // been moved to the tapped row.
                int nameColumn=cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberColumn=cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);


                String name = cursor1.getString(nameColumn);
                String number = cursor1.getString(numberColumn);

                // The same order applies as for the other lists: BlackList first, then White_LIST,
                // and only an unlisted number reaches an add dialog chosen by the Black_White
                // extra.
                List<String> blackNumbers = db.getAllnumbersFromTable("BlackList");
                List<String> whiteNumbers = db.getAllnumbersFromTable("White_LIST");
                db.closeDB();

                if(blackNumbers.contains(number))
                    dialogClass.UnblockDialog_Black(Contact_get.this);
                else if(whiteNumbers.contains(number))
                    dialogClass.UnblockDialog_White(Contact_get.this);
                else if(getIntent().getIntExtra("Black_White",0)==1)
                    dialogClass.showDialog_Black(Contact_get.this,name,number);
                else
                    dialogClass.showDialog_White(Contact_get.this,name,number);

            }
        });

        setupSearchView();
        button();


    }
    /**
     * Asks for confirmation, then writes name, number and photo into BlackList through the shared
     * add object. Cancle only dismisses the dialog.
     */
    private void showDialog(String name, String number, String img)
    {
        AlertDialog dialog = null;
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage("Are you Really added to block list selected Phone Number?").setCancelable(true)


                .setPositiveButton("Add Black List", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // All three fields are set before createEntry, because add is reused
                        // across calls and would otherwise carry values from a previous contact.
                        add.name = name;
                        add.number = number;
                        add.img = img;
                        db.createEntry(add,"BlackList");
                        db.closeDB();
                        dialog.cancel();


                    }
                })
                .setNeutralButton("Cancle", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        dialog = alertBuilder.create();
        dialog.show();

    }
    /**
     * Tells the user the number is already present. Its single button only dismisses the dialog.
     */
    private void UnblockDialog()
    {
        AlertDialog dialog = null;
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage("All reday add this Number").setCancelable(true)

                .setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        dialog = alertBuilder.create();
        dialog.show();

    }
    /**
     * Attaches the searchable configuration registered for this activity's component to the
     * layout's SearchView. getSearchableInfo returns null when none is registered.
     */
    private void setupSearchView() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) findViewById(R.id.searchView);

        SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
        searchView.setSearchableInfo(searchableInfo);
    }



    @Override
    protected void onNewIntent(Intent intent) {
        // A tapped suggestion carries the contact URI as intent data. It is resolved to a name and
        // number, then goes through the same table checks as a list click.
        if ("android.provider.Contacts.SEARCH_SUGGESTION_CLICKED".equals(intent.getAction())) {
            String name = getDisplayNameForContact(intent).name;
            String number = getDisplayNameForContact(intent).number;
            List<String> blackNumbers = db.getAllnumbersFromTable("BlackList");
            List<String> whiteNumbers = db.getAllnumbersFromTable("White_LIST");
            db.closeDB();

            if(blackNumbers.contains(number))
                dialogClass.UnblockDialog_Black(Contact_get.this);
            else if(whiteNumbers.contains(number))
                dialogClass.UnblockDialog_White(Contact_get.this);

            else if(getIntent().getIntExtra("Black_White",0)==1)
                dialogClass.showDialog_Black(Contact_get.this,name,number);
            else
                dialogClass.showDialog_White(Contact_get.this,name,number);

        } else if ("android.intent.action.SEARCH".equals(intent.getAction())) {

            // For a typed search, the query text comes from the SearchManager.QUERY extra.
            String queried = intent.getStringExtra(SearchManager.QUERY);

        }
    }
    /**
     * Helper for the BlackList and White_LIST tables, set in onCreate.
     */
    DatabaseHelper db;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor stays open for the adapter for the activity's whole life and is closed only
        // here.
        if (cursor1 != null)
            cursor1.close();
    }

    /**
     * Queries the contact URI and, for each contact row with HAS_PHONE_NUMBER above 0, reads that
     * contact's phone rows. With several rows, the last one read wins. If the URI returns no rows,
     * no field of the returned object is set.
     */
    private Block_Array getDisplayNameForContact(Intent intent) {
        Cursor phones = null;
        String photo = null;
        String number = null;
        Uri uriContact = intent.getData();
        Cursor cur = getContentResolver().query(uriContact, null, null, null, null);
        Block_Array contact = new Block_Array();
        if (cur.getCount() > 0)
        {
            String id = null;
            String name = null;
            while (cur.moveToNext())
            {
                id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                Log.i("Names", name);
                // HAS_PHONE_NUMBER is read as text and parsed. A value of 0 skips the phone query,
                // leaving number and photo as they were.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    // The selection uses a bound argument with the contact _ID, so only this
                    // contact's phone rows are returned.
                    phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    while (phones.moveToNext()) {


                        number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        photo = phones.getString(phones.getColumnIndex("photo_thumb_uri"));

                    }

                    // Each per-contact phone cursor is closed before the next contact row is read.
                    phones.close();
                }

                contact.name =name;
                contact.number = number;
                contact.img = photo;

            }
        }
        cur.close();
        return contact;
    }








    /**
     * Makes the imageView1 in the layout open About_us.
     */
    void button()
    {
        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Contact_get.this, About_us.class));
            }
        });
    }
}
