/*
 * Shows one message at a time from a set of tabbed categories. The user moves through them with
 * buttons or horizontal swipes, and can send, share, copy, favorite, edit or delete the current
 * message. onCreate builds the tabs from AppHelper.getVietnameseCategories and selects the tab and
 * position passed in the intent. refreshTabView and updateMessageView then render the message at
 * that tab's TextSource.readPosition, the per-tab cursor that navigation, favorites and delete all
 * move. Send, share and copy append the saved signature when it is enabled, and may pass the text
 * through AccentRemover depending on a saved option. Tab and message changes sometimes open, by
 * random draw, a timed loading screen during which an interstitial ad is requested.
 */
package talvalio.tinnhanyeuthuong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import talvalio.helpers.AccentRemover;
import talvalio.helpers.AppHelper;
import talvalio.helpers.CipherFiles;
import talvalio.helpers.PromoDialog;

public class SendMessageActivityVn extends Activity{
	private TextView txtMsg;
	private Button btnFavor, btnHome;
	private Activity activity;
	/**
	 * Touch coordinates saved on ACTION_DOWN and ACTION_UP by onMessageTouch; their difference
	 * decides whether a swipe happened.
	 */
	private float downX, upX;
	private float downY, upY;
	private Intent shareIntent;
	/**
	 * Static, so the empty-favorites toast in refreshTabView appears at most once while the class
	 * stays loaded, even across new instances of this activity.
	 */
	private static boolean favoriteWarningShown = false;
	private LinearLayout parentSendMsg;
	/**
	 * Category sources in the same order the tabs are added in onCreate, so an index here is also
	 * the TabHost tab index. Each keeps its own readPosition, so returning to a tab shows the
	 * message last viewed there.
	 */
	private ArrayList<TextSource> tabs;
	/**
	 * favoriteTab is resolved once in onCreate from the name "YeuThich"; currentTab follows every
	 * tab change.
	 */
	private int currentTab = 0, favoriteTab = 0;
	private TextView txtCount;
	private Dialog loadingDialog;
	/**
	 * Loaded once by loadSignature; click handlers append signature only when useSignature is true
	 * and it is non-empty.
	 */
	private boolean useSignature;
	private String signature;
	/**
	 * Kept as fields because the dialog callbacks in setupButtons read and change them after the
	 * outer onClick has returned.
	 */
	private String sendText, shareText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_message_vn);

		// Requests the banner ad; the interstitial below is only requested later, by the
		// loading-screen ticker.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Must be assigned before showInfoMessage, which passes activity to Toast.
		activity = this;

		 interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		 interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
	          @Override
	          public void onAdLoaded() {
	        	  // Shows the ad only while the loading dialog is still up; otherwise it is kept.
	        	  if(interstitial.isLoaded() && loadingDialog != null && loadingDialog.isShowing()){
	        		  interstitial.show();
	        	  }
	          }
	      });
		txtCount = (TextView) findViewById(R.id.txtCurrentIndex);
		
		loadSignature();
		
		showInfoMessage();

		txtMsg = (TextView) findViewById(R.id.txtMsg);
		txtMsg.setMovementMethod(new ScrollingMovementMethod());
		txtMsg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onMessageTouch(v, event);
			}
		});

		// Must run before refreshTabView, which uses btnFavor; parentSendMsg, assigned next, is
		// likewise needed by updateMessageView.
		setupButtons();
		parentSendMsg = (LinearLayout) findViewById(R.id.parentSendMsg);

		tabs = AppHelper.getVietnameseCategories(this);
		favoriteTab = indexOfTab("YeuThich");
		final TabHost tabHost = (TabHost) findViewById(R.id.tabHostListView);
		tabHost.setup();

		// Each tab is tagged with its tabName, which comes back as tabId in onTabChanged, and
		// shows only an icon with an empty label.
		for (TextSource tab : tabs) {
			
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tab.tabName);
			tabSpec.setContent(tab.contentId);
			tabSpec.setIndicator("", getResources().getDrawable(tab.iconId));
			tabHost.addTab(tabSpec);
		}
		// TAB_NAME from the caller picks the starting tab and TAB_INDEX its starting message, 0
		// when absent.
		currentTab = indexOfTab(this.getIntent().getStringExtra("TAB_NAME"));
		tabs.get(currentTab).readPosition = this.getIntent().getIntExtra("TAB_INDEX", 0);

		tabHost.setCurrentTab(currentTab);
		// The change listener is attached only further down, so this first render is done
		// directly.
		refreshTabView(tabHost);

		tabHost.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Runs once to scroll the tab strip toward the selected tab: with a 1200
						// px wide TabWidget, 8 tabs and currentTab 3 it scrolls to 1200*3/8 = 450
						// px. Clearing firstLayout keeps later layouts from overriding the user's
						// own scrolling.
						if (firstLayout) {
							HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
							hsv.scrollTo(((TabWidget) findViewById(android.R.id.tabs))
									.getWidth() * currentTab / tabs.size(), 0);
							firstLayout = false;
						}
					}
				});

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// tabId is the tabName given to newTabSpec, so indexOfTab maps it back to the list
				// index.
				currentTab = indexOfTab(tabId);
				refreshTabView(tabHost);

			}
		});


	}
	
	private void showLoadingDialog(){
		// One loading dialog at a time: a roll while its timer runs is dropped.
		if(tickTimer != null)
			return;
		// Full-screen, untitled dialog that covers the activity until the fourth tick dismisses
		// it.
		loadingDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		loadingDialog.setContentView(R.layout.dialog_loading);
		loadingDialog.show();
		// Ticks at once and then every second; a non-null tickTimer marks a cycle in progress.
		tickTimer = new Timer();
		tickTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				runTick();
			}
		}, 0, 1000);
	}
	
	/**
	 * Timer callbacks run on a background thread, so the tick is posted to the UI thread, where
	 * the dialog and the ad may be touched.
	 */
	private void runTick(){
		runOnUiThread(ticker);
		
	}
	private Timer tickTimer = null;
	private int tickCount = 0;
	// Requests an ad on the second tick and closes the loading screen on the fourth
	private Runnable ticker = new Runnable() {
		public void run() {
			tickCount++;
			// Ticks fire at 0 s, 1 s, 2 s and 3 s, so the ad is requested about one second in and
			// the screen closes about three seconds after opening.
			if(tickCount == 2){
				loadAd();
			}
			if(tickCount == 4){
				if(tickTimer != null){
					tickTimer.cancel();
				}
				// Clearing the timer and counter lets the next showLoadingDialog start a fresh
				// cycle from tick one.
				tickTimer = null;
				tickCount = 0;
				loadingDialog.dismiss();
			}
		}
	};
	private InterstitialAd interstitial;
	private void loadAd(){
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	}
	
	/**
	 * With no stored values the signature is empty and disabled, so nothing is appended.
	 */
	private void loadSignature(){
		SharedPreferences pre = getSharedPreferences("Signature", MODE_PRIVATE);
		signature = pre.getString("Signature", "");
		useSignature = pre.getBoolean("IsUse", false);
	}
	
	/**
	 * The counter is kept as a string: "" becomes "0" and "0" becomes "1", each with a toast,
	 * while any other value is written back unchanged with no toast. The hint thus appears on the
	 * first two openings only.
	 */
	private void showInfoMessage() {
		SharedPreferences pre = getSharedPreferences("InfoVn", MODE_PRIVATE);
		String info = pre.getString("InfoVn", "");
		if (info.equals("")) {
			info = "0";
			Toast.makeText(activity, R.string.info_tv, Toast.LENGTH_LONG)
					.show();
		} else if (info.equals("0")) {
			info = "1";
			Toast.makeText(activity, R.string.info_tv, Toast.LENGTH_LONG)
					.show();
		}
		SharedPreferences.Editor editor = pre.edit();
		editor.putString("InfoVn", info);
		editor.commit();
	}

	/**
	 * optionText is read once here, so a changed option applies only when the activity is next
	 * created. "1" always passes text through AccentRemover, "2" asks first, and any other value
	 * leaves it as is.
	 */
	private void setupButtons() {
		SharedPreferences option = getSharedPreferences("OptionVietnamese", MODE_PRIVATE);
		final String optionText = option.getString("OptionVietnamese", "");

		Button btnSend = (Button) findViewById(R.id.btnSMS);
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sending is offered only on devices reporting telephony; others get a toast.
				if (activity.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_TELEPHONY)) {
					sendText = txtMsg.getText().toString();
					// The signature is joined directly to the message with no separator added.
					if(useSignature && !signature.equals("")){
						sendText += signature;
					}
					if (optionText.equals("1")) {
					
						sendText = AccentRemover.removeAccents(sendText);
						// ACTION_VIEW with an sms_body extra and the mms-sms type opens a
						// messaging app with the body filled in.
						Intent sendIntent = new Intent(Intent.ACTION_VIEW);
						sendIntent.putExtra("sms_body", sendText);
						sendIntent.setType("vnd.android-dir/mms-sms");
						startActivity(sendIntent);
					} else if (optionText.equals("2")) {

						// Not cancelable, so the user must pick a button. The positive one passes
						// sendText, already signed, through AccentRemover; the negative one sends
						// it as is.
						new AlertDialog.Builder(activity)
								.setMessage(R.string.label_question_tv)
								.setCancelable(false)
								.setPositiveButton(R.string.tv_khongdau,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												
												sendText = AccentRemover
														.removeAccents(sendText);
												Intent sendIntent = new Intent(
														Intent.ACTION_VIEW);
												sendIntent.putExtra("sms_body", sendText);
												sendIntent.setType("vnd.android-dir/mms-sms");
												startActivity(sendIntent);
											

											}
										}).setNegativeButton(R.string.tv_codau, new DialogInterface.OnClickListener() {
									
												
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
												
														Intent sendIntent = new Intent(
																Intent.ACTION_VIEW);
														sendIntent.putExtra("sms_body", sendText);
														sendIntent.setType("vnd.android-dir/mms-sms");
														startActivity(sendIntent);
													}
												}).show(); 
						
					} else {
						Intent sendIntent = new Intent(Intent.ACTION_VIEW);
						sendIntent.putExtra("sms_body", sendText);
						sendIntent.setType("vnd.android-dir/mms-sms");
						startActivity(sendIntent);
					}
				} else {
					Toast.makeText(activity, R.string.sms_not_support,
							Toast.LENGTH_LONG).show();
				}
			}
		});

		Button btnShare = (Button) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every share path also copies the same text to the clipboard before opening the
				// chooser. A clipboard exception only shows a toast, and the chooser still opens.
				shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareText = txtMsg.getText().toString();
				if(useSignature && !signature.equals("")){
					shareText += signature;
				}
				if (optionText.equals("1")) {
					

					shareText = AccentRemover.removeAccents(shareText);
					shareIntent
							.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
					try{
					// Below Honeycomb the older android.text.ClipboardManager is used; from
					// Honeycomb on, a plain-text ClipData is set as the primary clip.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						clipboard.setText(shareText);

					} else {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						ClipData clip = android.content.ClipData.newPlainText(
								"Copied Text", shareText);
						clipboard.setPrimaryClip(clip);
					}
					}catch(Exception ex){
						Toast.makeText(activity, R.string.error_clipboard, Toast.LENGTH_LONG).show();
					}
					startActivity(Intent.createChooser(shareIntent,
							"Share via"));
				} else if (optionText.equals("2")) {

					new AlertDialog.Builder(activity)
							.setMessage(R.string.label_question_tv)
							.setCancelable(false)
							.setPositiveButton(R.string.tv_khongdau,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											
											shareText = AccentRemover
													.removeAccents(shareText);
											shareIntent
													.putExtra(
															android.content.Intent.EXTRA_TEXT,
															shareText);
											try{
											if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

												android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
												clipboard.setText(shareText);

											} else {
												android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
												ClipData clip = android.content.ClipData
														.newPlainText(
																"Copied Text",
																shareText);
												clipboard.setPrimaryClip(clip);
											}
											}catch(Exception ex){
												Toast.makeText(activity, R.string.error_clipboard, Toast.LENGTH_LONG).show();
											}
											startActivity(Intent
													.createChooser(shareIntent,
															"Share via"));
										
										}
									}).setNegativeButton(R.string.tv_codau, new DialogInterface.OnClickListener() {
										
											
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													shareIntent
															.putExtra(
																	android.content.Intent.EXTRA_TEXT,
																	shareText);
													try{
													if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

														android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
														clipboard.setText(shareText);

													} else {
														android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
														ClipData clip = android.content.ClipData
																.newPlainText(
																		"Copied Text",
																		shareText);
														clipboard.setPrimaryClip(clip);
													}
													}catch(Exception ex){
														Toast.makeText(activity, R.string.error_clipboard, Toast.LENGTH_LONG).show();
													}
													startActivity(Intent
															.createChooser(shareIntent,
																	"Share via"));
												}
											}).show(); 
				} else {
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							shareText);
					try{
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						clipboard.setText(shareText);

					} else {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						ClipData clip = android.content.ClipData.newPlainText(
								"Copied Text", shareText);
						clipboard.setPrimaryClip(clip);
					}
					}catch(Exception ex){
						Toast.makeText(activity, R.string.error_clipboard, Toast.LENGTH_LONG).show();
					}
					startActivity(Intent.createChooser(shareIntent, "Share via"));
				}

			}
		});

		Button btnNextMsg = (Button) findViewById(R.id.btnNext);
		btnNextMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNextMessage();
			}
		});

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPreviousMessage();
			}
		});

		btnFavor = (Button) findViewById(R.id.btnFavor);
		btnFavor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag mirrors favorites membership as set by updateMessageView: "UN_FAVORITE"
				// means the message is not yet a favorite.
				if ("UN_FAVORITE".equals(btnFavor.getTag())) {
					addFavorite(txtMsg.getText().toString());
					btnFavor.setBackgroundResource(R.drawable.add_favourite_button);
					btnFavor.setTag("FAVORITE");
				} else {
					removeFavorite(txtMsg.getText().toString());
					// The grey, unfavorited look is applied only when the current tab is not the
					// last entry in tabs.
					if (currentTab != tabs.size() - 1) {
						btnFavor.setBackgroundResource(R.drawable.add_favourite_button_grey);
						btnFavor.setTag("UN_FAVORITE");
					}
				}
			}
		});

		btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Returns to the list on the current tab and finishes this activity; onKeyDown
				// sends the back key here too.
				Intent i = new Intent(activity, ListMessageActivityVn.class);
				i.putExtra("TAB_NAME", tabs.get(currentTab).tabName);
				activity.startActivity(i);
				activity.finish();

			}
		});
		
		Button btnEdit = (Button) findViewById(R.id.btnEdit);
		btnEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Passes the current position so the editor can open that message; this activity
				// stays on the stack.
				Intent i = new Intent(activity, CreateMessageActivity.class);
				i.putExtra("TAB_INDEX", tabs.get(currentTab).readPosition);
				activity.startActivity(i);
			}
		});
		
		Button btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new AlertDialog.Builder(SendMessageActivityVn.this)
				.setMessage(R.string.confirm_delete_message)
				.setCancelable(false)
				.setPositiveButton(R.string.agree,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

								// Removes the line at the current position and saves the TuTao list,
								// then steps back so a neighbouring message, wrapping if needed,
								// replaces it. With none left, the tools are hidden as on an empty tab.
								int idx = tabs.get(currentTab).readPosition;
								tabs.get(currentTab).getLines(SendMessageActivityVn.this).remove(idx);
								// Saved under "TuTao" because refreshTabView shows this button
								// only on that tab when it has lines.
								CipherFiles.saveList(tabs.get(currentTab).getLines(SendMessageActivityVn.this), SendMessageActivityVn.this, "TuTao");
								Toast.makeText(SendMessageActivityVn.this, R.string.delete_success, Toast.LENGTH_LONG).show();
								// Stepping back after removal: with 5 lines and index 2 removed,
								// position becomes 1; removing index 0 wraps to the new last line.
								// When the list empties, position becomes -1 and the view and
								// label fall back to their empty forms.
								showPreviousMessage();
								if (tabs.get(currentTab).getLines(SendMessageActivityVn.this).size() == 0)
									findViewById(R.id.toolbar).setVisibility(View.INVISIBLE);
							}
						}).setNegativeButton(R.string.no, 
								null).show();
			}
		});
		
		Button btnCopy = (Button) findViewById(R.id.btnCopy);
		btnCopy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The success toast is shown only if neither clipboard call throws.
				String msg = txtMsg.getText().toString();
				if(useSignature && !signature.equals("")){
					msg += signature;
				}
					
				try{
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						clipboard.setText(msg);

					} else {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						ClipData clip = android.content.ClipData.newPlainText(
								"Copied Text", msg);
						clipboard.setPrimaryClip(clip);
					}
				Toast.makeText(activity, R.string.copy_clipboard, Toast.LENGTH_LONG).show();
				}catch(Exception ex){
					Toast.makeText(activity, R.string.error_clipboard, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	// Obtain the index of tab corresponding to given tab name
	private int indexOfTab(String tabName) {
		return AppHelper.indexInVietnameseCategories(tabs, tabName);
	}

	/**
	 * Counts as a swipe only when vertical travel is under 30 px and horizontal travel is over 30
	 * px. For example, down at x=200 and up at x=120 gives dragX 80, which shows the next message;
	 * a rightward drag shows the previous one. Returning false leaves the event to the TextView so
	 * scrolling still works.
	 */
	public boolean onMessageTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			break;
		}
		case MotionEvent.ACTION_UP: {
			upX = event.getX();
			upY = event.getY();
			float dragX = downX - upX;
			float dragY = downY - upY;

			if (Math.abs(dragY) < 30) {
				if (dragX < -30) {
					showPreviousMessage();
				} else if (dragX > 30) {
					showNextMessage();
				}
			}
			break;

		}
		}

		return false;
	}

	boolean firstLayout = true;

	/**
	 * Wraps past the end: with 5 lines, position 4 becomes 5 and then 0.
	 */
	private void showNextMessage() {

		tabs.get(currentTab).readPosition++;
		if (tabs.get(currentTab).readPosition >= tabs.get(currentTab).getLines(this).size()) {
			tabs.get(currentTab).readPosition = 0;
		}
		updateMessageView();
		AppHelper.animateRandomly(activity,txtMsg);
		updateIndexLabel(); 
	}

	/**
	 * Wraps before the start: position 0 becomes -1 and then size-1.
	 */
	private void showPreviousMessage() {
		tabs.get(currentTab).readPosition--;
		if (tabs.get(currentTab).readPosition < 0) {
			tabs.get(currentTab).readPosition = tabs.get(currentTab).getLines(this).size() - 1;
		}
		updateMessageView();
		AppHelper.animateRandomly(activity,txtMsg);
		updateIndexLabel();
	}

	/**
	 * Resets every tab to the tab2 background first, so only the current tab keeps the tab3
	 * highlight.
	 */
	public static void styleTabs(TabHost tabhost) {

		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget()
					.getChildAt(i).setBackgroundResource(R.drawable.tab2);

		}
		tabhost.getTabWidget()
				.getChildAt(tabhost.getCurrentTab()).setBackgroundResource(R.drawable.tab3);

	}

	
	private void refreshTabView(TabHost tabhost) {
		
		// There is a 1 in 12 chance of the loading screen. The promo draw is made only when that
		// misses, about 11/12 × 1/200 overall. updateMessageView below makes its own draws, and
		// showLoadingDialog drops a second request while a cycle is running.
		Random r = new Random();
		if(r.nextInt(12) == 1){
			showLoadingDialog();
		} else if(r.nextInt(200) == 2){
			new PromoDialog(this).show();
		}
		
		// Resets button visibility to defaults before the per-tab branches adjust them.
		btnFavor.setVisibility(View.VISIBLE);
		findViewById(R.id.btnEdit).setVisibility(View.GONE);
		findViewById(R.id.btnDelete).setVisibility(View.GONE);
		
		// "bieutuong" text is left-aligned, favorites are centered, and on "TuTao" edit and delete
		// appear only when it has lines, with the favorite button hidden.
		if (tabs.get(currentTab).tabName == "bieutuong") {
			txtMsg.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		} else if (tabs.get(currentTab).tabName == "YeuThich") {
			
			txtMsg.setGravity(Gravity.CENTER);
			if (!favoriteWarningShown && tabs.get(currentTab).getLines(this).size() == 0) {
				Toast.makeText(this, R.string.no_favorite, Toast.LENGTH_LONG).show();
				favoriteWarningShown = true;
			}
		}
		else if (tabs.get(currentTab).tabName == "TuTao") {
			
			if(tabs.get(currentTab).getLines(this).size() == 0){
				Toast.makeText(this, R.string.no_user_data, Toast.LENGTH_LONG).show();
			} else {
				
				findViewById(R.id.btnEdit).setVisibility(View.VISIBLE);
				findViewById(R.id.btnDelete).setVisibility(View.VISIBLE);
			}
			btnFavor.setVisibility(View.GONE);
		}
		
		updateIndexLabel();
		LinearLayout toolbar = (LinearLayout) findViewById(R.id.toolbar);
		// The toolbar is shown only when the tab has lines; the favorite button is restored there
		// except on "TuTao".
		if (tabs.get(currentTab).getLines(this).size() > 0) {
			
			updateMessageView();
			toolbar.setVisibility(View.VISIBLE);
			if(tabs.get(currentTab).tabName != "TuTao"){
				btnFavor.setVisibility(View.VISIBLE);
			}
			

		} else {
			updateMessageView();
			toolbar.setVisibility(View.INVISIBLE);
			btnFavor.setVisibility(View.GONE);
		}
		
		styleTabs(tabhost);
	}

	/**
	 * A message already in favorites is skipped: no save and no toast.
	 */
	private void addFavorite(String msg) {

		if (!tabs.get(favoriteTab).getLines(SendMessageActivityVn.this)
				.contains(msg)) {
			tabs.get(favoriteTab).getLines(this).add(msg);
			CipherFiles.saveList(tabs.get(favoriteTab).getLines(this),
					SendMessageActivityVn.this, "YeuThich");
			Toast.makeText(SendMessageActivityVn.this,
					R.string.add_bookmark, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Removes the first equal entry, then clamps the favorites position into range. With 3
	 * favorites at position 2, removing one leaves size 2 and position 1; an emptied list gives
	 * -1, which is raised to 0. The view is refreshed only when favorites is the tab on screen.
	 */
	private void removeFavorite(String msg) {

		if (tabs.get(favoriteTab).getLines(SendMessageActivityVn.this)
				.contains(msg)) {
			tabs.get(favoriteTab).getLines(this).remove(msg);
			int index = tabs.get(favoriteTab).readPosition;
			if (index >= tabs.get(favoriteTab).getLines(this).size()) {
				tabs.get(favoriteTab).readPosition = tabs.get(favoriteTab).getLines(this)
						.size() - 1;
				if (tabs.get(favoriteTab).readPosition < 0) {
					tabs.get(favoriteTab).readPosition = 0;
				}
			}
			CipherFiles.saveList(tabs.get(favoriteTab).getLines(this),
					SendMessageActivityVn.this, "YeuThich");
			Toast.makeText(SendMessageActivityVn.this,
					R.string.remove_bookmark,
					Toast.LENGTH_SHORT).show();
			if (favoriteTab == currentTab) {
				updateIndexLabel();
				updateMessageView();
				if (tabs.get(favoriteTab).getLines(this).size() == 0) {
					LinearLayout toolbar = (LinearLayout) findViewById(R.id.toolbar);
					toolbar.setVisibility(View.INVISIBLE);
					btnFavor.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_send_message, menu);
		return true;
	}

	/**
	 * Pads both numbers to two digits: position 4 of 12 gives "05 / 12", and position 9 gives
	 * "10". An empty tab shows "00 / 00" without the label text.
	 */
	private void updateIndexLabel() {
		String content = "00 / 00";
		if (tabs.get(currentTab).getLines(this).size() > 0) {
			String msgIndex = tabs.get(currentTab).readPosition >= 9 ? String
					.valueOf(tabs.get(currentTab).readPosition + 1) : "0"
					+ String.valueOf(tabs.get(currentTab).readPosition + 1);
			String totalMessages = tabs.get(currentTab).getLines(SendMessageActivityVn.this)
					.size() >= 10 ? String.valueOf(tabs.get(currentTab).getLines(this)
					.size()) : "0"
					+ String.valueOf(tabs.get(currentTab).getLines(this)
							.size());

			content = getResources().getString(R.string.label_msg) 
							+ " "
							+ msgIndex
							+ " / "
							+ totalMessages; 

		}

		txtCount.setText(content);

	}

	/**
	 * There is a 1 in 40 chance of the loading screen, otherwise a 1 in 200 chance of the promo.
	 * The background follows position: multiples of 3 (0, 3, 6) get background_1, other even
	 * positions (2, 4, 8) get background_2, and the rest (1, 5, 7) get background_4.
	 */
	private void updateMessageView() {
		// Get the current messages
		if (tabs.get(currentTab).getLines(this).size() > 0) {
			
			Random r = new Random();
			if(r.nextInt(40) == 1){
				showLoadingDialog();
			} else if(r.nextInt(200) == 2){
				new PromoDialog(this).show();
			}
			String message = tabs.get(currentTab).getLines(this).get(tabs.get(currentTab).readPosition);

			if (tabs.get(currentTab).readPosition % 3 == 0) {
				parentSendMsg.setBackgroundResource(R.drawable.background_1);
			} else if (tabs.get(currentTab).readPosition % 2 == 0) {
				parentSendMsg.setBackgroundResource(R.drawable.background_2);
			} else {
				parentSendMsg.setBackgroundResource(R.drawable.background_4);
			}

			txtMsg.setText(message);

			// Re-syncs the favorite button's tag and look with favorites membership each time a
			// message is shown.
			if (tabs.get(indexOfTab("YeuThich")).getLines(this).contains(message)) {
				btnFavor.setTag("FAVORITE");
				btnFavor.setBackgroundResource(R.drawable.add_favourite_button);
			} else {
				btnFavor.setTag("UN_FAVORITE");
				btnFavor.setBackgroundResource(R.drawable.add_favourite_button_grey);
			}

		} else {
			txtMsg.setText("");		
		}
		// Resets scrolling so a new message starts from its top.
		txtMsg.scrollTo(0, 0);
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back behaves like the Home button, reopening the list on the current tab instead of
	     // just closing.
	     if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	 btnHome.performClick();
	         return true;
	     }
	     return super.onKeyDown(keyCode, event);
	 }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
