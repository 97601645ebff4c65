package com.jalrorel.game.yumsters;

/**
 * Walks the records of a RecordStore in both directions.
 */
public interface RecordEnumeration {
}
