/*
 * Orders two byte-array records, returning PRECEDES, FOLLOWS or EQUIVALENT.
 */
package com.jalrorel.game.yumsters;

public abstract interface RecordComparator {
    public static final int EQUIVALENT = 0;
    public static final int FOLLOWS = 1;
    public static final int PRECEDES = -1;
    public abstract int compare(byte[] rec1, byte[] rec2);
}
