package com.evrofen.jahid.callscreenlock.other;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.evrofen.jahid.callscreenlock.conostract;

public class Utilities {

    /**
     * Int prefs, kept by conostract; 0 when unset.
     */
    public static int getPref(String key, Context context) {
        return conostract.get_shard_int(context, key);
    }

    public static void putPref(String key, int value, Context context) {
        conostract.set_shard_int(context, key, value);
    }

    /**
     * Returns {display name, photo thumbnail URI} of the contact with this number, each null where
     * there is none.
     */
    public static String[] getContactName(Context context, String number) {
        String[] result = new String[2];
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result[0] = cursor.getString(0);
                result[1] = cursor.getString(1);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * True when the string holds a name: not null, not empty and not the text "null".
     */
    public static boolean isNotEmptyString(String s) {
        return s != null && !s.isEmpty() && !s.equals("null");
    }
}
