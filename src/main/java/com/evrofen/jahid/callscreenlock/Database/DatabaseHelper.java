/*
 * Keeps the app's contact lists and call log in one SQLite database, created through
 * SQLiteOpenHelper. There are two list tables with the same name, number and image columns, and
 * one log table with an autoincrement id and a timestamp. Every public method takes the table name
 * from the caller, so the same code serves either list. List rows map to Block_Array and log rows
 * to LOG_Array. DBcheckNumber parses the incoming number with libphonenumber into instance fields
 * and then scans the stored numbers for a loose match.
 */
package com.evrofen.jahid.callscreenlock.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "CallScreenLocker";

    // Table Names
    public static final String TABLE_Black = "BlackList";
    /**
     * Both list tables use the KEY_ columns, so createEntry, getAllEntriesFromTable and the update
     * and delete methods work on either one by name.
     */
    public static final String TABLE_White = "White_LIST";
    public static final String TABLE_LOG = "call_block_log";

    // Common column names
    private static final String KEY_Name = "contact_name";
    private static final String KEY_Number = "contact_number";
    private static final String KEY_IMG = "contact_img";

    //log column
    private static final String LOG_NUMBER = "log_number";
    private static final String LOG_NAME = "LOG_NAME";
    private static final String LOG_IMG = "LOG_IMG";
    private static final String LOG_DATE = "log_date";
    /**
     * Autoincrement key: getAllLOG hands it out as a string in LOG_Array.id, and deleteLog takes
     * it back to remove that one row.
     */
    private static final String LOG_ID = "LOG_ID";

    // Table Create Statements
    private static final String CREATE_TABLE_BlackList = "CREATE TABLE "
            + TABLE_Black + "(" + KEY_Name + " TEXT," + KEY_Number
            + " TEXT, " + KEY_IMG + " TEXT" + ")";

    /**
     * log_date is filled from getDate's fixed-width pattern with zero-padded fields, so text order
     * matches time order and getAllLOG can sort on it directly.
     */
    private static final String CREATE_TABLE_LOG = "CREATE TABLE "
            + TABLE_LOG + "(" + LOG_NUMBER + " TEXT, " + LOG_NAME + " TEXT, "
            + LOG_IMG + " TEXT, " + LOG_DATE + " DATETIME, "
            + LOG_ID + " INTEGER PRIMARY KEY AUTOINCREMENT )";

    /**
     * No key or unique constraint is declared here, so one number can be stored twice, and a
     * delete by number removes every copy.
     */
    private static final String CREATE_TABLE_WhiteList = "CREATE TABLE "
            + TABLE_White + "(" + KEY_Name
            + " TEXT," + KEY_Number
            + " TEXT, " + KEY_IMG + " TEXT" + ")";

    /**
     * Scratch values written by DBcheckNumber on each call; pHonINzero is pHon with a leading 0
     * added.
     */
    int countryCode;
    String pHon;
    String pHonINzero;

    /**
     * The database file is only opened, and onCreate only runs, on the first getReadableDatabase
     * or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_BlackList);
        db.execSQL(CREATE_TABLE_LOG);
        db.execSQL(CREATE_TABLE_WhiteList);

    }

    /**
     * Raising DATABASE_VERSION drops all three tables and rebuilds them empty, so stored lists and
     * log rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_Black);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_White);
        // create new tables
        onCreate(db);
    }

    /**
     * Stores only name, number and img, and returns the new row id, or -1 if the insert fails.
     */
    public long createEntry(Block_Array entry, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_Name, entry.name);
        values.put(KEY_Number, entry.number);
        values.put(KEY_IMG, entry.img);

        // insert row
        return db.insert(tableName, null, values);
    }

    /**
     * The values use the log columns, so tableName must be the log table; LOG_ID is assigned by
     * SQLite and the timestamp is taken at insert time.
     */
    public long createLOG(String number, String log_name, String log_img, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(LOG_NUMBER, number);
        values.put(LOG_NAME, log_name);
        values.put(LOG_IMG, log_img);
        values.put(LOG_DATE, getDate());

        // insert row
        return db.insert(tableName, null, values);
    }

    private String getDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();

        return dateFormat.format(date);
    }


    /**
     * Inserts one row per entry through createEntry; the row ids and any failures are not passed
     * back to the caller.
     */
    public void createEntries(List<Block_Array> entries, String tableName) {
        for (Block_Array entry : entries) {
            createEntry(entry, tableName);
        }
    }

    /**
     * Reads every row, including img, into new Block_Array objects; an empty table gives an empty
     * list, not null.
     */
    public ArrayList<Block_Array> getAllEntriesFromTable(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<Block_Array> entries = new ArrayList<Block_Array>();
        String selectQuery = "SELECT  * FROM " + tableName;

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Block_Array entry = new Block_Array();
                entry.number = c.getString(c.getColumnIndex(KEY_Number));
                entry.name = c.getString(c.getColumnIndex(KEY_Name));
                entry.img = c.getString(c.getColumnIndex(KEY_IMG));

                // adding to the list
                entries.add(entry);
            } while (c.moveToNext());
        }
        c.close();
        return entries;
    }

    /**
     * Returns at most the 40 newest rows by log_date; older rows stay in the table but are not
     * returned.
     */
    public ArrayList<LOG_Array> getAllLOG(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<LOG_Array> entries = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " +
                tableName + " ORDER BY log_date DESC Limit 40";

        Log.e(LOG, selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                LOG_Array entry = new LOG_Array();
                entry.number = c.getString(c.getColumnIndex(LOG_NUMBER));
                entry.date = c.getString(c.getColumnIndex(LOG_DATE));
                entry.name = c.getString(c.getColumnIndex(LOG_NAME));
                entry.img = c.getString(c.getColumnIndex(LOG_IMG));
                entry.id = c.getString(c.getColumnIndex(LOG_ID));
                // adding to the list
                entries.add(entry);
            } while (c.moveToNext());
        }
        c.close();
        return entries;
    }

    /**
     * The lookup itself is parameterised on the exact name, while selectQuery is only built for
     * the log line. Only the first matching row is read, and its img is left null.
     */
    public Block_Array getEntryFromTable(String name, String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + tableName + " WHERE " + KEY_Name + " = " + name;
        Cursor c = db.query(tableName, null, KEY_Name + "=?", new String[]{name}, null, null, null);

        Log.e(LOG, selectQuery);

        // null when no row has that name
        if (c != null && !c.moveToFirst()) {
            c.close();
            return null;
        }

        Block_Array entry = new Block_Array();
        entry.number = c.getString(c.getColumnIndex(KEY_Number));
        entry.name = c.getString(c.getColumnIndex(KEY_Name));
        c.close();
        return entry;
    }

    /**
     * Numbers come back as stored, with any dashes kept; an empty table gives an empty list.
     */
    public List<String> getAllnumbersFromTable(String tableName) {
        List<String> numbers = new ArrayList<String>();
        String selectQuery = "SELECT  " + KEY_Number + " FROM " + tableName;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
// looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {

                numbers.add(c.getString(c.getColumnIndex(KEY_Number)));
            } while (c.moveToNext());
        }
        c.close();
        return numbers;
    }

    /**
     * Returns true as soon as any stored number matches in one of several substring forms. Without
     * a region, parsing only succeeds for international numbers starting with +. Otherwise the
     * exception is printed and only the raw forms are compared. Example: "+441234567890" parses to
     * pHon "1234567890" and pHonINzero "01234567890", so a stored "0123-456-7890", which becomes
     * "01234567890", returns true.
     */
    public Boolean DBcheckNumber(String tableName, String number) {
        String selectQuery = "SELECT  " + KEY_Number + " FROM " + tableName;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        PhoneNumberUtil instance = PhoneNumberUtil.getInstance();

        // clear values left over from an earlier lookup
        pHon = null;
        pHonINzero = null;

        try {

            Phonenumber.PhoneNumber numberProto = instance.parse(number, "");
            countryCode = numberProto.getCountryCode();
            pHon = numberProto.getNationalNumber() + "";
            pHonINzero = "0" + pHon;

        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        if (c.moveToFirst()) {
            do {
                String s = c.getString(c.getColumnIndex(KEY_Number));
                // Only dashes are removed from the stored value; spaces and brackets stay, so they
                // can still block a match.
                String d = s.replace("-", "");

                // Lets an incoming "+123…" match a stored number saved without the plus.
                String whithOutPlus = number.replace("+", "");

                // Each test is contains, not equality, so any stored value that includes the
                // incoming form as a substring counts. The cursor is closed before the early
                // return.
                if (s.contains(number)
                        || d.contains(number)
                        || (pHon != null && (d.contains(pHon) || d.contains(pHonINzero)))
                        || s.contains(whithOutPlus) || d.contains(whithOutPlus)) {
                    c.close();
                    return true;
                }
            } while (c.moveToNext());
        }
        c.close();

        return false;
    }

    /**
     * Counts rows by loading the full SELECT and reading getCount.
     */
    public int getCountForTable(String tableName) {
        String countQuery = "SELECT  * FROM " + tableName;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    /**
     * Rows are matched by name, so every row with that name gets the new number. img is left
     * unchanged, and the number of rows changed is returned.
     */
    public int updateEntryToTable(Block_Array entry, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_Name, entry.name);
        values.put(KEY_Number, entry.number);
        return db.update(tableName, values, KEY_Name + " = ?", new String[]{String.valueOf(entry.name)});
    }

    /**
     * Removes every row whose stored number equals this exact string, dashes included.
     */
    public void deleteEntryFromTable(String number, String TableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TableName, KEY_Number + " = ?",
                new String[]{String.valueOf(number)});
    }

    public void deleteLog(String id, String TableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TableName, LOG_ID + " = ?",
                new String[]{String.valueOf(id)});


    }

    /**
     * A null where clause deletes all rows in the table.
     */
    public void deleteAllEntries(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, null, null);
    }

    /**
     * getReadableDatabase opens the database if it is not already open before closing it. A later
     * get call on the helper opens it again.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
}
