package com.jalrorel.game.yumsters;

/**
 * A MIDlet that does nothing. Canvas.defenceMidlet holds one.
 */
public class _EMPTY_MIDLET_ extends MIDlet {

	protected void startApp() {
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
