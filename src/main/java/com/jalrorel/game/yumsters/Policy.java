package com.jalrorel.game.yumsters;

/**
 * Decides from the licence server's response whether the game may be used.
 */
public interface Policy {

	void processServerResponse(LicenseResponse response, ResponseData rawData);

	boolean allowAccess();
}
