/*
 * Shows the menu of English message categories. Each of the twelve category buttons starts
 * ListMessageActivity with a TAB_NAME extra naming its category and then finishes this screen,
 * while Home and the back key go to HomeScreenActivity. Every onCreate makes a random roll that
 * may put up a full-screen loading dialog. A one-second Timer then ticks on the UI thread: it
 * requests an interstitial after about one second and closes the dialog after about three. The
 * AdListener shows the interstitial only if it finishes loading while that dialog is still
 * showing; a rarer second roll shows the promo dialog instead.
 */
package talvalio.tinnhanyeuthuong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import talvalio.helpers.PromoDialog;

public class MessagesScreenActivity extends Activity {

	// Button objects
	private Button funnyButton;
	private Button romanticButton;
	private Button goodMorningButton;
	private Button goodNightButton;
	private Button showYourLoveButton;
	private Button loveQuotesButton;
	private Button valentineButton;
	private Button loveSouvenirButton;
	private Button saySorryButton;
	private Button storyButton;
	private Button birthdayButton;
	private Button loveFactButton;
	private Button homeButton;

	// Linear Layout objects
	private LinearLayout parentLayout;

	private Activity activity;

	/**
	 * Created once in onCreate, requested only by loadAd and shown only from its own listener.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * Non-null while the countdown runs; loadingTick cancels it and sets it back to null on the
	 * fourth tick.
	 */
	private Timer loadingTimer = null;

    // Loading dialog shown while the interstitial is requested
	private Dialog loadingDialog;

	private int tickCount = 0;// number of seconds since the loading dialog was shown


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_screen);

		activity = this;

		// Create the interstitial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// loadingDialog stays null unless the roll picked the dialog, hence the null check; an ad
		// that loads after the dialog is dismissed is not shown here.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded () && loadingDialog != null && loadingDialog.isShowing ()) {
					interstitialAd.show();
				}
			}
		});

        // Randomly show the loading dialog with an interstitial, or rarely the promo dialog
		Random rand = new Random();
		// nextInt(12) yields 0 to 11, so the loading dialog comes up with chance 1/12. Otherwise
		// nextInt(200) must hit 2, so the promo dialog's overall chance is 11/12 × 1/200 =
		// 11/2400, about 0.46%. At most one of the two appears per creation.
		int luckyNumber = rand.nextInt(12);
		if(luckyNumber == 1)
		{
			showLoadingDialog();
		}
		else
		{
			luckyNumber = rand.nextInt(200);
			if(luckyNumber == 2)
			{
				new PromoDialog(this).show();
			}
		}

		// Must follow setContentView, because findViewById looks the buttons up in the inflated
		// messages_screen layout.
		bindButtons();

		// get the screen size of device
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int deviceWidth = metrics.widthPixels;
		int deviceHeight = metrics.heightPixels;


		parentLayout = (LinearLayout)findViewById(R.id.parentLayout);
	}

	/**
	 * Called only from onCreate when the roll hits 1; the countdown starts from tickCount, which
	 * loadingTick sets back to 0 when it finishes.
	 */
	private void showLoadingDialog()
	{
		// Create custom dialog object
		loadingDialog = new Dialog(MessagesScreenActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		loadingDialog.setContentView(R.layout.dialog_loading);
		loadingDialog.show();

		// Active timer constructor
		loadingTimer = new Timer();
		// A Timer runs its task on its own background thread, so the task only forwards each tick.
		loadingTimer.schedule(
			new TimerTask()
			{
				@Override
				public void run()
				{
					notifyTick();
				}
			},
			0, 1000 //Execute loadingTick every 1000ms (1 second)
		);
	}

	private void notifyTick()
	{
		// Moves each tick onto the main thread, because loadAd and Dialog.dismiss work with views
		// and must not run on the Timer thread.
		runOnUiThread(loadingTick);
	}

	/**
	 * With delay 0 and period 1000 ms, ticks land at about 0 s (count 1), 1 s (count 2, ad
	 * requested), 2 s (count 3) and 3 s (count 4: timer cancelled, count reset, dialog dismissed).
	 * That gives the ad roughly two seconds to load while the dialog is up.
	 */
	private Runnable loadingTick = new Runnable() {
		public void run() {
			tickCount++;
			if (tickCount == 2) {
				loadAd();
			}
			if (tickCount == 4) {
				tickCount = 0;
				if (loadingTimer != null) {
					loadingTimer.cancel();
				}
				loadingTimer = null;
				loadingDialog.dismiss();
			}
		}
	};

	/**
	 * Builds a new AdRequest on each call; the outcome arrives later through the AdListener set in
	 * onCreate.
	 */
	private void loadAd() {
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * homeButton is looked up last, after the twelve category buttons.
	 */
	private void bindButtons()
	{
		romanticButton = (Button)findViewById(R.id.btnRomantic);
		goodMorningButton = (Button)findViewById(R.id.btnGoodMorning);
		goodNightButton = (Button)findViewById(R.id.btnGoodNight);
		showYourLoveButton = (Button)findViewById(R.id.btnShowYourLove);
		funnyButton = (Button)findViewById(R.id.btnFunny);
		loveQuotesButton = (Button)findViewById(R.id.btnLoveQuotes);
		valentineButton = (Button)findViewById(R.id.btnValentine);
		loveSouvenirButton = (Button)findViewById(R.id.btnLoveSouvenir);
		saySorryButton = (Button)findViewById(R.id.btnSaySorry);
		storyButton = (Button)findViewById(R.id.btnStory);
		birthdayButton = (Button)findViewById(R.id.btnBirthday);
		loveFactButton = (Button)findViewById(R.id.btnLoveFact);

		romanticButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("romantic");
			}
		});

		goodMorningButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("goodmorning");
			}
		});

		goodNightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("goodnight");
			}
		});

		showYourLoveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("showyourlove");
			}
		});

		funnyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("funny");
			}
		});

		loveQuotesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("lovequote");
			}
		});

		valentineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("valentine");
			}
		});

		storyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("Story");
			}
		});

		birthdayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("Birthday");
			}
		});

		loveSouvenirButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("souvenir");
			}
		});

		saySorryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("saysorry");
			}
		});

		loveFactButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("LoveFact");
			}
		});

		homeButton = (Button)findViewById(R.id.btnHome);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, HomeScreenActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}

	/**
	 * finish() removes this screen, so it is not left beneath the list screen.
	 */
	private void openListWithTab(String tabName) {
		Intent intent = new Intent(activity, ListMessageActivity.class);
		intent.putExtra("TAB_NAME", tabName);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the back key so the default handling does not also finish the
		// activity; other keys fall through to the Activity default.
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			Intent intent = new Intent(activity, HomeScreenActivity.class);
			activity.startActivity(intent);
			activity.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
