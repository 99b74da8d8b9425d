// Stand-in for the Google Mobile Ads banner view, an outside ad service that is not rebuilt here.
// It is an empty View that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty in this stub, unlike the real AdView, which requests and shows a banner.
	 */
	public void loadAd(AdRequest request) {
	}
}
