package com.evrofen.jahid.callscreenlock;

/**
 * Lock-screen backgrounds, indexed by the "background" pref.
 */
public class WhiteList {
    public static int[] img = {R.drawable.lock_bg};
}
