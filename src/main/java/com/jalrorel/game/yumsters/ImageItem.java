package com.jalrorel.game.yumsters;

import android.widget.ImageView;

/**
 * An Item that shows an image; a null image shows nothing.
 */
public class ImageItem extends Item {

	public ImageItem(String label, Image img, int layout, String altText) {
		final ImageView view = new ImageView(AppCtrl.context);
		if (img != null) {
			view.setImageBitmap(img.bitmap);
		}
		view.setContentDescription(altText);
		setLabel(label);
		setMainView(view);
		setLayout(layout);
	}
}
