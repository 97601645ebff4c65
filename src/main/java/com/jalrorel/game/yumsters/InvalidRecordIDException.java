/*
 * A RecordStoreException subtype for a bad record ID, created with or without a detail message.
 */
package com.jalrorel.game.yumsters;

public class InvalidRecordIDException extends RecordStoreException {

    public InvalidRecordIDException(String message) {
        super(message);
    }

    public InvalidRecordIDException() {
        super();
    }
}
