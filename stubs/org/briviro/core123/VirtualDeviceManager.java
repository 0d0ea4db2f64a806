// Stand-in for the J2ME runtime's VirtualDeviceManager: makes the view that shows the MIDP screen.
package org.briviro.core123;

import android.app.Activity;

public class VirtualDeviceManager {

	public static VirtualDevice virtualDevice;

	public static void loadVirtualDevice(Activity activity) {
		virtualDevice = new VirtualDevice(activity);
	}
}
