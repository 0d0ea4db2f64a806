// Stand-in for the J2ME runtime's PlatformRequestListener: who opens a MIDlet's platformRequest URLs.
package org.briviro.util;

import javax.microedition.io.ConnectionNotFoundException;

public interface PlatformRequestListener {

	boolean platformRequest(String url) throws ConnectionNotFoundException;
}
