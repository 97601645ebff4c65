package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerDisplayTest {

	@Before
	public void setUp() {
		AppCtrl.context = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void missingResourcesGiveNull() {
		assertNull(GetResource.getResourceAsStream("/no/such.dat"));
		assertNull(AppCtrl.getResourceAsAssetFileDescriptor("/sound/no_such.ogg"));
	}

	@Test
	public void recordEnumerationWalksBothWaysPastADeletedRecord() throws Exception {
		final RecordStore rs = RecordStore.openRecordStore("walk", true);
		for (int i = 1; i <= 3; i++) {
			rs.addRecord(new byte[] { (byte) (4 - i) }, 0, 1);
		}
		rs.deleteRecord(2);
		final RecordComparator byData = (a, b) -> a[0] < b[0] ? RecordComparator.PRECEDES : RecordComparator.FOLLOWS;
		final Object e = rs.enumerateRecords(null, byData, false);
		assertEquals("3 1 ", walk(e, "hasNextElement", "nextRecordId"));
		assertEquals("3 ", walk(e, "hasPreviousElement", "previousRecordId"));
	}

	/** Ids while has() holds, at most five. */
	private static String walk(Object e, String has, String id) throws Exception {
		final Method h = e.getClass().getMethod(has), n = e.getClass().getMethod(id);
		h.setAccessible(true);
		n.setAccessible(true);
		String s = "";
		for (int i = 0; i < 5 && (Boolean) h.invoke(e); i++) {
			s += n.invoke(e) + " ";
		}
		return s;
	}
}
