/*
 * RecordStoreException subtype raised when a store's info file is missing and creation was not
 * allowed.
 */
package com.jalrorel.game.yumsters;

public class RecordStoreNotFoundException
extends RecordStoreException
{
  public RecordStoreNotFoundException(String message)
  {
    super(message);
  }

  public RecordStoreNotFoundException()
  {
  }

}
