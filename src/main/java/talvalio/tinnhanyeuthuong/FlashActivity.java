/*
 * Splash screen. It counts a launch with AppRater, starts the StartApp SDK, and after 1.6 seconds
 * opens HomeScreenActivity and finishes.
 */
package talvalio.tinnhanyeuthuong;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import talvalio.helpers.AppRater;

public class FlashActivity extends Activity 
{

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flash);

		AppRater.countLaunch(this);
		
        //set timer to run after 1.6s 
		new Handler().postDelayed(new Runnable() 
        {
 
            @Override
            public void run() 
            {
        		Intent i = new Intent(FlashActivity.this, HomeScreenActivity.class);
        		startActivity(i);

        		// close this activity
           		finish();
            }
        }, 1600);
		
		initAds();
	}
	
	private void initAds()
	{
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		
		// Reads "launch_count" from the "apprater" preferences. While it is under 4, the StartApp
		// splash ad is turned off.
		SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
		long count = prefs.getLong("launch_count", 0);
		if (count < 4)
		{
			StartAppAd.disableSplash();
		}
	}
}
