package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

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
	public void setCurrentCanvasBecomesCurrentWithTheViewSize() {
		AppCtrl.view = new MidletViewCanvas(AppCtrl.context);
		final BaseCanvas canvas = new BaseCanvas() {
			public void paintProc(Graphics g) {
				g.setColor(0x00FF00);
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		final Display display = Display.getDisplay(new _EMPTY_MIDLET_());
		display.setCurrent(canvas);
		// Without a size the canvas is not reported yet: the game reads the size only once.
		assertNull(display.getCurrent());
		AppCtrl.view.setCanvasSize(200, 300);
		assertSame(canvas, display.getCurrent());
		assertEquals(300, canvas.getHeight());

		// Without a Surface (as here) a frame is painted into AppCtrl.frame once the view is ready.
		AppCtrl.view.surfaceCreated(AppCtrl.view.surfHolder);
		canvas.redraw();
		assertEquals(0xFF00FF00, AppCtrl.frame.getPixel(199, 299));
	}

	@Test
	public void recordStoreKeepsARecordAcrossClose() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("layertest", true);
		final int id = rs.addRecord(new byte[] { 7, 1, 9 }, 0, 3);
		rs.closeRecordStore();
		rs = RecordStore.openRecordStore("layertest", false);
		assertArrayEquals(new byte[] { 7, 1, 9 }, rs.getRecord(id));
		rs.closeRecordStore();
	}

	@Test
	public void missingResourcesGiveNull() {
		assertNull(GetResource.getResourceAsStream("/no/such.dat"));
		assertNull(AppCtrl.getResourceAsAssetFileDescriptor("/sound/no_such.ogg"));
	}
}
