/*
 * Starts the game once per MIDlet instance: the first startApp stores this in instance, sets
 * running and shows a new DeviceUtils. destroyApp only clears running, and quit defers to
 * BriviroActivity.confirmExit.
 */
package com.cylazo.qmjywyh;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: startApp builds the canvas, whose thread runs the game loop while running is true.
 */
public class Main extends MIDlet {

	public static Main instance;
	public static boolean running;

	protected void startApp() {
		// startApp runs again on every resume; the game is built once per MIDlet.
		if (instance != this) {
			instance = this;
			running = true;
			Display.getDisplay(this).setCurrent(new DeviceUtils(this));
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		running = false;
	}

	/** Asks the player to confirm the exit. */
	public static void quit() {
		BriviroActivity.instance.confirmExit();
	}
}
