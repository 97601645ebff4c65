/*
 * Decides for each byte-array record whether matches accepts it.
 */
package com.jalrorel.game.yumsters;

public abstract interface RecordFilter
{
    public abstract boolean matches(byte[] candidate);
}
