package com.jalrorel.game.yumsters;

/**
 * Receives the commands of a Displayable.
 */
public interface CommandListener {

	void commandAction(Command c, Displayable d);
}
