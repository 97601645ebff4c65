package com.jalrorel.game.yumsters;

/**
 * Told by a RecordStore of every record added, changed or deleted.
 */
public interface RecordListener {

	void recordAdded(RecordStore recordStore, int recordId);

	void recordChanged(RecordStore recordStore, int recordId);

	void recordDeleted(RecordStore recordStore, int recordId);
}
