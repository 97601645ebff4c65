package com.jalrorel.game.yumsters;

import java.io.IOException;

/**
 * A connection opened by Connector.
 */
public interface Connection {

	void close() throws IOException;
}
