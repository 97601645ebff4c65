/*
 * RecordStoreException subtype, with or without a message, that openRecordStore, addRecord and
 * setRecord declare.
 */
package com.jalrorel.game.yumsters;

public class RecordStoreFullException
    extends RecordStoreException
{
    public RecordStoreFullException(String message)
    {
        super(message);
    }

    public RecordStoreFullException()
    {
    }

}
