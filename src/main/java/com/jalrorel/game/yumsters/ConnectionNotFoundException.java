package com.jalrorel.game.yumsters;

import java.io.IOException;

/**
 * Thrown when a URL names a kind of connection that cannot be made.
 */
public class ConnectionNotFoundException extends IOException {

	public ConnectionNotFoundException(String s) {
		super(s);
	}
}
