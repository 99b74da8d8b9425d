// Stand-in for the StartApp SDK, an outside ad service that is not rebuilt here. It serves no ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
	/**
	 * Empty here; the real init starts the SDK.
	 */
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
