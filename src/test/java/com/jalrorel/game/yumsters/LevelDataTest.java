package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shipped level files: every level of every map file and every survival file loads through
 * Core.lmLoad with the packs it names and counts its busy food places.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelDataTest {

	@Test
	public void everyLevelLoadsWithItsPacks() throws Exception {
		AppCtrl.context = Robolectric.buildActivity(Activity.class).setup().get();
		ScreenCanvas.width = 320;
		ScreenCanvas.height = 470;
		Game.soundManager = new SoundManager(new String[0], 0);
		Main.libCanvas = new ScreenCanvas();
		Core.init();
		StringManager.items.put(Core.Game_trialLogicHTKeyArr_ref, new long[11]);
		Profile.init();
		Animation.init("/anims", 1, null);
		for (int c = 0; c < 7; c++) {
			InputStream in = Main.getResourceAsStream("/maps/maps" + c + ".dat");
			assertEquals("levels of continent " + c, c == 0 ? 10 : 9, in.read());
			for (int level = 1; level <= (c == 0 ? 10 : 9); level++) {
				load("/maps/maps", c, level, false);
			}
			load("/survival/maps", c, 1, true);
		}
		// Egypt's first level: the combo hint (Core.hmCallHint(1)) marks the first pear place in
		// scan order and the two cells under it. The pears are the set ones alone (no share of the
		// food generator, no units on the belt), so whenever the hint comes, the cells are there.
		load("/maps/maps", 0, 1, false);
		for (int i = 0; i < Core.tmLevelTask.length; i++) {
			assertTrue(Core.tmTaskColor[i] != 2 || Core.tmTaskPriority[i] == 0 && Core.tmTaskSize[i] == 0);
		}
		int pears = 0;
		for (int t = 0; t < Core.fmFoodMap.length; t++) {
			for (int n = 0; n < Core.fmFoodMap[t].length; n++) {
				if (Core.fmFoodMap[t][n] != null && Core.fmFoodMap[t][n].gData[0] == 2 && pears++ == 0) {
					assertTrue("pear at row " + t, t + 2 < Core.fmFoodMap.length
							&& Core.fmFoodMap[t + 1][n] != null && Core.fmFoodMap[t + 2][n] != null);
				}
			}
		}
		assertEquals(3, pears);
	}

	private static void load(String path, int c, int level, boolean survival) {
		String where = path + c + " level " + level;
		Core.gmLevelLoadComplite = false;
		Core.lmLoad(path, c, level);
		assertTrue(where, Core.gmLevelLoadComplite);
		assertEquals(where, survival, Core.gmSurvivalMode);
		assertTrue(where, Core.gmYumsterData.length > 0 && Core.gvFoodPlaceCount > 0);
		// busy places: filled food places only
		int busy = 0;
		for (int i = 0; i < Core.gmMapObjectData.length; i++) {
			GObject o = Core.gmMapObjectData[i];
			busy += o.gType == 3 && !o.g_food_place_empty() ? 1 : 0;
		}
		assertEquals(where, busy, Core.gvBusyFoodPlace);
		for (int i = 0; i < Core.gmNeedPacks.length; i++) {
			assertNotNull(where + " pack " + Core.gmNeedPacks[i], Animation.animationData[Core.gmNeedPacks[i]]);
		}
		// every task's fruit is drawable and some yumster has its colour
		for (int t = 0; t < Core.tmLevelTask.length; t++) {
			assertTrue(where, Animation.getFrameCount(Core.tmLevelTask[t]) > 0);
			boolean eater = false;
			for (int y = 0; y < Core.gmYumsterData.length; y++) {
				eater |= Core.gmYumsterData[y].gColor == Core.tmTaskColor[t];
			}
			assertTrue(where + " task " + t, eater);
		}
	}
}
