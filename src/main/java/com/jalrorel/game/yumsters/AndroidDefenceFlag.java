package com.jalrorel.game.yumsters;

/**
 * Marks a class of the defence settings; it declares nothing.
 */
public interface AndroidDefenceFlag {
}
