/*
 * Static helpers that save and read one int or string setting each. Every key is kept in its own
 * SharedPreferences file named after the key. There is also a check for an active network
 * connection.
 */
package com.evrofen.jahid.callscreenlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class conostract
{
    public static void set_shard_int(Context context,String name,int val){

        SharedPreferences prefs_s = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs_s.edit();
        editor.putInt(name,val);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    public static int get_shard_int(Context context,String name){

        SharedPreferences perfs = context.getSharedPreferences(name,Context.MODE_PRIVATE );
        // Returns 0 when the key was never saved.
        return perfs.getInt(name,0);
    }

    public static void set_shard_str(Context context,String name,String val){

        SharedPreferences prefs_s = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs_s.edit();
        editor.putString(name,val);
        editor.commit();
    }

    public static String get_shard_str(Context context,String name){

        SharedPreferences perfs = context.getSharedPreferences(name,Context.MODE_PRIVATE );
        // Returns "" when the key was never saved.
        return perfs.getString(name,"");
    }

    public static boolean neto(Context c){

        ConnectivityManager cmaneger=(ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo=cmaneger.getActiveNetworkInfo();
        // True only when there is an active network that is both available and connected.
        return netinfo!=null && netinfo.isAvailable() && netinfo.isConnected();
    }
}
