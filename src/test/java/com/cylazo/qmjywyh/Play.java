/*
 * Scripts a session for inspection by eye: it reads steps from the play system property, runs each
 * one through Host, and after every step saves a PNG of the screen and prints the game mode, menu
 * index and any new dialog or toast. blockExit is installed before the Host, so an app exit
 * becomes a SecurityException that ends the script early instead of the JVM.
 */
package com.cylazo.qmjywyh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import java.io.File;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.briviro.core123.OptionMenuManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: runs BriviroActivity on the Robolectric host, feeds it the steps of -Dplay
 * (separated by ';') and writes the screen as a PNG after each step into -Dplay.out (target/play).
 * Steps: wait MS | key NAME (an Android KEYCODE_ name without the prefix: ENTER, BACK, DPAD_LEFT, 5)
 * | tap X Y (game coordinates, 800x480) | menu about | menu exit | dialog ok | dialog cancel | restart.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		File out = new File(System.getProperty("play.out", "target/play"));
		out.mkdirs();
		Host.blockExit();
		Host host = new Host();
		android.widget.Toast lastToast = null;
		Object lastDialog = null;
		// Without the property, the script is a single 3 s wait and one screenshot.
		String[] steps = System.getProperty("play", "wait 3000").split(";");
		try {
			for (int i = 0; i < steps.length; i++) {
				String step = steps[i].trim();
				String[] w = step.split("\\s+");
				try {
					switch (w[0]) {
					case "wait":
						host.waitMs(Long.parseLong(w[1]));
						break;
					case "key":
						// Prefixes KEYCODE_ after upper-casing, so dpad_left becomes
						// KEYCODE_DPAD_LEFT and 5 becomes KEYCODE_5.
						host.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1].toUpperCase(Locale.ROOT)));
						break;
					case "tap":
						host.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
						break;
					case "menu":
						// Any word other than about selects the exit item.
						host.menu(w[1].equals("about") ? OptionMenuManager.OPTIONMENU_ABOUT
								: OptionMenuManager.OPTIONMENU_EXIT);
						break;
					case "dialog":
						AlertDialog dialog = host.dialog();
						// With no dialog showing, the step only waits.
						if (dialog != null) {
							dialog.getButton(w[1].equals("ok") ? DialogInterface.BUTTON_POSITIVE
									: DialogInterface.BUTTON_NEGATIVE).performClick();
						}
						host.waitMs(300);
						break;
					case "restart":
						// The old Host is stopped first, so its game threads have ended before the
						// new one starts.
						host.stop();
						host = new Host();
						host.waitMs(300);
						break;
					default:
						System.out.println("unknown step: " + step);
					}
				} catch (SecurityException e) {
					System.out.println((i + 1) + " " + step + ": the app exited (" + e.getMessage() + ")");
					return;
				}
				// Runs of characters other than letters and digits become underscores, so step 3
				// "tap 400 240" is saved as 03-tap_400_240.png.
				String name = String.format("%02d-%s.png", i + 1, step.replaceAll("[^A-Za-z0-9]+", "_"));
				ImageIO.write(host.screen(), "png", new File(out, name));
				System.out.println((i + 1) + " " + step + " -> " + new File(out, name)
						+ " (mode " + GameStage.mode + ", menu " + GameStage.menu_curIndex + ")");
				AlertDialog dialog = host.dialog();
				// Each dialog and toast is compared with the one seen after the previous step, so
				// one that stays up is printed only once.
				if (dialog != null && dialog != lastDialog) {
					ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
					System.out.println("   dialog: " + shadow.getTitle() + " | " + shadow.getMessage());
				}
				lastDialog = dialog;
				android.widget.Toast toast = ShadowToast.getLatestToast();
				if (toast != null && toast != lastToast) {
					System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
				}
				lastToast = toast;
			}
		} finally {
			host.stop();
		}
	}
}
