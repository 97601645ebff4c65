/*
 * Objects added to a GObjectList come out newest first, and index lookups outside 0..2 give null.
 * Removing the element the cursor last returned does not stop getNextElement from moving on to the
 * rest.
 */
package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GObjectList's cursor rules.
 */
@RunWith(RobolectricTestRunner.class)
public class GObjectTest {

	@Test
	public void listInsertsAtHeadAndIteratesOnAfterRemoval() {
		GObjectList l = new GObjectList();
		GObject a = new GObject(-1, 0, 0, 0, 0, 0, 4), b = new GObject(-1, 0, 0, 0, 0, 0, 4), c = new GObject(-1, 0, 0, 0, 0, 0, 4);
		l.add(a);
		l.add(b);
		l.add(c);
		assertSame(c, l.getElementAt(0, true));
		assertSame(a, l.getLastElement(true));
		assertNull(l.getElementAt(3, true));
		assertNull(l.getElementAt(-1, true));
		l.endSearch();
		assertSame(c, l.getNextElement());
		l.removeAccessElement();
		assertSame(b, l.getNextElement());
		l.removeAccessElement();
		assertSame(a, l.getNextElement());
		assertNull(l.getNextElement());
		assertEquals(1, l.size);
		// getLastElement(false) reaches a, so removing the accessed element leaves b as the only
		// one.
		l.add(b);
		l.getLastElement(false);
		l.removeAccessElement();
		l.endSearch();
		assertSame(b, l.getNextElement());
		assertNull(l.getNextElement());
	}
}
