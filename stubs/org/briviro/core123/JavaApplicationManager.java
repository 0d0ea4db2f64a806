// Stand-in for the J2ME runtime's JavaApplicationManager: launches the MIDlet that the manifest names,
// shows its screen on the activity, keeps its RMS in the app's files folder and passes the activity's
// lifecycle and platform requests on to it.
package org.briviro.core123;

import android.content.Context;
import android.util.Log;

import java.io.UncheckedIOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.briviro.util.AndroidActivityProxy;
import org.briviro.util.PlatformRequestListener;

public class JavaApplicationManager {

	/** The application meta-data that names the MIDlet class. */
	public static final String MIDLET_CLASS_KEY = "MIDlet-Class";

	private static JavaApplicationManager instance;

	private AndroidActivityProxy activity;
	private MIDlet midlet;
	private boolean started;

	public static synchronized JavaApplicationManager getInstance() {
		if (instance == null) {
			instance = new JavaApplicationManager();
		}
		return instance;
	}

	/** A new activity gets a MIDlet of its own: the one a previous activity ran is destroyed. */
	public void setBriviroActivity(AndroidActivityProxy proxy) {
		if (activity != proxy && midlet != null) {
			notifyDestroyed();
		}
		activity = proxy;
		OptionMenuManager.setActivity(proxy);
	}

	public void setPlatformRequestListener(final PlatformRequestListener listener) {
		MIDlet.platformRequestHandler = url -> {
			try {
				return listener.platformRequest(url);
			} catch (ConnectionNotFoundException e) {
				throw new UncheckedIOException(e);
			}
		};
	}

	public void initRMS(Context context) {
		RecordStore.setDirectory(context.getFilesDir());
	}

	public MIDlet getCurrentMIDlet() {
		return midlet;
	}

	public void requestMIDletLauncher() {
		String name = activity.getManifestMetaValue(MIDLET_CLASS_KEY);
		try {
			midlet = (MIDlet) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IllegalStateException("No MIDlet " + name, e);
		}
		MIDlet.destroyedListener = () -> activity.getActivity().runOnUiThread(() -> activity.getActivity().finish());
		VirtualDevice view = VirtualDeviceManager.virtualDevice;
		view.setDisplay(Display.getDisplay(midlet));
		activity.changeContentView(view);
		notifyResumed();
	}

	/** Starts or resumes the MIDlet; called again while it runs, it does nothing. */
	public void notifyResumed() {
		if (midlet == null || started) {
			return;
		}
		try {
			midlet.performStartApp();
			started = true;
		} catch (Exception e) {
			Log.w("JavaApplicationManager", "startApp failed", e);
		}
	}

	public void notifyPaused() {
		if (midlet != null && started) {
			started = false;
			midlet.performPauseApp();
		}
	}

	public void notifyDestroyed() {
		if (midlet == null) {
			return;
		}
		try {
			midlet.performDestroyApp(true);
		} catch (Exception e) {
			Log.w("JavaApplicationManager", "destroyApp failed", e);
		}
		midlet = null;
		started = false;
	}
}
