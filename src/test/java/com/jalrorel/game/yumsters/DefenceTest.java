/*
 * Checks with the shipped settings that each of the six defence parameters is zero or below and
 * that ymstr has an empty defence sign, so a new profile is really written: record 1 reads back as
 * an int, the byte 1 and then the profile.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class DefenceTest extends JobsBase {

	@Test
	public void shippedSettingsPassEveryCheckSoProfilesAreSaved() throws Exception {
		start();
		assertTrue(until(() -> Main.isActive, 120000));
		assertEquals(6, Point.strDefenceParamID.length);
		for (String id : Point.strDefenceParamID) {
			String v = Game.stringManager.getProperty(id);
			assertTrue(id + "=" + v, v != null && Integer.parseInt(v) <= 0);
		}
		assertEquals("", GameDialog.getDefenceSign("ymstr"));

		Profile.newProfile("Keeper");
		RecordStore rs = RecordStore.openRecordStore("ymstr", false);
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		dis.readInt();
		assertEquals(1, dis.read());
		assertEquals("Keeper", Profile.loadProfile(dis).name);
	}
}
