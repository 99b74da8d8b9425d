/*
 * The constructor builds the layout and wires the button. show puts the dialog up at once; then,
 * only when a network is available, it loads the banner on a worker thread and hands the bitmap
 * back to the UI thread.
 */
package talvalio.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import talvalio.tinnhanyeuthuong.R;

/**
 * Promotes one app: its banner, fetched through the image cache, and a button that opens its
 * store page.
 */
public class PromoDialog extends Dialog {
	private Activity activity;

	public PromoDialog(Activity act) {
		super(act);
		activity = act;
		setContentView(R.layout.dialog_promo);

		findViewById(R.id.btnPromo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppHelper.openMarketPage(activity, "id=" + activity.getString(R.string.promo_app_id));
				dismiss();
			}
		});
	}

	/**
	 * Shows the dialog and, when a network is there, fetches the banner off the UI thread. No
	 * image is shown if it cannot be had.
	 */
	@Override
	public void show() {
		super.show();
		if (!AppHelper.isNetworkAvailable(activity))
			return;

		final ImageView banner = (ImageView) findViewById(R.id.imgPromo);
		final String url = activity.getString(R.string.promo_banner_url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = AppHelper.loadCachedBitmap(activity.getCacheDir(), url);
				if (bitmap != null) {
					// Views may only be changed on the UI thread, so the bitmap is posted through
					// runOnUiThread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							banner.setImageBitmap(bitmap);
						}
					});
				}
			}
		}).start();
	}
}
