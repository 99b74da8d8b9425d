package talvalio.tinnhanyeuthuong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import talvalio.helpers.AppHelper;
import talvalio.helpers.PromoDialog;

/**
 * Shows the messages of one Vietnamese category per tab. The starting tab comes from the TAB_NAME
 * extra, and the list is rebuilt on every tab change.
 */
public class ListMessageActivityVn extends Activity
{
	private Activity activity;

	private TextView numOfMsgView;

	private ArrayList<TextSource> tabs;
	private int currentTabIndex = 0;	// Current selected category

	boolean scrollPending = true;// on first load, scroll tab widget to selected tab

	private InterstitialAd interstitialAd;

	// Loading dialog shown while the interstitial is requested
	private Dialog loadingDialog;

	// Timer to dismiss the loading dialog
	private Timer loadingTimer = null;

	private int tickCount = 0;// number of seconds since the loading dialog was shown

	/**
	 * These are static, so each empty-list toast appears at most once per process, not once per
	 * screen instance.
	 */
	static private boolean favoriteWarningShown = false;
	static private boolean userDataWarningShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_message_vn);

		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView)this.findViewById(R.id.adView);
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
				if (interstitialAd.isLoaded () && loadingDialog != null && loadingDialog.isShowing ()) {
					interstitialAd.show();
				}
			}
		});

		numOfMsgView = (TextView) findViewById(R.id.txtNumOfMsg);

		// Load messages of all tabs
		tabs = AppHelper.getVietnameseCategories(this);

		// Bind Messages to tabs
		final TabHost tabHost = (TabHost)findViewById(R.id.tabHostListView);
		tabHost.setup();

		// Each tab's tag is its tabName, which onTabChanged maps back to an index.
		for (TextSource t : tabs) {
			TabHost.TabSpec tab = tabHost.newTabSpec(t.tabName);
			tab.setContent(t.contentId);
			tab.setIndicator("", getResources().getDrawable(t.iconId));
			tabHost.addTab(tab);
		}

		// Switch to the selected tab when return
		final String tabName = getIntent().getStringExtra("TAB_NAME");
		currentTabIndex = findTabIndex(tabName);
		// The tab-change listener is registered further down, so this selection does not trigger
		// it. The explicit refresh below fills the first list.
		tabHost.setCurrentTab(currentTabIndex);

		// Perform the other tab controls
		refreshTabContent(tabHost);

		// On first time load (when this screen created), scroll the tabs to correct position
		final ViewTreeObserver observer = tabHost.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout()
				{
					// On first load, scroll the tab bar view to show selected tab
					if (scrollPending)
					{
						// Global layout fires repeatedly. scrollPending limits the scroll to the
						// first pass, when the widget width is known.
						HorizontalScrollView view = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
						TabWidget widget = (TabWidget) findViewById(android.R.id.tabs);
						int panelWidth = widget.getWidth();
						int numOfTabs = tabs.size();
						// This assumes equal-width tabs. Multiplying before dividing avoids
						// integer truncation, e.g. width 1600, index 3 and 8 tabs gives 600. tabs
						// must not be empty here or the division throws.
						int scrollX = panelWidth * currentTabIndex / numOfTabs;
						view.scrollTo(scrollX, 0);

						scrollPending = false;
					}
				}

			}
		);

		// On tab changed
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// tabId is the tabName that was given to newTabSpec.
				currentTabIndex = findTabIndex(tabId);
				refreshTabContent(tabHost);
			}
		});

		Button homeButton = (Button) findViewById(R.id.btnListHome);
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, MessagesScreenActivityVn.class);
				activity.startActivity(intent);
				activity.finish();
			}
		});

		// Hide borders of list view
		ListView listView = (ListView) findViewById(R.id.lstMsg);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, SendMessageActivityVn.class);
				// position is 0-based, while the displayed numbers start at 1.
				intent.putExtra("TAB_NAME", tabs.get(currentTabIndex).tabName);
				intent.putExtra("TAB_INDEX", position);
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}

	private void showLoadingDialog()
	{
		// One loading dialog at a time: a roll while its timer runs is dropped.
		if (loadingTimer != null)
			return;
		// Create custom dialog object
		loadingDialog = new Dialog(ListMessageActivityVn.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		loadingDialog.setContentView(R.layout.dialog_loading);
		loadingDialog.show();

		// Active timer constructor
		loadingTimer = new Timer();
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
		// Timer runs its task on a background thread, and the dialog and ad calls must happen on
		// the UI thread.
		runOnUiThread(loadingTick);
	}

	/**
	 * The first tick fires at once, so tickCount reaches 2 after about 1 s (interstitial
	 * requested) and 4 after about 3 s (timer stopped, dialog dismissed). Resetting to 0 lets the
	 * next dialog start fresh.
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

	private void loadAd() {
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
	}

	private int findTabIndex(String tabName)
	{
		return AppHelper.indexInVietnameseCategories(tabs, tabName);
	}

	public static void highlightTabs(TabHost tabHost) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
		{
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab2); // un-selected
		}

		// Order matters: every tab is reset first, so only the current one keeps the selected
		// background.
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab3); // selected
	}

	private void refreshTabContent(TabHost tabHost) {

		// Randomly show the loading dialog with an interstitial, or rarely the promo dialog
		Random rand = new Random();
		// There is a 1 in 12 chance of the loading dialog. Otherwise there is a 1 in 200 chance of
		// the promo, about 0.46% overall (11/2400). This is rolled again on every tab change.
		int luckyNumber = rand.nextInt(12);
		if (luckyNumber == 1) {
			showLoadingDialog();
		} else {
			luckyNumber = rand.nextInt(200);
			if (luckyNumber == 2) {
				new PromoDialog(this).show();
			}
		}

		numOfMsgView.setText(getResources().getString(R.string.numOfMsg) + " " + tabs.get(currentTabIndex).getLines(this).size());

		View btnAddMessage = findViewById(R.id.btnAddMessage);
		// Hidden by default; only the "TuTao" category shows it.
		btnAddMessage.setVisibility(View.GONE);
		if (tabs.get(currentTabIndex).tabName == "YeuThich") {
			if (!favoriteWarningShown && tabs.get(currentTabIndex).getLines(this).size() == 0) {
				Toast.makeText(this, R.string.no_favorite, Toast.LENGTH_LONG).show();
				favoriteWarningShown = true;
			}
		}
		else if (tabs.get(currentTabIndex).tabName == "TuTao") {
			if (!userDataWarningShown && tabs.get(currentTabIndex).getLines(this).size() == 0) {
				Toast.makeText(this, R.string.no_user_data, Toast.LENGTH_LONG).show();
				userDataWarningShown = true;
			}
			btnAddMessage.setVisibility(View.VISIBLE);
		}

		highlightTabs(tabHost);

		List<IndexedContentMap> mylist = toListItems(tabs.get(currentTabIndex).getLines(this));
        ColorSimpleAdapter adapter = new ColorSimpleAdapter(
            	this, mylist, R.layout.mylist,
            	new String[] {IndexedContentMap.INDEX_KEY, IndexedContentMap.CONTENT_KEY}, new int[] {R.id.text1, R.id.text2}
 			);

		ListView listView = (ListView) findViewById(R.id.lstMsg);
		listView.setAdapter(adapter);
	}

	private List<IndexedContentMap> toListItems(ArrayList<String> entries){
		List<IndexedContentMap> items = new ArrayList<IndexedContentMap>();

		for (int i = 0; i < entries.size(); i++) {
			// Display numbers are 1-based. An empty category yields an empty list.
			items.add(new IndexedContentMap(String.valueOf(i + 1), entries.get(i)));
		}
		return items;
	}

	/**
	 * A public void method with one View parameter is the form an android:onClick layout attribute
	 * binds to.
	 */
	public void OnAddMessage_Click(View view) {
		Intent intent = new Intent(this, CreateMessageActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_send_message, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// MessagesScreenActivityVn finishes itself when it opens this screen, so back starts
			// it again instead of relying on the back stack.
			Intent intent = new Intent(this, MessagesScreenActivityVn.class);
			startActivity(intent);
			finish();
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
