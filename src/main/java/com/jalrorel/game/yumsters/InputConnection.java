/*
 * Declares a Connection that can open its incoming data as either a plain or a data input stream.
 */
package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public interface InputConnection extends Connection {

    DataInputStream openDataInputStream() throws IOException;
    InputStream openInputStream()                     throws IOException;
}
