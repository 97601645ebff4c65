package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * GObjectList's cursor rules, and play on the first shipped level: a yumster dragged over food of
 * its colour eats it on release, and a bonus on a food place is taken on the way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
		l.add(b);
		l.getLastElement(false);
		l.removeAccessElement();
		l.endSearch();
		assertSame(b, l.getNextElement());
		assertNull(l.getNextElement());
	}

	private static void step() {
		Core.cursor.process();
		for (int i = Core.gmYumsterData.length - 1; i >= 0; i--) {
			Core.gmYumsterData[i].process();
		}
		for (int i = Core.gmMapObjectData.length - 1; i >= 0; i--) {
			Core.gmMapObjectData[i].process();
		}
		if (Core.gCureYum != null && Core.gCureYum.gState != 2 && Core.cursor.gState == 0) {
			Core.gCureYum = null;
			Core.cursor.gState = 1;
		}
	}

	private static void touch(boolean press, boolean drag, int x, int y) {
		Kbd.stilPressed = press;
		Kbd.stilDrag = drag;
		Kbd.stilReleased = !press && !drag;
		Kbd.stilPos.x = x;
		Kbd.stilPos.y = y;
		step();
	}

	private static int centre(GObject place, int axis) {
		return place.gData[3 + axis];
	}

	/** A food place next to cell (x, y) other than not, or null. */
	private static GObject nextPlace(int x, int y, GObject not) {
		int[][] d = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		for (int[] e : d) {
			GObject p = GObject.foodAt(x + e[0], y + e[1]);
			if (p != null && p != not) {
				return p;
			}
		}
		return null;
	}

	private static int beltUnits(int task) {
		int n = 0;
		for (int k = Core.tmTaskList.size - 1; k >= 0; k--) {
			GObject e = Core.tmTaskList.getElementAt(k, true);
			if (e.gState == 1 && e.gData[2] == task) {
				n += e.gData[1];
			}
		}
		return n;
	}

	@Test
	public void yumEatsDraggedFoodOfItsColourAndTakesBonus() {
		AppCtrl.context = Robolectric.buildActivity(Activity.class).setup().get();
		ScreenCanvas.width = 320;
		ScreenCanvas.height = 470;
		Core.init();
		StringManager.items.put(Core.Game_trialLogicHTKeyArr_ref, new long[11]);
		Profile.init();
		Game.stringManager = new StringManager("/translate", true, null);
		Game.soundManager = new SoundManager(Game.soundNames, 0);
		Main.libCanvas = new ScreenCanvas();
		Animation.init("/anims", 1, null);
		// level 5 has a bonus
		Core.lmLoad("/maps/maps", 0, 5);
		assertTrue(Core.gmLevelLoadComplite);

		// a task on the belt and a yumster of its colour with two food places in a row by its hole
		int task = Core.tmTaskList.getElementAt(0, true).gData[2];
		GObject yum = null, p1 = null, p2 = null;
		for (int i = 0; i < Core.gmYumsterData.length && p2 == null; i++) {
			yum = Core.gmYumsterData[i];
			p1 = nextPlace(GObject.toCellX(yum.gPosX), GObject.toCellY(yum.gPosY), null);
			if (yum.gColor == Core.tmTaskColor[task] && p1 != null) {
				p2 = nextPlace(GObject.toCellX(p1.gPosX), GObject.toCellY(p1.gPosY), null);
			}
		}
		assertNotNull(p2);
		GObject[] places = {p1, p2};
		for (GObject p : places) {
			p.setFood(task, false, false);
			Core.gvBusyFoodPlace++;
			Core.fmFoodOnMap[task]++;
		}
		for (int i = 0; i < 20; i++) {
			step();
		}
		int onMap = Core.fmFoodOnMap[task], units = beltUnits(task);

		touch(true, false, yum.gPosX, yum.gPosY);
		assertEquals(2, yum.gState);
		touch(false, true, centre(p1, 0), centre(p1, 1));
		touch(false, true, centre(p2, 0), centre(p2, 1));
		assertEquals(2, Core.gYumFoodList[yum.gData[7]].size);
		touch(false, false, centre(p2, 0), centre(p2, 1));
		assertEquals(3, yum.gState);
		for (int i = 0; i < 200 && yum.gState != 0; i++) {
			step();
		}
		assertEquals(0, yum.gState);
		assertTrue(p1.g_food_place_empty() && p2.g_food_place_empty());
		assertEquals(onMap - 2, Core.fmFoodOnMap[task]);
		assertEquals(Math.max(0, units - 2), beltUnits(task));
		assertEquals(2, Core.fmEatedFood[task]);

		// a bonus put on the first place makes it busy; dragging over it takes it
		int slot = 0;
		while (Core.bmBonusType[slot] == -1) {
			slot++;
		}
		p1.g_food_place_set_bonus(slot);
		Core.gvBusyFoodPlace++;
		assertFalse(p1.g_food_place_empty());
		touch(true, false, yum.gPosX, yum.gPosY);
		touch(false, true, centre(p1, 0), centre(p1, 1));
		assertTrue(Core.bmBonusActivate[slot]);
		assertTrue(p1.g_food_place_empty());
	}
}
