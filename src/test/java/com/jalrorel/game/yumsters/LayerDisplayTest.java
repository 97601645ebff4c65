package com.jalrorel.game.yumsters;

import static org.junit.Assert.assertNull;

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
	public void missingResourcesGiveNull() {
		assertNull(GetResource.getResourceAsStream("/no/such.dat"));
		assertNull(AppCtrl.getResourceAsAssetFileDescriptor("/sound/no_such.ogg"));
	}
}
