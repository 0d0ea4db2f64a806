// Stand-in for the J2ME runtime's FeatureManager: this host has no optional features to start, tell or stop.
package org.briviro.core123;

import android.app.Activity;

public class FeatureManager {

	public static void initFeatures(Activity activity) {
	}

	public static void onEvent(int event) {
	}

	public static void destoryFeatures() {
	}
}
