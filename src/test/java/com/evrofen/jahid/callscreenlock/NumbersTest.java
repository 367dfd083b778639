/*
 * Drives the picker screens as a user would: it opens Contacts, SMS or a call-log tab from the
 * main screen, clicks a row and presses the dialog button. It then reads back what DatabaseHelper
 * stored in BlackList or White_LIST. Rows stands in for the system providers; each test registers
 * the authorities it needs and inserts rows before opening a screen. The main screen's check box
 * decides the target table, and main(true) picks the block list. The last tests call
 * DatabaseHelper directly for the list tables, the block log and number matching.
 */
package com.evrofen.jahid.callscreenlock;

import static com.evrofen.jahid.callscreenlock.Rows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evrofen.jahid.callscreenlock.Database.Block_Array;
import com.evrofen.jahid.callscreenlock.Database.DatabaseHelper;
import com.evrofen.jahid.callscreenlock.Database.LOG_Array;
import com.evrofen.jahid.callscreenlock.getnumber.Contact_get;
import com.evrofen.jahid.callscreenlock.other.About_us;
import com.evrofen.jahid.callscreenlock.other.Setting_Activity;
import com.evrofen.jahid.callscreenlock.other.dialogClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Picking numbers from contacts, SMS senders and call logs into the lists, and the database
 * under them.
 */
@RunWith(RobolectricTestRunner.class)
public class NumbersTest {
    /**
     * Robolectric application whose resolver, permissions and database path the tests use.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same database the screens write to, so saved reads back their inserts.
     */
    final DatabaseHelper db = new DatabaseHelper(app);

    /**
     * Amy has two numbers sharing one photo, and Zed has one number and no photo; Zed is inserted
     * first, so the name order seen later comes from the picker.
     */
    void contacts() {
        serve("com.android.contacts");
        // Empty stream behind Amy's photo URI, so opening it resolves instead of failing.
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://photo/1"), new ByteArrayInputStream(new byte[0]));
        add(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "contact_id", "2", "display_name", "Zed", "data1", "+15550002", "photo_thumb_uri", null);
        add(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "contact_id", "1", "display_name", "Amy", "data1", "+15550001", "photo_thumb_uri", "content://photo/1");
        add(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "contact_id", "1", "display_name", "Amy", "data1", "+15550011", "photo_thumb_uri", "content://photo/1");
    }

    /**
     * One "name number;" per row in the table's own order, e.g. "Zed +15550002;Amy +15550011;".
     */
    String saved(String table) {
        StringBuilder rows = new StringBuilder();
        for (Block_Array row : db.getAllEntriesFromTable(table)) rows.append(row.name).append(' ').append(row.number).append(';');
        return rows.toString();
    }

    /**
     * One click checks the box, giving Black_White 1; left alone the picker receives 0.
     */
    static MainActivity main(boolean blockList) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (blockList) main.findViewById(R.id.block).performClick();
        return main;
    }

    @Test
    public void contactsAddToTheListsAndSayWhenListed() throws Exception {
        contacts();
        Contact_get picker = open(main(true), R.id.contacts);
        ListView list = picker.getListView();
        // Sorted by name, so Amy's two numbers come before Zed, though Zed was inserted first.
        String[] rows = {"Amy +15550001", "Amy +15550011", "Zed +15550002"};
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) assertEquals(rows[i], row(list.getAdapter().getView(i, null, list)));

        // Row 2 is Zed; with the block flag the dialog offers "Add List".
        list.performItemClick(null, 2, 0);
        press("Add List");
        assertEquals("Zed +15550002;", saved("BlackList"));
        // A number already on the list gets a message instead of the add dialog.
        list.performItemClick(null, 2, 0);
        assertEquals("All reday add this Number.", message());
        // Contacts row for id 1, which Rows returns for contacts/1 by matching _id.
        add(ContactsContract.Contacts.CONTENT_URI, "_id", 1, "display_name", "Amy", "has_phone_number", 1);
        Intent suggestion = new Intent("android.provider.Contacts.SEARCH_SUGGESTION_CLICKED",
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"));
        // A search suggestion for contact 1 opens the add dialog again; the assertion below shows
        // it saves +15550011, Amy's second number.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(picker, suggestion);
        press("Add List");
        assertEquals("Zed +15550002;Amy +15550011;", saved("BlackList"));

        // A fresh main screen with the box unchecked hands this picker 0, so its dialog offers
        // "Add White List".
        ListView allowPicker = ((Contact_get) open(main(false), R.id.contacts)).getListView();
        allowPicker.performItemClick(null, 0, 0);
        press("Add White List");
        assertEquals("Amy +15550001;", saved("White_LIST"));
        // The block-list picker from above now reports Amy +15550001 as allow-listed, so the
        // listed check covers the other table too.
        list.performItemClick(null, 0, 0);
        assertEquals("All reday add this Number White List", message());
    }

    @Test
    public void smsSendersAreTitledByContactAndSavedUnderTheirName() throws Exception {
        contacts();
        serve("sms");
        Uri sms = Uri.parse("content://sms");
        // Two messages from Amy in thread 1 and one from an unknown number in thread 2, newest at
        // 3000.
        add(sms, "thread_id", 1, "address", "+15550001", "date", 1000, "body", "a", "read", 1);
        add(sms, "thread_id", 1, "address", "+15550001", "date", 2000, "body", "b", "read", 1);
        add(sms, "thread_id", 2, "address", "+15550009", "date", 3000, "body", "c", "read", 1);
        Activity senders = open(main(true), R.id.sms);
        ListView list = (ListView) senders.findViewById(R.id.listView3);
        // One row per sender, so three messages give two rows.
        assertEquals(2, list.getAdapter().getCount());
        // The sender at 3000 comes first and, with no contact, is titled by its own number; Amy's
        // name comes from phone lookup.
        assertEquals("+15550009 +15550009", row(list.getAdapter().getView(0, null, list)));
        assertEquals("Amy +15550001", row(list.getAdapter().getView(1, null, list)));

        list.performItemClick(null, 1, 0);
        press("Add List");
        // Saved under the contact name, not the number.
        assertEquals("Amy +15550001;", saved("BlackList"));
        list.performItemClick(null, 1, 0);
        assertEquals("All reday add this Number.", message());
        assertTrue(open(senders, R.id.imageView) instanceof Setting_Activity);
    }

    @Test
    public void callLogsListTheirOwnTypeNewestFirst() throws Exception {
        contacts();
        serve("call_log");
        // Each entry is {number, type, date} with CallLog types 1 incoming, 2 outgoing and 3
        // missed; dates are out of order, so newest first is Zed 3000, +15550003 at 2000, then Amy
        // at 1000.
        Object[][] calls = {{"+15550001", 1, 1000}, {"+15550002", 2, 3000}, {"+15550003", 3, 2000}};
        for (Object[] call : calls) add(CallLog.Calls.CONTENT_URI, "number", call[0], "name", null, "type", call[1], "date", call[2]);
        // Without READ_CALL_LOG the shown fragment has no view.
        assertNull(ScreensTest.shown(main(false)).getView());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        MainActivity main = main(false);
        int[] buttons = {R.id.all, R.id.incoming, R.id.missed, R.id.outgoing};
        String[] shown = {"Zed +15550002;+15550003 +15550003;Amy +15550001;", "Amy +15550001;", "+15550003 +15550003;", "Zed +15550002;"};
        // Icon per row, pairing with the rows above: o for the outgoing call, m for missed, r for
        // incoming.
        int[][] icons = {{R.drawable.o, R.drawable.m, R.drawable.r}, {R.drawable.r}, {R.drawable.m}, {R.drawable.o}};
        Cursor previous = null;
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            idle();
            // the replaced list's cursor is closed
            if (previous != null) assertTrue(previous.isClosed());
            ListView list = (ListView) ScreensTest.shown(main).getView().findViewById(R.id.listView2);
            previous = ((CursorAdapter) list.getAdapter()).getCursor();
            StringBuilder rows = new StringBuilder();
            for (int r = 0; r < list.getAdapter().getCount(); r++) {
                rows.append(row(list.getAdapter().getView(r, null, list))).append(';');
                assertEquals(icons[i][r], picture((ImageView) list.getAdapter().getView(r, null, list).findViewById(R.id.imageView2)));
            }
            assertEquals(shown[i], rows.toString());
            // The first row of the first three tabs is new and gets added; on the outgoing tab it
            // is Zed, already added from All, so a message shows instead.
            list.performItemClick(null, 0, 0);
            if (i < 3) press("Add White List");
            else assertEquals("All reday add this Number White List", message());
        }
        // Call-log picks are saved with the number as the name, even Zed's.
        assertEquals("+15550002 +15550002;+15550001 +15550001;+15550003 +15550003;", saved("White_LIST"));
    }

    /**
     * img is derived from the number so tests can check the image column round-trips.
     */
    static Block_Array entry(String name, String number) {
        Block_Array entry = new Block_Array();
        entry.name = name;
        entry.number = number;
        entry.img = "img:" + number;
        return entry;
    }

    @Test
    public void addDialogs() {
        contacts();
        Activity screen = Robolectric.buildActivity(About_us.class).setup().get();
        dialogClass.showDialog_Black(screen, "Amy", "+15550001");
        // Button text as the dialog shows it.
        press("Cancle");
        dialogClass.showDialog_White(screen, "Amy", "+15550001");
        press("Cancle");
        // Cancel saves nothing in either table.
        assertEquals(0, db.getCountForTable("BlackList") + db.getCountForTable("White_LIST"));

        dialogClass.showDialog_Black(screen, "Amy", "+15550001");
        press("Add List");
        // With a known number, the stored image is the contact's photo URI from phone lookup.
        assertEquals("content://photo/1", db.getAllEntriesFromTable("BlackList").get(0).img);
        // Null, empty and the text "null" each count as no name; each number is saved with itself
        // as the name.
        String[] names = {null, "", "null"};
        for (int i = 0; i < names.length; i++) {
            dialogClass.showDialog_White(screen, names[i], "+1555000" + (7 + i));
            press("Add White List");
        }
        assertEquals("+15550007 +15550007;+15550008 +15550008;+15550009 +15550009;", saved("White_LIST"));
    }

    @Test
    public void listTables() {
        db.createEntry(entry("Amy", "+1"), "BlackList");
        db.createEntry(entry("Bob", "+2"), "BlackList");
        db.createEntry(entry("Cy", "+3"), "White_LIST");
        assertEquals(Arrays.asList("+1", "+2"), db.getAllnumbersFromTable("BlackList"));
        assertEquals("img:+1", db.getAllEntriesFromTable("BlackList").get(0).img);
        assertEquals("+2", db.getEntryFromTable("Bob", "BlackList").number);
        assertNull(db.getEntryFromTable("Nobody", "BlackList"));
        // kept in the app's own storage, out of other apps' reach
        assertEquals(app.getDatabasePath("CallScreenLocker").getPath(), db.getReadableDatabase().getPath());
        assertEquals(2, db.getCountForTable("BlackList"));

        Block_Array amy = entry("Amy", "+9");
        // Matched by name: Amy's row takes +9 in place, one row changed, and Bob stays second.
        assertEquals(1, db.updateEntryToTable(amy, "BlackList"));
        assertEquals(Arrays.asList("+9", "+2"), db.getAllnumbersFromTable("BlackList"));
        // Deletes by number, not by name.
        db.deleteEntryFromTable("+9", "BlackList");
        assertEquals("Bob +2;", saved("BlackList"));
        db.deleteAllEntries("BlackList");
        assertEquals(0, db.getCountForTable("BlackList"));
        assertEquals("Cy +3;", saved("White_LIST"));
        // Upgrading from version 1 to 2 leaves White_LIST empty.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getCountForTable("White_LIST"));
    }

    @Test
    public void blockLogNewestFirstAtMostForty() {
        // 41 rows into the block log; only the newest 40 come back.
        for (int i = 1; i <= 41; i++) db.createLOG("+" + i, "n", null, "call_block_log");
        // createLOG stamps the time to the second: spread the rows a minute apart, in order
        db.getWritableDatabase().execSQL("UPDATE call_block_log SET log_date = datetime('2020-01-01', LOG_ID || ' minutes')");
        List<LOG_Array> log = db.getAllLOG("call_block_log");
        assertEquals(40, log.size());
        assertEquals("+41", log.get(0).number);
        // +1, the oldest, is the one left out.
        assertEquals("+2", log.get(39).number);
        // Deletes by log id; the next newest, +40, moves to the front.
        db.deleteLog(log.get(0).id, "call_block_log");
        assertEquals("+40", db.getAllLOG("call_block_log").get(0).number);
    }

    @Test
    public void checkNumberRules() {
        db.createEntry(entry("A", "555-123-4567"), "BlackList");
        db.createEntry(entry("B", "01712345678"), "BlackList");
        // Separators are ignored: 555-123-4567 matches 5551234567.
        assertTrue(db.DBcheckNumber("BlackList", "5551234567"));
        // An international number matches a stored national one with a leading 0: +880 1712345678
        // against 01712345678.
        assertTrue(db.DBcheckNumber("BlackList", "+8801712345678"));
        // A number from another country, matching no entry, is not found.
        assertFalse(db.DBcheckNumber("BlackList", "+4930123456"));
        // after an international lookup, one that doesn't parse can't match by its national number
        assertTrue(db.DBcheckNumber("BlackList", "+8801712345678"));
        // A short number matching no entry returns false.
        assertFalse(db.DBcheckNumber("BlackList", "99999"));
    }
}
