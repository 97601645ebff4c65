package com.jalrorel.game.yumsters;

import java.io.IOException;

/**
 * An HTTP request: method and headers are set first, then the body is written, and the response
 * code, length and body are read.
 */
public interface HttpConnection extends StreamConnection {

	void setRequestMethod(String method) throws IOException;

	void setRequestProperty(String key, String value) throws IOException;

	int getResponseCode() throws IOException;

	/**
	 * The content length of the response, or -1 when the server did not send it.
	 */
	long getLength();
}
