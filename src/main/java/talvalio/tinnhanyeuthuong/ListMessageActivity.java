/*
 * Shows the English message categories as tabs, each with a numbered list of its lines. Tapping a
 * row opens SendMessageActivity with the category's tabName and the row position. currentTab comes
 * first from the TAB_NAME extra, then from tab changes. refreshList rebuilds the count, tab
 * highlighting and list adapter for that tab. Each refresh also rolls for the loading dialog with
 * its interstitial, or for a PromoDialog, using the same timer scheme as the home screen. The home
 * button and Back return to MessagesScreenActivity.
 */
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

public class ListMessageActivity extends Activity 
{
	/**
	 * Index into messageTabs. Tabs are added in list order, so it is also the TabHost tab index.
	 */
	private int currentTab = 0;
	private TextView countText;
	private static boolean adsEnabled;
	private static boolean adsShown;
	private ArrayList<TextSource> messageTabs;
	private Activity activity;
	private Dialog loadingDialog;
	private InterstitialAd mInterstitialAd;
	
	// scroll to the selected tab only on the first layout pass
	boolean firstLayout = true;
	
    /**
     * Non-null only while a loading dialog is counting down; showLoading checks it so two never
     * overlap.
     */
    private Timer timer = null;
    private int tickCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_message);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		activity = this;

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				// If the loading dialog is not showing, a loaded ad is kept and not shown.
				if (mInterstitialAd.isLoaded()
							&& loadingDialog != null
							&& loadingDialog.isShowing()) {
						mInterstitialAd.show();
	                }
	            }
	        });
		
		countText = (TextView) findViewById(R.id.txtNumOfMsg);
		
		messageTabs = AppHelper.getEnglishCategories(this);
		
		TabHost tabHost = (TabHost) findViewById(R.id.tabHostListView);
        // setup() must be called before adding tabs to a TabHost found by id.
        tabHost.setup();
       
        // add a tab for each category
        for (TextSource tab : messageTabs)
        {
            // The tab tag is the category's tabName.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tab.tabName);
            // Each tab shows the category's content view and an icon, with an empty label.
            tabSpec.setContent(tab.contentId);
            tabSpec.setIndicator("", getResources().getDrawable(tab.iconId)); 
            tabHost.addTab(tabSpec);      
        }

        //get the passed in tab index
		Intent i = getIntent();
		// The TAB_NAME extra is mapped to a position in messageTabs by AppHelper.indexOfCategory.
		currentTab = findTabIndex(i.getStringExtra("TAB_NAME"));

        // hightlight this tab
        tabHost.setCurrentTab(currentTab);
        
        // calc init tab
        refreshList(tabHost);
        
        // set the start horizontal scroll pos to the selected tab
        tabHost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
        {
        	@Override
        	public void onGlobalLayout() 
        	{
        		if (firstLayout)
        		{
        			//get the horizontalScrollView
        			HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        			
        			//get the tabwidget
        			TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);

        			// scroll to the current tab
        			scrollView.scrollTo(tabWidget.getWidth() * currentTab / messageTabs.size(), 0);

        			// Cleared after the first pass, so later layouts do not pull the scroll back.
        			// The offset assumes equal tab widths: for a 1000 px widget, 10 tabs and
        			// currentTab 3, it scrolls to 300 px.
        			firstLayout = false;
        		}
        	}
        });
        
        // Registered after the initial setCurrentTab, so that call fires no onTabChanged. The
        // first list comes only from the explicit refreshList above.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) 
			{
		        // tabId is the tabName given to newTabSpec, so it maps back to the same category
		        // index.
		        currentTab = findTabIndex(tabId);

		        refreshList(tabHost);
			}
		});
        
        // main button
        Button btnListHome = (Button) findViewById(R.id.btnListHome);
        // Goes back to the English categories screen and finishes this one.
        btnListHome.setOnClickListener(new View.OnClickListener() 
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
        
		ListView list = (ListView) findViewById(R.id.lstMsg);
		// Removes the row dividers.
		list.setDivider(null);
		list.setDividerHeight(0);
		
        // listen user's clicking
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
                {
                  Intent i = new Intent(activity, SendMessageActivity.class);
                  // The position is 0-based, while the numbers shown in the list start at 1.
                  i.putExtra("TAB_NAME", ListMessageActivity.this.messageTabs.get(currentTab).tabName);
           		  i.putExtra("TAB_INDEX", position);
          		  activity.startActivity(i);
        		  
        		  // close this activity
        		  activity.finish();
                }
        });
	}
	
	private void showLoading()
	{
		// one loading dialog at a time: a roll while its timer runs is dropped
		if (timer != null)
			return;
		// show dialog
		loadingDialog = new Dialog(ListMessageActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();

     	// start timer
     	timer = new Timer();
     	// The first tick runs at once, then one every 1000 ms, off the UI thread.
     	timer.schedule(new TimerTask() 
     	{
     		@Override
     		public void run() 
     		{
     			ListMessageActivity.this.onTimerTick();
     		}
     	}, 0, 1000);
	}
	
	private void onTimerTick()
	{
		// Posts each tick to the UI thread, where the dialog and ad are handled.
		runOnUiThread(tickRunnable);
	}
	
    private Runnable tickRunnable = new Runnable() 
    {
        @Override
        public void run() 
        {
        	// Tick 2, at about 1 s, requests the ad. Tick 4, at about 3 s, cancels the timer,
        	// clears it so showLoading can run again, and dismisses the dialog.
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
	 * Requests a new interstitial; the listener shows it only while the loading dialog is up.
	 */
	private void loadAd()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest); 
	}
  
	private int findTabIndex(String tabName)
	{
		return AppHelper.indexOfCategory(messageTabs, tabName);
	}
	
	/**
	 * Sets every tab to the tab2 background, then gives the current tab the tab3 background.
	 */
	public static void highlightTabs(TabHost tabHost)
	{
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
        {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab2);
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab3);
	}
	
	private void refreshList(TabHost tabHost)
	{
		Random random = new Random();
		// Rolled on every refresh, including the first and each tab change. There is a 1-in-12
		// chance of the loading dialog, or else 1 in 200 for the promo.
		if (random.nextInt(12) == 1)
		{
			showLoading();
		}
		else if (random.nextInt(200) == 2)
		{
		   new PromoDialog(this).show();
		}
		
		// The count is the number of lines in the current category, shown after the numOfMsg
		// label.
		countText.setText(getResources().getString(R.string.numOfMsg) + " " + messageTabs.get(currentTab).getLines(this).size());
		
		// The add button is hidden on every refresh of this list.
		findViewById(R.id.btnAddMessage).setVisibility(View.GONE);
		
		highlightTabs(tabHost);
		
		// built the content for the list
		List<IndexedContentMap> items = buildItems(messageTabs.get(currentTab).getLines(this));
	
		// keys and views bound in each row of the list
		int[] children = new int[] { R.id.text1, R.id.text2};
		// Matched by position to children: INDEX_KEY fills text1, and CONTENT_KEY fills text2.
		String[] groupFrom = new String[] { IndexedContentMap.INDEX_KEY, IndexedContentMap.CONTENT_KEY };
		
		ColorSimpleAdapter adapter = new ColorSimpleAdapter(this, items, R.layout.mylist, groupFrom, children);
		
		// set the list to the items
		ListView list = (ListView) findViewById(R.id.lstMsg);
		// A new adapter replaces the old one on each refresh.
		list.setAdapter(adapter);
	}	
	
	/**
	 * Numbers lines from 1. For example, ["Hi", "Bye"] gives ("1", "Hi") and ("2", "Bye"), and an
	 * empty list gives no rows.
	 */
	private List<IndexedContentMap> buildItems(ArrayList<String> msg)
	{
		List<IndexedContentMap> items = new ArrayList<IndexedContentMap>();
		for (int i = 0; i < msg.size(); i++)
		{
			items.add(new IndexedContentMap(String.valueOf(i + 1), msg.get(i)));
		}
		return items;
	}
	
    
	/**
	 * No TAB_INDEX is passed, so CreateMessageActivity opens in create mode.
	 */
	public void OnAddMessage_Click(View v)
	{
		Intent i = new Intent(this, CreateMessageActivity.class);
        startActivity(i);
        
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
		// Back is consumed and replaced by a jump to the English categories screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
		    	startActivity(new Intent(this, MessagesScreenActivity.class));

		    	finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	
	@Override
	public void onPause()
	{
		super.onPause();
	}
}
