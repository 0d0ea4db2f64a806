// Stand-in for the J2ME runtime's MIDP device: hands the MIDlet the files of its jar (here the class path).
package org.briviro.plugin.device;

import java.io.InputStream;

public class MIDPDevice {

	/** The activity sets it to false when its exit dialog closes. */
	public static boolean is_pb;

	/** A file of the MIDlet's jar, with or without a leading '/'; null when there is none. */
	public InputStream getResourceAsStream(String name) {
		return MIDPDevice.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
	}

	/** The jar's files need no closing. */
	public void onDestroy() {
	}
}
