/*
 * Static dialogs shared by the call-log and SMS pickers: two ask before saving a number to the
 * BlackList or White_LIST table, and two only say that the number is already listed. On confirm,
 * the save dialogs build a Block_Array from name, number and contact photo, write it through a new
 * DatabaseHelper and close that helper.
 */
package com.evrofen.jahid.callscreenlock.other;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evrofen.jahid.callscreenlock.Database.Block_Array;
import com.evrofen.jahid.callscreenlock.Database.DatabaseHelper;

public class dialogClass {
    public static void showDialog_Black(final Context context, final String name, final String number) {
        new AlertDialog.Builder(context).setMessage("Are you Really added selected Phone Number?").setCancelable(true)
                .setPositiveButton("Add List", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Block_Array add = new Block_Array();
                        // A null, empty or literal "null" name is replaced by the number, so every
                        // saved entry has a readable name.
                        if (name != null && !name.isEmpty() && !name.equals("null")) {
                            add.name = name;
                        } else {
                            add.name = number;
                        }
                        add.number = number;
                        // The photo is looked up here, at confirm time, rather than passed in by
                        // the caller; index 1 may be null when the contact has no photo.
                        add.img = Utilities.getContactName(context, number)[1];
                        // A helper is opened and closed for each save, so nothing stays open while
                        // the dialog is showing.
                        DatabaseHelper db = new DatabaseHelper(context);
                        // The table name must match the one the pickers read, or their
                        // already-listed check will not see this entry.
                        db.createEntry(add, "BlackList");
                        db.closeDB();
                        dialog.cancel();
                    }
                }).setNeutralButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    /**
     * Same flow as showDialog_Black, but the entry goes to the White_LIST table.
     */
    public static void showDialog_White(final Context context, final String name, final String number) {
        new AlertDialog.Builder(context).setMessage("Are you Really added to white list selected Phone Number?").setCancelable(true)
                .setPositiveButton("Add White List", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Block_Array add = new Block_Array();
                        if (name != null && !name.isEmpty() && !name.equals("null")) {
                            add.name = name;
                        } else {
                            add.name = number;
                        }
                        add.number = number;
                        add.img = Utilities.getContactName(context, number)[1];
                        DatabaseHelper db = new DatabaseHelper(context);
                        db.createEntry(add, "White_LIST");
                        db.closeDB();
                        dialog.cancel();
                    }
                }).setNeutralButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    /**
     * Only tells the user the number is already on the block list; nothing is changed or removed.
     */
    public static void UnblockDialog_Black(Context context) {
        new AlertDialog.Builder(context).setMessage("All reday add this Number.").setCancelable(true)
                .setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    /**
     * Only tells the user the number is already on the allow list; the stored lists are left as
     * they are.
     */
    public static void UnblockDialog_White(Context context) {
        new AlertDialog.Builder(context).setMessage("All reday add this Number White List").setCancelable(true)
                .setPositiveButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
    }
}
