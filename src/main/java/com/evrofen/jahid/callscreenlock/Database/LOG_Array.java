/*
 * Plain data holder for one call-log row, with its id as text.
 */
package com.evrofen.jahid.callscreenlock.Database;

public class LOG_Array {

    public String name;
    public String number;
    public String img;
    public String date;
    public String id;



    public LOG_Array() {
    }
}
