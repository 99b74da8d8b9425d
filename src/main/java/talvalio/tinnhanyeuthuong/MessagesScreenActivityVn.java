/*
 * Shows the Vietnamese category menu. Each of the sixteen category buttons starts
 * ListMessageActivityVn with a TAB_NAME extra and finishes this screen, while Home and the back
 * key go to HomeScreenActivity. onCreate loads the banner AdView and may show a full-screen
 * loading dialog on a random roll. Its one-second Timer ticks, posted to the UI thread, request an
 * interstitial after about one second and close the dialog after about three; the listener shows
 * the ad only while that dialog is up. ListMessageActivityVn comes back with startActivity after
 * this instance has finished, so onCreate and its roll run again on each return.
 */
package talvalio.tinnhanyeuthuong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import talvalio.helpers.PromoDialog;

public class MessagesScreenActivityVn extends Activity
{
	// Button objects
	private Button langManButton;
	private Button symbolButton;
	private Button morningButton;
	private Button goodNightButton;
	private Button totinhButton;
	private Button funnyButton;
	private Button poemButton;
	private Button quoteButton;
	private Button valentineButton;
	private Button womanDayButton;
	private Button pnVnButton;
	private Button memoryButton;
	private Button sorryButton;
	private Button newYearButton;
	private Button userMadeButton;
	private Button favoriteButton;
	private Button homeButton;

	private Activity activity;

	/**
	 * Created once in onCreate, requested only by loadAd at the second tick and shown only from
	 * its listener.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * Non-null only while the countdown runs; loadingTick cancels it and clears it on the fourth
	 * tick.
	 */
	private Timer loadingTimer = null;

    // Loading dialog shown while the interstitial is requested
	private Dialog loadingDialog;

	private int tickCount = 0;// number of seconds since the loading dialog was shown


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages_screen_vn);

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView)this.findViewById(R.id.adView);
		// The banner request does not depend on the roll, so it is made on every creation.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);


		activity = this;


		// Create the interstitial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Show the interstitial if it is ready while the loading dialog is up; otherwise it is kept.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// loadingDialog is null until showLoadingDialog runs, so the null check must come
				// before isShowing.
				if (interstitialAd.isLoaded () && loadingDialog != null && loadingDialog.isShowing ()) {
					interstitialAd.show();
				}
			}
		});


		// Randomly show the loading dialog with an interstitial, or rarely the promo dialog
		Random rand = new Random();
		// nextInt(12) gives 0 to 11, so the loading dialog appears with chance 1/12. Otherwise
		// nextInt(200) must equal 2, giving the promo dialog an overall chance of 11/12 × 1/200 =
		// 11/2400, about 0.46%. The two dialogs never appear together.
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

		// Runs after setContentView, since the buttons are looked up in the inflated
		// messages_screen_vn layout.
		bindButtons();
	}

	/**
	 * Reached only from onCreate; the count starts at tickCount, which is 0 on a fresh instance
	 * and is reset to 0 when a countdown ends.
	 */
	private void showLoadingDialog()
	{
		// Create custom dialog object
		loadingDialog = new Dialog(MessagesScreenActivityVn.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		loadingDialog.setContentView(R.layout.dialog_loading);
		loadingDialog.show();

		// Active timer constructor
		loadingTimer = new Timer();
		// The task runs on the Timer's background thread, so it only forwards the tick.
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
		// Posts each tick to the main thread, where loadAd and Dialog.dismiss can touch views.
		runOnUiThread(loadingTick);
	}

	/**
	 * Ticks come at about 0 s, 1 s, 2 s and 3 s. Count 2 at 1 s requests the ad; count 4 at 3 s
	 * cancels the timer, resets the count and dismisses the dialog. The ad therefore has about two
	 * seconds to load while the dialog shows.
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
	 * Each call builds a new AdRequest; the result arrives asynchronously through the AdListener.
	 */
	private void loadAd() {
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
	}

	private void bindButtons()
	{
		langManButton = (Button)findViewById(R.id.btnLangMan);
		symbolButton = (Button)findViewById(R.id.btnBieuTuong);
		morningButton = (Button)findViewById(R.id.btnBuoiSang);
		goodNightButton = (Button)findViewById(R.id.btnNguNgon);
		totinhButton = (Button)findViewById(R.id.btnToTinh);
		funnyButton = (Button)findViewById(R.id.btnHaiHuoc);
		poemButton = (Button)findViewById(R.id.btnThoTinh);
		quoteButton = (Button)findViewById(R.id.btnDanhNgon);
		valentineButton = (Button)findViewById(R.id.btnValentine);
		womanDayButton = (Button)findViewById(R.id.btnWomanDay);
		pnVnButton = (Button)findViewById(R.id.btnPnVn);
		memoryButton = (Button)findViewById(R.id.btnKyNiem);
		sorryButton = (Button)findViewById(R.id.btnXinLoi);
		newYearButton = (Button)findViewById(R.id.btnNamMoi);
		userMadeButton = (Button)findViewById(R.id.btnTuTao);
		favoriteButton = (Button)findViewById(R.id.btnYeuThich);

		// Each tab name must equal a tabName from AppHelper.getVietnameseCategories, because
		// ListMessageActivityVn resolves TAB_NAME through findTabIndex.
		langManButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("langman");
			}
		});

		symbolButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("bieutuong");
			}
		});

		morningButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("buoisang");
			}
		});

		goodNightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("ngungon");
			}
		});

		totinhButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("totinh");
			}
		});

		funnyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("haihuoc");
			}
		});

		poemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("thotinh");
			}
		});

		quoteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("danhngon");
			}
		});

		valentineButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("valentine");
			}
		});

		womanDayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("womanday");
			}
		});

		pnVnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("pnvn");
			}
		});

		memoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("kyniem");
			}
		});

		sorryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("xinloi");
			}
		});

		newYearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("chuctet");
			}
		});

		userMadeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ListMessageActivityVn compares the current tab name with "TuTao" and "YeuThich"
				// to decide whether to show the add-message button or an empty-list toast.
				openListWithTab("TuTao");
			}
		});

		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openListWithTab("YeuThich");
			}
		});

		// homeButton is bound after the sixteen category buttons and leaves for the home screen
		// instead of the list screen.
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

	private void openListWithTab(String tabName)
	{
		// ListMessageActivityVn reads TAB_NAME in onCreate to select the starting tab and scroll
		// the tab bar to it.
		Intent intent = new Intent(activity, ListMessageActivityVn.class);
		intent.putExtra("TAB_NAME", tabName);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the back key, so the default handling does not also finish this
		// activity; any other key falls through to the Activity default.
		if (keyCode == KeyEvent.KEYCODE_BACK)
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
