// Stand-in for the Google Mobile Ads entry point, an outside ad service that is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	/**
	 * Empty here, unlike the real SDK setup.
	 */
	public static void initialize(Context context, String appId) {
	}
}
