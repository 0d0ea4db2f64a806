// Stand-in for the J2ME runtime's AndroidActivityProxy: what the runtime asks of the activity that hosts it.
package org.briviro.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

public interface AndroidActivityProxy {

	void initActivity();

	void initJAM();

	void showAbout();

	void showDialog(String title, View view);

	void changeContentView(View view);

	void changeContentView(int viewId);

	void showExit();

	void safeExit();

	void registerEditText(EditText editText);

	void makeToast(int stringId, int duration);

	Activity getActivity();

	AudioManager getAudioManager();

	TelephonyManager getTelephonyManager();

	NotificationManager getNotificationManager();

	String getManifestMetaValue(String metakey);

	LocationManager getLocationManager();

	ConnectivityManager getConnectivityManager();
}
