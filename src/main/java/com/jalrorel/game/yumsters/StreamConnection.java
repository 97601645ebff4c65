/*
 * Joins the input and output connection interfaces into one type.
 */
package com.jalrorel.game.yumsters;

public interface StreamConnection extends InputConnection, OutputConnection {
}
