/*
 * Checks parts of the platform layer that need no running game, only a Robolectric activity as
 * context. They cover missing resources, showing a screen again, mapping item layout to Android
 * gravity, GameDialog's table and scroll layout, and walking a record enumeration forward and
 * back.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;

import java.lang.reflect.Method;
import java.util.Arrays;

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
		// Resource lookups and views need a context, so each test gets a fresh activity.
		AppCtrl.context = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void missingResourcesGiveNull() {
		// A missing file must give null rather than an exception.
		assertNull(GetResource.getResourceAsStream("/no/such.dat"));
		assertNull(AppCtrl.getResourceAsAssetFileDescriptor("/sound/no_such.ogg"));
	}

	@Test
	public void screenShowsAgainAndItemsCentre() {
		final TextBox box = new TextBox("t", "x", 5, 0);
		Display.display.setCurrent(box);
		// Clearing the current screen and setting the same box again must show it again.
		Display.display.setCurrent(null);
		Display.display.setCurrent(box);
		assertTrue(box.isShown());
		final StringItem item = new StringItem(null, "x");
		item.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_VCENTER);
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, item.iGravity);
	}

	/**
	 * Builds an element at index i with h in slot 3 and i in slot 12, stores it in dElements and
	 * returns it; the other set slots are fixed values the layout reads.
	 */
	private static int[] element(int i, int h) {
		final int[] e = new int[18];
		e[2] = 10; e[3] = h; e[5] = -1; e[6] = 3; e[8] = 1; e[11] = -1; e[12] = i;
		return GameDialog.dElements[i] = e;
	}

	@Test
	public void dialogLayoutSharesSpareHeightByRowsAndStopsAtItsElements() {
		ScreenCanvas.width = 320;
		ScreenCanvas.height = 470;
		GameDialog.clean();
		GameDialog.initTbl(1);
		GameDialog.createTbl(1, 3, 0, -1);
		for (int r = 0; r < 3; r++)
			GameDialog.addToTbl(0, 0, r, element(r, 10));
		GameDialog.dTblData[0][3] = 100;
		GameDialog.calcTbl(0);
		// Slot 1 of the third row is its placed position, moved down by its share of the spare
		// height.
		assertEquals(71, GameDialog.dElements[2][1]);

		Animation.init("/anims", 1, null);
		GameDialog.clean();
		Arrays.fill(GameDialog.dElements, null);
		element(0, 10);
		GameDialog.dElementsCount = 1;
		// One element in a dialog 1000 high, on a screen 470 high, must turn on the scrolling
		// menu.
		GameDialog.dHeight = 1000;
		GameDialog.calcDialog(-1);
		assertTrue(GameDialog.dScrollMenu);
	}

	@Test
	public void recordEnumerationWalksBothWaysPastADeletedRecord() throws Exception {
		final RecordStore rs = RecordStore.openRecordStore("walk", true);
		for (int i = 1; i <= 3; i++) {
			// Records 1, 2 and 3 hold data 3, 2 and 1, so sorting by data puts record 3 (data 1)
			// first; with record 2 deleted, the forward walk gives "3 1 ".
			rs.addRecord(new byte[] { (byte) (4 - i) }, 0, 1);
		}
		rs.deleteRecord(2);
		final RecordComparator byData = (a, b) -> a[0] < b[0] ? RecordComparator.PRECEDES : RecordComparator.FOLLOWS;
		final Object e = rs.enumerateRecords(null, byData, false);
		assertEquals("3 1 ", walk(e, "hasNextElement", "nextRecordId"));
		// Walking back from where the forward walk stopped gives only 3, so the deleted record is
		// skipped this way too and 1 is not repeated.
		assertEquals("3 ", walk(e, "hasPreviousElement", "previousRecordId"));
	}

	/** Ids while has() holds, at most five. */
	private static String walk(Object e, String has, String id) throws Exception {
		// Both methods are found by name on the enumeration's runtime class and called through
		// reflection.
		final Method h = e.getClass().getMethod(has), n = e.getClass().getMethod(id);
		h.setAccessible(true);
		n.setAccessible(true);
		String s = "";
		// At most five ids, so a has() that stays true cannot loop forever.
		for (int i = 0; i < 5 && (Boolean) h.invoke(e); i++) {
			s += n.invoke(e) + " ";
		}
		return s;
	}
}
