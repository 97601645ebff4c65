package com.jalrorel.game.yumsters;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The launcher activity. It shows the game's view, creates the one Main of the process and runs
 * or pauses it with the activity.
 */
public class AppCtrl extends Activity {

	/**
	 * Told when the app comes to the front (onStart) and when it leaves it (onStop).
	 */
	public interface ApplicationStatusListener {
		void onStart();

		void onStop();
	}

	public static Activity context = null;
	public static AppCtrl appcontrol = null;
	public static volatile boolean bStatePause = false;
	public static MidletViewCanvas view = null;
	/**
	 * The last frame, when the view has no Surface to draw on (Canvas.repaint).
	 */
	public static Bitmap frame = null;

	private static final Vector vStatusListeners = new Vector();
	private static volatile boolean bDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views of the layer are built with the context, so it is set before anything else.
		context = this;
		appcontrol = this;
		if (MidletAppConfig.FULL_SCREEN) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (MidletAppConfig.KEEP_SCREEN_ON) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		view = new MidletViewCanvas(this);
		setContentView(view);
		view.requestFocus();
		// The game's static state allows one Main per process.
		if (Main.self == null) {
			new Main();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		final Object[] listeners = listeners();
		for (int i = 0; i < listeners.length; i++) {
			((ApplicationStatusListener) listeners[i]).onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		bStatePause = false;
		Main.self.setState(MIDlet.STATE_RUN);
	}

	@Override
	protected void onPause() {
		bStatePause = true;
		Main.self.setState(MIDlet.STATE_PAUSE);
		super.onPause();
	}

	@Override
	protected void onStop() {
		final Object[] listeners = listeners();
		for (int i = 0; i < listeners.length; i++) {
			((ApplicationStatusListener) listeners[i]).onStop();
		}
		super.onStop();
	}

	/**
	 * After the game has ended, the process ends with the activity: the game cannot start again
	 * in it.
	 */
	@Override
	protected void onDestroy() {
		view.destroy();
		super.onDestroy();
		if (bDestroyed) {
			Process.killProcess(Process.myPid());
		}
	}

	/**
	 * Ends the app once the game has ended; later calls do nothing. Called on the game thread.
	 */
	public void destroy() {
		if (bDestroyed) {
			return;
		}
		bDestroyed = true;
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	public static void addApplicationStatusListener(ApplicationStatusListener l) {
		vStatusListeners.addElement(l);
	}

	public static void removeApplicationStatusListener(ApplicationStatusListener l) {
		vStatusListeners.removeElement(l);
	}

	private static Object[] listeners() {
		synchronized (vStatusListeners) {
			return vStatusListeners.toArray();
		}
	}

	/**
	 * The current Displayable if it is a Canvas, else null.
	 */
	public static Canvas getCurrentCanvas() {
		final Displayable d = Display.display.current;
		return (d instanceof Canvas) ? (Canvas) d : null;
	}

	private static String assetName(String name) {
		return name.startsWith("/") ? name.substring(1) : name;
	}

	/**
	 * The asset of that name (a leading '/' is dropped), or null when there is none.
	 */
	public static InputStream getResourceAsStream(String name) {
		try {
			return context.getAssets().open(assetName(name));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The asset's file descriptor, or null when it is missing or stored compressed.
	 */
	public static AssetFileDescriptor getResourceAsAssetFileDescriptor(String name) {
		try {
			return context.getAssets().openFd(assetName(name));
		} catch (IOException e) {
			return null;
		}
	}
}
