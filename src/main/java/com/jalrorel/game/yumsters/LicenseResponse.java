package com.jalrorel.game.yumsters;

/**
 * Answers a licence server can give. Nothing in the game delivers LICENSED: no licence check runs,
 * so a policy keeps denying access.
 */
public enum LicenseResponse {
	LICENSED,
	RETRY
}
