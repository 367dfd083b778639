/*
 * Lets tests stand in for system providers and for the user. serve registers Rows under each
 * authority and add inserts through the app's resolver. The screens' own queries then reach query
 * here. Each Rows instance keeps its rows in its own in-memory SQLite database, created with the
 * table on first insert. The static helpers click controls, start the screen a click asked for,
 * and read or press the latest dialog, running queued main-thread work after a press.
 */
package com.evrofen.jahid.callscreenlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part under Robolectric: a content provider that serves, from SQLite, the rows a test
 * inserts (a table by the URI's first path segment, or the authority; phone_lookup/NUMBER and
 * contacts/ID look rows up), and the user's steps on the screens.
 */
public class Rows extends ContentProvider {
    /**
     * create(null) gives an in-memory database that lives as long as this provider.
     */
    final SQLiteDatabase db = SQLiteDatabase.create(null);

    static void serve(String... authorities) {
        for (String authority : authorities) Robolectric.setupContentProvider(Rows.class, authority);
    }

    /**
     * Arguments alternate column name and value; Integer values are stored as integers and all
     * others are cast to String, so only strings and null are accepted there.
     */
    static void add(Uri uri, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Integer) values.put((String) pairs[i], (Integer) pairs[i + 1]);
            else values.put((String) pairs[i], (String) pairs[i + 1]);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
    }

    /** Clicks the control and starts the screen that it opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // Robolectric records the started intent but doesn't launch it, so the screen is built
        // here with that intent and its extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Unchecked: the caller's T must match the class the click started.
        Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void idle() {
        // Runs queued main-looper work, such as a fragment transaction a click committed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root that shows this text. */
    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    static View dialog() {
        // Only the most recent dialog is searched, so press and message act on whatever opened
        // last.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the latest dialog. */
    static void press(String button) {
        // No view with this text gives a NullPointerException, failing the test.
        find(dialog(), button).performClick();
        idle();
    }

    /** The title and number that a list row shows. */
    static String row(View row) {
        return ((TextView) row.findViewById(R.id.textView4)).getText() + " " + ((TextView) row.findViewById(R.id.textView)).getText();
    }

    /** The drawable resource that Picasso, loading in the background, puts into the view. */
    static int picture(ImageView view) throws InterruptedException {
        // Waits at most 100 rounds of 100 ms looper time plus 50 ms real sleep, letting the
        // background load post its result.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Columns come from the first insert's keys, untyped, with _id added as the row key.
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY");
        for (String key : values.keySet()) {
            if (!key.equals("_id")) columns.append(", ").append(key);
        }
        // IF NOT EXISTS keeps the first schema, so later inserts into a table may only use its
        // columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (" + columns + ")");
        // The new row id, or -1 when the insert fails, appended to the URI.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table(uri));
        List<String> path = uri.getPathSegments();
        // A two-segment path such as phone_lookup/+15550001 selects one row (data1 = '+15550001');
        // data/phones also has two segments but lists all phones.
        if (path.size() == 2 && !path.get(0).equals("data")) {
            builder.appendWhere(path.get(0).equals("contacts") ? "_id = " : "data1 = ");
            builder.appendWhereEscapeString(path.get(1));
        }
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        return path.isEmpty() ? uri.getAuthority() : path.get(0).equals("phone_lookup") ? "data" : path.get(0);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Delete and update change nothing and report 0 rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
