/*
 * Wraps a Robolectric controller for BriviroActivity and supplies timed input. Every wait pumps
 * the main looper, so work the game posts there runs while the game loop runs on its own thread.
 * key, tap and menu each end with waitMs, so the loop gets ticks in which to take the input. stop
 * must run before the next Host is built: it ends the loop through Main.running, joins the game
 * threads and destroys the activity.
 */
package com.cylazo.qmjywyh;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.briviro.core123.VirtualDeviceManager;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs BriviroActivity on the Robolectric host and feeds it what a user does: Android keys, taps at
 * the game's 800x480 coordinates on its view, waits and options-menu items.
 */
class Host {

	final ActivityController<BriviroActivity> controller;
	final BriviroActivity activity;

	Host() {
		controller = Robolectric.buildActivity(BriviroActivity.class).setup();
		activity = controller.get();
	}

	/** Lets the game loop run for ms, while the main looper handles what the game posts to it. */
	void waitMs(long ms) {
		// Idles the looper every 20 ms and once more after the deadline, so tasks posted in the
		// last interval still run; even ms 0 idles twice.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to timeoutMs for cond. */
	boolean waitFor(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		// cond is checked before each wait, so a condition already true returns at once, without
		// pumping the looper.
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			waitMs(20);
		}
		return true;
	}

	void key(int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitMs(150);
	}

	/** Holds the touch for about 100 ms, as a finger does, while the loop runs. */
	void tap(int x, int y) {
		View view = VirtualDeviceManager.virtualDevice;
		// Scales game coordinates to the view's size; on a 1600x960 view, 400,240 becomes 800,480.
		float vx = x * view.getWidth() / (float) Display.WIDTH;
		float vy = y * view.getHeight() / (float) Display.HEIGHT;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, vx, vy, 0));
		// The 100 ms between down and up keeps the touch held across loop ticks, and the event
		// times 0 and 100 match that gap.
		waitMs(100);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, vx, vy, 0));
		waitMs(150);
	}

	/** Opens the options menu and picks the item with this id. */
	void menu(int itemId) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(itemId));
		waitMs(100);
	}

	/** The dialog on top, or null. */
	AlertDialog dialog() {
		// Null when the latest dialog is not an AlertDialog or is no longer showing.
		return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				? (AlertDialog) ShadowDialog.getLatestDialog() : null;
	}

	BufferedImage screen() {
		return Display.getDisplay(Main.instance).getScreen();
	}

	/** Ends the game loop and the activity. */
	void stop() {
		Main.running = false;
		// The game's statics outlive the activity, so its threads (the loop and the loader) must end
		// before the next game starts.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getMethodName().equals("run") && (e.getClassName().equals(DeviceUtils.class.getName())
						|| e.getClassName().equals(GameStage.class.getName()))) {
					try {
						t.join(10000);
					} catch (InterruptedException ex) {
						Thread.currentThread().interrupt();
					}
					break;
				}
			}
		}
		// Runs the lifecycle in order, then idles the looper so the callbacks that the teardown
		// posts also run.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the app's System.exit into a SecurityException, so that it ends no test run. */
	@SuppressWarnings("removal")
	static void blockExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				// Only an exit whose call stack includes BriviroActivity is blocked; exits from
				// elsewhere pass.
				for (StackTraceElement e : new Throwable().getStackTrace()) {
					if (e.getClassName().equals(BriviroActivity.class.getName())) {
						throw new SecurityException("System.exit(" + status + ")");
					}
				}
			}

			// Left empty, so no other permission check fails once this manager is installed.
			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag rather than swallowing it.
			Thread.currentThread().interrupt();
		}
	}
}
