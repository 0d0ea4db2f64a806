// Stand-in for the J2ME runtime's OptionMenuManager: the activity's options menu, About and Exit.
package org.briviro.core123;

import android.view.Menu;
import android.view.MenuItem;

import org.briviro.test.R;
import org.briviro.util.AndroidActivityProxy;

public class OptionMenuManager {

	public static final int OPTIONMENU_ABOUT = 64160;
	public static final int OPTIONMENU_EXIT = 64161;

	private static AndroidActivityProxy activity;

	static void setActivity(AndroidActivityProxy proxy) {
		activity = proxy;
	}

	/** The menu always offers About and Exit. */
	public static boolean isEmpty() {
		return false;
	}

	public static boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		menu.add(Menu.NONE, OPTIONMENU_ABOUT, Menu.NONE, R.string.about);
		menu.add(Menu.NONE, OPTIONMENU_EXIT, Menu.NONE, R.string.exit_title);
		return true;
	}

	public static boolean onOptionsItemSelected(MenuItem item) {
		if (activity == null) {
			return false;
		}
		switch (item.getItemId()) {
		case OPTIONMENU_ABOUT:
			activity.showAbout();
			return true;
		case OPTIONMENU_EXIT:
			activity.showExit();
			return true;
		}
		return false;
	}

	public static void recycle() {
		activity = null;
	}
}
