/*
 * Plain data holder for one contact row: name, number and image.
 */
package com.evrofen.jahid.callscreenlock.Database;

public class Block_Array {

    public String name;
    public String number;
    public String img;

    public long recipientId;

    public Block_Array() {
    }


}
