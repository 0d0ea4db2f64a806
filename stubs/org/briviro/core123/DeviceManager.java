// Stand-in for the J2ME runtime's DeviceManager: loads the MIDP device the MIDlet reads its files from.
package org.briviro.core123;

import android.content.Context;

import org.briviro.plugin.device.MIDPDevice;

public class DeviceManager {

	public static MIDPDevice device;

	public static void loadDevice(Context context) {
		device = new MIDPDevice();
	}
}
