/*
 * Help screen with a banner ad. The home button and Back both start HomeScreenActivity and finish
 * this screen.
 */
package talvalio.tinnhanyeuthuong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HelpActivity extends Activity
{
	/**
	 * Keeps this activity so the anonymous click listener can start the next screen and finish
	 * this one.
	 */
	private Activity activity;
	private Button homeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		activity = this;
		
		homeButton  = (Button) findViewById(R.id.btnGoHome);
		homeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
        		Intent i = new Intent(activity, HomeScreenActivity.class);
        		activity.startActivity(i);
       		
        		// close this activity
        		activity.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is consumed by returning true, so the default back behaviour does not run. The home
		// screen takes this screen's place.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			startActivity(new Intent(this, HomeScreenActivity.class));

			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
