// Stand-in for the Google Mobile Ads listener, an outside ad service that is not rebuilt here.
// The app overrides onAdLoaded(); no ad is ever served, so it is not called.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}
}
