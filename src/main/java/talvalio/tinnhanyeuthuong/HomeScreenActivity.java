/*
 * Main menu. It starts the ad SDKs and a banner, then rolls at random: a full-screen loading
 * dialog, during which an interstitial is requested, or rarely a PromoDialog. Background music
 * from MusicPlayer starts on every creation, and the sound button toggles it. Menu buttons open
 * other screens and finish this one, while Exit and Back stop the music and call
 * AppRater.showRateDialog. The loading dialog, timer and tickCount are shared by showLoading and
 * tickRunnable.
 */
package talvalio.tinnhanyeuthuong;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import talvalio.helpers.AppHelper;
import talvalio.helpers.AppRater;
import talvalio.helpers.MusicPlayer;
import talvalio.helpers.PromoDialog;

public class HomeScreenActivity extends Activity
{
	private Button optionButton;
	private Button soundButton;
	private Button engButton;
	private Button vnButton;
	private Button moreButton;
	private Button helpButton;
	private Button exitButton;
	private Dialog loadingDialog;
	private Activity activity;
	/**
	 * Built once per creation. It is loaded on the second tick of the loading timer, and its
	 * listener decides whether to show it.
	 */
	private InterstitialAd mInterstitialAd;
    private MusicPlayer musicPlayer;
	
	/**
	 * Non-null only while the loading dialog counts down; tickCount counts its one-second ticks.
	 */
	private Timer timer = null;
    private int tickCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		
		MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		activity = this;
		
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitialAd.setAdListener(new AdListener() {
				// The interstitial is shown only while the loading dialog is up; otherwise it is
				// kept.
				@Override
				public void onAdLoaded() {
				if (mInterstitialAd.isLoaded()
							&& loadingDialog != null
							&& loadingDialog.isShowing()) {
						mInterstitialAd.show();
	                }
	            }
	        });
		
		Random random = new Random();
		// The first draw gives a 1-in-10 chance of the loading dialog. A second draw is made only
		// when that fails, giving 1 in 200 of the remaining cases for the promo.
		if (random.nextInt(10) == 1)
		{
			showLoading();
		}
		else if (random.nextInt(200) == 2)
		{
		   new PromoDialog(this).show();
		}
		
		// Created before setupButtons and the sound listener, both of which use it.
		musicPlayer = new MusicPlayer(activity);

		// Must run before the sound listener below, because it assigns soundButton.
		setupButtons();
		
		// sound toggle
		soundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// The button's tag holds the mute state: "SOUND_OFF" after muting, and an empty
				// string after unmuting.
				if (soundButton.getTag().toString() ==  "SOUND_OFF")
				{
					soundButton.setTag("");
					soundButton.setBackgroundResource(R.drawable.sound_on);
					musicPlayer.play();
				}
				else
				{
					soundButton.setTag("SOUND_OFF");
					soundButton.setBackgroundResource(R.drawable.sound_off);
					musicPlayer.stop();
				}
			}
		});
		
		// Music starts on every creation.
		musicPlayer.play();
	}
	
	private void showLoading()
	{
		// show dialog
		loadingDialog = new Dialog(HomeScreenActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();

     	// start timer
     	timer = new Timer();
     	// The first tick runs at once, then one every 1000 ms, on the Timer's own thread.
     	timer.schedule(new TimerTask() 
     	{
     		@Override
     		public void run() 
     		{
     			HomeScreenActivity.this.onTimerTick();
     		}
     	}, 0, 1000);
	}
	
	private void onTimerTick()
	{
		// Ticks arrive on the Timer thread, so the work is posted to the UI thread, where the
		// dialog and ad are handled.
		runOnUiThread(tickRunnable);
	}
	
    private Runnable tickRunnable = new Runnable() 
    {
        @Override
        public void run() 
        {
        	// Tick 1 runs at 0 s, tick 2 at about 1 s requests the ad, and tick 4 at about 3 s
        	// stops the timer, resets the count and dismisses the dialog. The interstitial
        	// therefore shows only if it loads within about two seconds of the request.
        	tickCount++;
        	
        	if (tickCount == 2)
        		loadAd();
        	
        	if (tickCount == 4)
        	{
            	// stop timer
            	if (timer != null)
            	{
            		timer.cancel();
            	}
            	timer = null;
            	tickCount = 0;

            	// cancel loading dialog
            	loadingDialog.dismiss();	
        	}
        }
    };
    
	/**
	 * Requests a fresh interstitial; showing it is left to onAdLoaded.
	 */
	private void loadAd()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);  
	}
	
	private void setupButtons()
	{
		// find the buttons
		optionButton = (Button) findViewById(R.id.btnOption);
		helpButton = (Button) findViewById(R.id.btnHelp);
		soundButton = (Button) findViewById(R.id.btnSound);
		exitButton = (Button) findViewById(R.id.btnExit);
		vnButton = (Button) findViewById(R.id.btnVn);
		engButton = (Button) findViewById(R.id.btnEng);
		moreButton = (Button) findViewById(R.id.btnMore);
		
		// exit
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exit stops the music, then leaves through the rate dialog, which finishes this
				// screen.
				stopMusic();
				AppRater.showRateDialog(activity);
			}
		});
		
		//button Option
		optionButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				Intent i = new Intent(activity, SignatureActivity.class);
				activity.startActivity(i);
				
				// close this activity
				activity.finish();
			}	
		});
		
		//button More App
		moreButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Tries the market: scheme first, then the web store page. A toast appears only if
				// neither can be opened.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("market://developer?id=ExampleDeveloper"));
				if (!startIfResolvable(i)) {
					i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
					if (!startIfResolvable(i)) {
						Toast.makeText(activity, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
					}
				}
			} 
		});
		
		//button Help
		helpButton.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, HelpActivity.class);
				activity.startActivity(i);
				
				// close this activity
				activity.finish();
			} 
		});
		
		//button VNese
		vnButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
			    Intent i = new Intent(activity, MessagesScreenActivityVn.class);
			    activity.startActivity(i);
					
			    // close this activity
			    activity.finish();
			   } 
		});
				
		//button English
		engButton.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(activity, MessagesScreenActivity.class);
				activity.startActivity(i);
				
				// close this activity
	        	activity.finish();
			}
		});
		
		
		// Adds slide-in animations to the four menu buttons, alternating right and left.
		AppHelper.slideInRight(activity, vnButton);
		AppHelper.slideInLeft(activity, engButton);
		AppHelper.slideInRight(activity, helpButton);
		AppHelper.slideInLeft(activity, moreButton);
	}
	
	/**
	 * Returns false instead of throwing when no app can handle the intent.
	 */
	private boolean startIfResolvable(Intent intent) {
		try {
			startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is consumed and leaves like Exit: the music stops, then the rate dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
		   stopMusic();
		   AppRater.showRateDialog(this);
		   return true;
		}
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}


	/**
	 * Called by Exit and Back before the rate dialog.
	 */
	public void stopMusic()
	{
		musicPlayer.stop();
	}
}
