package com.jalrorel.game.yumsters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The game's resources, read from the app's assets.
 */
public final class GetResource {

	private GetResource() {
	}

	/**
	 * The whole resource, as stored, from memory; null when it is missing or cannot be read. A
	 * reader's skip and read then always get every byte they ask for.
	 */
	public static InputStream getResourceAsStream(String name) {
		final InputStream is = AppCtrl.getResourceAsStream(name);
		if (is == null) {
			return null;
		}
		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				baos.write(buf, 0, n);
			}
			return new ByteArrayInputStream(baos.toByteArray());
		} catch (IOException e) {
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Switches to the release settings once (MIDlet.GET_SIGNATURES, the list of XORed resources),
	 * checking the DEX CRC against the expected value the code holds.
	 */
	public static void androidDefence() {
		Item.defenceTextBox.dfnc_calcDEX_CRC(Screen.signatureCRC32[0]);
	}
}
