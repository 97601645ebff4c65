/*
 * Turns an http or https URL into an HttpConnection that wraps a java.net HttpURLConnection; any
 * other URL throws ConnectionNotFoundException. The adapter hands each call straight to the
 * wrapped connection, and the request carries a body only once openOutputStream has been called.
 */
package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens connections by URL. Only http and https are known; they become an HttpConnection over
 * java.net.
 */
public class Connector {

	/**
	 * Only static methods are used, so no instance is ever made.
	 */
	private Connector() {
	}

	public static Connection open(String url, int mode) throws IOException {
		return open(url, mode, false);
	}

	/**
	 * mode (1 read, 2 write, 3 both) and timeouts change nothing: the request writes a body only
	 * when its output stream is opened.
	 */
	public static Connection open(String url, int mode, boolean timeouts) throws IOException {
		// A null URL also lands here, and the exception then carries a null message.
		if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
			throw new ConnectionNotFoundException(url);
		}
		// openConnection does not connect yet; for these two schemes it returns an
		// HttpURLConnection, so the cast holds.
		return new HttpURLConnectionAdapter((HttpURLConnection) new URL(url).openConnection());
	}

	private static final class HttpURLConnectionAdapter implements HttpConnection {
		private final HttpURLConnection connection;

		private HttpURLConnectionAdapter(HttpURLConnection connection) {
			this.connection = connection;
		}

		public void setRequestMethod(String method) throws IOException {
			connection.setRequestMethod(method);
		}

		public void setRequestProperty(String key, String value) throws IOException {
			connection.setRequestProperty(key, value);
		}

		public OutputStream openOutputStream() throws IOException {
			// HttpURLConnection refuses getOutputStream unless doOutput is set first.
			connection.setDoOutput(true);
			return connection.getOutputStream();
		}

		public DataOutputStream openDataOutputStream() throws IOException {
			return new DataOutputStream(openOutputStream());
		}

		public InputStream openInputStream() throws IOException {
			return connection.getInputStream();
		}

		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream(openInputStream());
		}

		public int getResponseCode() throws IOException {
			return connection.getResponseCode();
		}

		/**
		 * This is -1 when the server sends no length.
		 */
		public long getLength() {
			return connection.getContentLength();
		}

		public void close() throws IOException {
			connection.disconnect();
		}
	}
}
