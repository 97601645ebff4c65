/*
 * RecordStoreException subtype raised by RecordStore methods called on an instance whose open
 * count is zero.
 */
package com.jalrorel.game.yumsters;

public class RecordStoreNotOpenException
    extends RecordStoreException
{
	public RecordStoreNotOpenException(String message)
	{
		super(message);
	}

	public RecordStoreNotOpenException()
	{
	}

}
