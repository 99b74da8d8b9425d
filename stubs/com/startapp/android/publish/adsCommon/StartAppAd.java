// Stand-in for the StartApp ad, an outside ad service that is not rebuilt here. It serves no ad and
// only keeps whether the splash ad was turned off.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
	public static boolean splashDisabled = false;

	public static void disableSplash() {
		splashDisabled = true;
	}
}
