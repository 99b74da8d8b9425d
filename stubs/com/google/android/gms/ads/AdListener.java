// Stand-in for the Google Mobile Ads listener, an outside ad service that is not rebuilt here.
// The app overrides onAdLoaded() and a(), the name an obfuscated SDK gives the same callback;
// no ad is ever served, so neither is called.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}

	public void a() {
	}
}
