package com.jalrorel.game.yumsters;

import android.widget.ProgressBar;

/**
 * A bar that shows a value between 0 and a maximum.
 */
public class Gauge extends Item {

	public Gauge(String label, boolean interactive, int maxValue, int initialValue) {
		final ProgressBar bar = new ProgressBar(AppCtrl.context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setMax(maxValue);
		bar.setProgress(initialValue);
		setLabel(label);
		setMainView(bar);
	}
}
