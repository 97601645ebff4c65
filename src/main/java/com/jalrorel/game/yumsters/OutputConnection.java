package com.jalrorel.game.yumsters;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A Connection that can be written as a raw or a data output stream.
 */
public interface OutputConnection extends Connection {

	OutputStream openOutputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;
}
