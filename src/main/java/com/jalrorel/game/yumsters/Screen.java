/*
 * Shows a form-style screen as a non-cancelable Android Dialog whose content is a vertical layout
 * inside a ScrollView above a horizontal row of command buttons. Becoming current calls init,
 * which posts dialog creation to the UI thread and polls until that runnable finishes. Leaving
 * calls deinit, which cancels the dialog and polls until dialogScreen is null. Both transitions
 * lock layoutScreenDialog so a show and a hide cannot interleave. Each button carries its Command
 * as its tag, and ScreenLooper passes clicks to the command listener.
 */
package com.jalrorel.game.yumsters;

import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class Screen  extends Displayable {

	public static final String [] signatureCRC32 =  { "", "", "" };

	protected volatile Dialog dialogScreen = null;
	protected ScrollView scrollView = new ScrollView(AppCtrl.context);
	protected LinearLayout layoutScreenDialog = new LinearLayout(AppCtrl.context);
	protected LinearLayout layoutScreenCommands = new LinearLayout(AppCtrl.context);
    protected LinearLayout layoutScreen = new LinearLayout(AppCtrl.context);
	protected ItemStateListener itemStateListener = null;
	protected ScreenLooper screenLooper = null;
	/**
	 * Is true while a posted init runnable is still building the dialog; it is volatile so the
	 * polling thread sees the UI thread's write.
	 */
	private volatile boolean bPrepareDialog = true;
	private volatile Handler handlerScreenLooper = null;

	public Screen() {
		layoutScreen.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layoutScreen);
		layoutScreenCommands.setOrientation(LinearLayout.HORIZONTAL);

		DisplayMetrics dm = new DisplayMetrics();
		AppCtrl.context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Leaves a margin of one seventh of the screen width: on a 700 px wide display, border is
		// 100, so the minimum size is 600 by heightPixels minus 100.
		final int border = dm.widthPixels / 7;
		layoutScreenDialog.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		layoutScreenDialog.setOrientation(LinearLayout.VERTICAL);
		layoutScreenDialog.setMinimumWidth(dm.widthPixels - border);
		layoutScreenDialog.setMinimumHeight(dm.heightPixels - border);
		// Weight 1.0 makes the scroll view take the spare height, which keeps the command row at
		// the bottom at its own height.
		layoutScreenDialog.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		layoutScreenDialog.addView(layoutScreenCommands, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		screenLooper = new ScreenLooper(this);
	}


	@Override
	public void setTitle(String s) {
		super.setTitle(s);
		// When no dialog exists yet, only the stored title changes, and init applies it on
		// creation. Failures are printed, not rethrown.
		try {
			if(dialogScreen != null) {
				dialogScreen.setTitle(s);
			}
		} catch(Exception exc) {
			exc.printStackTrace();
		}
	}

	@Override
	protected void onSetCurrent() {
		synchronized(layoutScreenDialog) {
			// A dialog that already exists and is showing is left as is, so repeated calls do not
			// stack dialogs.
			if((dialogScreen == null)||(!dialogScreen.isShowing())) {
				// display
				init();
			}
		}
	}

	@Override
	protected void onUnsetCurrent() {
		synchronized(layoutScreenDialog) {
			if(dialogScreen != null) {
				// undisplay
				deinit();
			}
		}
	}

	@Override
	public int getWidth() {
		return layoutScreen.getWidth();
	}

	@Override
	public int getHeight() {
		return layoutScreen.getHeight();
	}

	@Override
	public boolean isShown() {
		return ((dialogScreen != null)&&(dialogScreen.isShowing()));
	}

	@Override
	public void addCommand(Command cmd) {
		synchronized(layoutScreenCommands) {
			super.addCommand(cmd);
			Button b = new Button(AppCtrl.context);
			b.setTag(cmd);
			b.setText((cmd.strLongLabel != null) ? (cmd.strLongLabel) : (cmd.strShortLabel));
			b.setOnClickListener(screenLooper);
			// Priority is used as the insert position, clamped to 0..childCount. With two buttons
			// present, priority 4 gives index 2, which appends the button. Equal weights share the
			// row among all buttons.
			int index = cmd.iPriority;
			if(index < 0) {
				index = 0;
			} else if(index > layoutScreenCommands.getChildCount()) {
				index = layoutScreenCommands.getChildCount();
			}
			layoutScreenCommands.addView(b, index, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		}
	}

	@Override
	public void removeCommand(Command cmd) {
		synchronized(layoutScreenCommands) {
			super.removeCommand(cmd);
			int size = layoutScreenCommands.getChildCount();
			for(int i=0; i<size; i++) {
				// Matches by reference on the tag and removes only the first matching button.
				if(layoutScreenCommands.getChildAt(i).getTag() == cmd) {
					layoutScreenCommands.removeViewAt(i);
					break;
				}
			}
		}
	}


	/**
	 * Must run off the UI thread, since it waits for a runnable that the UI thread executes.
	 */
	private final void init() {
		// create
		bPrepareDialog = true;
		AppCtrl.context.runOnUiThread( new Runnable() {
			public void run() {
				dialogScreen = new Dialog(AppCtrl.context);
				dialogScreen.setTitle(strTitle);
				dialogScreen.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
				dialogScreen.setCancelable(false);
				// A dismissed dialog still holds the layout, so it is taken out of it first.
				if(layoutScreenDialog.getParent() != null) {
					((ViewGroup)layoutScreenDialog.getParent()).removeView(layoutScreenDialog);
				}
				dialogScreen.setContentView(layoutScreenDialog);
				dialogScreen.show();
				bPrepareDialog = false;
			}
		});
		// wait
		while(bPrepareDialog) {
			SystemClock.sleep(20);
		}
	}
	private final void deinit() {
		// destroy
		AppCtrl.context.runOnUiThread( new Runnable() {
			public void run() {
				if(dialogScreen != null) {
					dialogScreen.cancel();
					// wait
					while(dialogScreen.isShowing()) {
						SystemClock.sleep(20);
					}
					dialogScreen = null;
				}
			}
		});
		// wait
		while(dialogScreen != null) {
			SystemClock.sleep(20);
		}
	}


	private class ScreenLooper implements View.OnClickListener {
		private Screen parent = null;
		protected ScreenLooper(Screen screen) {
			parent = screen;
		}
		public void onClick(View v) {
			// Clicks are ignored when there is no listener or the tag is not a Command.
			if((v != null)&&(parent.commandListener != null)&&(v.getTag() instanceof Command)) {
				parent.commandListener.commandAction((Command)v.getTag(), parent);
			}
		}
	}
}
