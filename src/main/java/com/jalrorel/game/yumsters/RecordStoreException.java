/*
 * Checked exception that RecordStore throws for its failures, with or without a message.
 */
package com.jalrorel.game.yumsters;

public class RecordStoreException
	extends Exception
{
	public RecordStoreException(String message)
	{
		super(message);
	}

	public RecordStoreException()
	{
	}

}
