/*
 * Shows one message at a time from a category picked by the TAB_NAME and TAB_INDEX intent extras,
 * with one icon tab per category, and lets the user send, share, copy or bookmark it. Next and
 * back buttons or horizontal swipes move through the current category with wrap-around, and each
 * move refreshes the text, counter, background and favorite button. Each category keeps its own
 * readPosition, so switching tabs returns to where that category was left. Bookmarks go into the
 * "Favorite" category and are saved through CipherFiles.saveList. Refreshing the view sometimes
 * opens a full-screen loading dialog run by a one-second Timer, and an interstitial ad is
 * requested while that dialog is up.
 */
package talvalio.tinnhanyeuthuong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import talvalio.helpers.AppHelper;
import talvalio.helpers.CipherFiles;
import talvalio.helpers.PromoDialog;

public class SendMessageActivity extends Activity {


    /**
     * Index into tabs, which matches the TabHost's tab order because tabs are added in list order
     * in onCreate.
     */
    private int currentTab = 0;
    /**
     * Resolved once in onCreate and used by addFavorite and removeFavorite; updateMessage looks
     * the index up again by name.
     */
    private int favoriteTab = 0;
    private TextView messageView;
    /**
     * Appended with no separator to the text sent by SMS, share and copy, only when useSignature
     * is true and this is non-empty. Both values are read only in onCreate.
     */
    private String signature;
    private Activity activity;
    private boolean useSignature;
    private Button favoriteButton;
    private LinearLayout contentLayout;
    private TextView indexLabel;
    private Button homeButton;
    private static boolean flag;
    /**
     * The ACTION_DOWN coordinates are kept until the matching ACTION_UP so onSwipe can measure the
     * gesture.
     */
    private float downX, upX, downY, upY;
    /**
     * Each TextSource carries its tab name, content and icon ids, its lines and its own
     * readPosition.
     */
    private ArrayList<TextSource> tabs;
    /**
     * Lets the global layout listener scroll the tab strip only once, on the first layout pass.
     */
    boolean firstLayout = true;
    private InterstitialAd interstitial;
    /**
     * Stays null until showLoading runs for the first time, which is why onAdLoaded checks it for
     * null.
     */
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        activity = this;

        // Nothing is requested here; loadAd is first called on the second loading-screen tick.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The interstitial is shown only while the loading screen is still up. Otherwise
                // it is kept.
                if (interstitial.isLoaded() && loadingDialog != null && loadingDialog.isShowing()) {
                    interstitial.show();
                }

            }
        });

        indexLabel = (TextView) findViewById(R.id.txtCurrentIndex);
        SharedPreferences settings = getSharedPreferences("Signature", MODE_PRIVATE);
        signature = settings.getString("Signature", "");
        useSignature = settings.getBoolean("IsUse", false);
        messageView = (TextView) findViewById(R.id.txtMsg);
        messageView.setMovementMethod(new ScrollingMovementMethod());
        // onSwipe always returns false, so the touch is not consumed and ScrollingMovementMethod
        // can still scroll long text.
        messageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return onSwipe(v, event);
            }
        });
        // Must run before refreshView, because it assigns favoriteButton and homeButton, which
        // refreshView and onKeyDown use.
        bindButtons();
        contentLayout = (LinearLayout) findViewById(R.id.parentSendMsg);
        tabs = AppHelper.getEnglishCategories(this);
        favoriteTab = indexOfTab("Favorite");
        final TabHost tabHost = (TabHost)findViewById(R.id.tabHostListView);


        // TabHost needs setup() before tabs can be added when it is not hosted by a TabActivity.
        tabHost.setup();
        for (TextSource tab : tabs) {
            TabHost.TabSpec newtab = tabHost.newTabSpec(tab.tabName);
            newtab.setContent(tab.contentId);
            // Tabs show only an icon; the tab name is used as the tab id, which onTabChanged maps
            // back to an index.
            newtab.setIndicator("", getResources().getDrawable(tab.iconId));
            tabHost.addTab(newtab);
        }
        // setCurrentTab runs before the change listener is registered below, so refreshView has to
        // be called explicitly for the first display.
        currentTab = indexOfTab(getIntent().getStringExtra("TAB_NAME"));
        // Sets the starting position in the chosen category before refreshView reads it.
        tabs.get(currentTab).readPosition = getIntent().getIntExtra("TAB_INDEX", 0);
        tabHost.setCurrentTab(currentTab);
        refreshView(tabHost);
        // The tab widget's width is known only after layout, so the scroll waits for this
        // callback.
        tabHost.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
                    TabWidget tw = (TabWidget) findViewById(android.R.id.tabs);
                    int widgetWidth = tw.getWidth();
                    // Multiplying before dividing avoids integer truncation; with a 1000 px
                    // widget, 10 tabs and currentTab 3, the strip scrolls to 300.
                    hsv.scrollTo((widgetWidth * currentTab / (tabs.size())), 0);
                    firstLayout = false;
                }
            }
        });


        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                currentTab = indexOfTab(tabId);
                refreshView(tabHost);
            }
        });

    }

    private void showLoading() {
        // One loading screen at a time: a roll while its timer runs is dropped.
        if (loadingTimer != null)
            return;
        // A full-screen theme makes the dialog cover the whole activity while the timer runs.
        loadingDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.show();

        // With no delay and a 1000 ms period, ticks come at about 0, 1, 2 and 3 seconds. The ad is
        // therefore requested about one second in, and the dialog closes about three seconds in.
        loadingTimer = new Timer();
        loadingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                postTick();
            }
        }, 0, 1000);

    }

    /**
     * Doubles as the loading-in-progress flag: it is non-null from showLoading until the fourth
     * tick.
     */
    private Timer loadingTimer = null;
    /**
     * Reset to 0 on the fourth tick so the next loading screen counts from the start again.
     */
    private int tickCount = 0;

    /**
     * Timer tasks run on a background thread, so each tick is posted to the UI thread. The dialog
     * and tickCount are only touched there.
     */
    private void postTick() {
        this.runOnUiThread(tickRunnable);
    }

    // Requests an interstitial on the second tick and closes the loading screen on the fourth.
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tickCount++;
            if (tickCount == 2)
                loadAd();
            if (tickCount == 4) {
                if (loadingTimer != null)
                    loadingTimer.cancel();
                loadingTimer = null;
                tickCount = 0;
                // If the interstitial finishes loading after this point, onAdLoaded no longer
                // shows it because the dialog is not showing.
                loadingDialog.dismiss();
            }
        }
    };

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    private void bindButtons() {
        findViewById(R.id.btnSMS).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On devices without telephony, only a toast appears and no intent is started.
                if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    String msg = messageView.getText().toString();
                    if (useSignature && !signature.equals(""))
                        msg = msg + signature;
                    // Opens the messaging app with the text prefilled through the sms_body extra.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.putExtra("sms_body", msg);
                    i.setType("vnd.android-dir/mms-sms");
                    startActivity(i);
                } else {
                    Toast.makeText(activity, R.string.sms_not_support, Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                String msg = messageView.getText().toString();
                if (useSignature && !signature.equals(""))
                    msg = msg + signature;
                i.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                // Share also copies the text to the clipboard. If copying throws, only a toast is
                // shown and the chooser still opens.
                try {
                    // Before Honeycomb only the older android.text.ClipboardManager exists; later
                    // versions use ClipData on the content ClipboardManager.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(msg);
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", msg);
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.error_clipboard, Toast.LENGTH_LONG).show();
                }
                startActivity(Intent.createChooser(i, "Share via"));
            }
        });

        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextMessage();
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousMessage();
            }
        });

        favoriteButton = (Button) findViewById(R.id.btnFavor);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set by updateMessage: UN_FAVORITE means the shown text is not in the
                // Favorite list, so a click adds it; any other tag removes it.
                if ("UN_FAVORITE".equals(favoriteButton.getTag())) {
                    addFavorite(messageView.getText().toString());
                    favoriteButton.setBackgroundResource(R.drawable.add_favourite_button);
                    favoriteButton.setTag("FAVORITE");
                } else {
                    removeFavorite(messageView.getText().toString());
                    // On the last tab in the list, the button is not switched back to its grey,
                    // un-favorited state here.
                    if (currentTab != tabs.size() - 1) {
                        favoriteButton.setBackgroundResource(R.drawable.add_favourite_button_grey);
                        favoriteButton.setTag("UN_FAVORITE");
                    }
                }
            }
        });

        homeButton = (Button) findViewById(R.id.btnHome);
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Finishing after starting the list screen means this screen is not kept on the
                // back stack; onKeyDown routes Back here as well.
                Intent intent = new Intent(activity, ListMessageActivity.class);
                intent.putExtra("TAB_NAME", tabs.get(currentTab).tabName);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CreateMessageActivity.class);
                intent.putExtra("TAB_INDEX", tabs.get(currentTab).readPosition);
                activity.startActivity(intent);
            }
        });
        findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SendMessageActivity.this)
                        .setMessage(R.string.confirm_delete_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Removes the line at the current position from the category's
                                // list, then steps back, which wraps and refreshes the counter.
                                int index = tabs.get(currentTab).readPosition;
                                tabs.get(currentTab).getLines(SendMessageActivity.this).remove(index);
                                Toast.makeText(SendMessageActivity.this,
                                        R.string.delete_success, Toast.LENGTH_LONG).show();
                                showPreviousMessage();
                            }
                        })
                        .setNegativeButton(R.string.no, null).show();
            }
        });

        findViewById(R.id.btnCopy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Builds the same signed text as SMS and share, but only copies it and reports
                // success or failure with a toast.
                String msg = messageView.getText().toString();
                if (useSignature && !signature.equals(""))
                    msg = msg + signature;
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(msg);
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", msg);
                        clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(activity, R.string.copy_clipboard, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.error_clipboard, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private int indexOfTab(String tabName) {
        return AppHelper.indexOfCategory(tabs, tabName);
    }

    /**
     * A horizontal move of more than 30 px with less than 30 px of vertical drift flips the
     * message. For example, down at x=200 and up at x=120 gives deltaX=80, which shows the next
     * message; the reverse direction shows the previous one.
     */
    public boolean onSwipe(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                float deltaX = downX - upX;
                float deltaY = downY - upY;
                if (Math.abs(deltaY) < 30) {
                    if (deltaX < -30) {
                        showPreviousMessage();
                    } else if (deltaX > 30) {
                        showNextMessage();
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Wraps to the start: with 5 lines, position 4 becomes 5 and then 0. With an empty list, the
     * position settles at 0, and updateMessage and updateCounter skip reading a line.
     */
    private void showNextMessage() {
        tabs.get(currentTab).readPosition++;
        if (tabs.get(currentTab).readPosition >= tabs.get(currentTab).getLines(this).size())
            tabs.get(currentTab).readPosition = 0;
        updateMessage();
        AppHelper.animateRandomly(activity, messageView);
        updateCounter();

    }

    /**
     * Wraps to the end: position 0 becomes -1 and then size-1. On an empty list it stays at -1,
     * which the size checks in updateMessage and updateCounter never read.
     */
    private void showPreviousMessage() {
        tabs.get(currentTab).readPosition--;
        if (tabs.get(currentTab).readPosition < 0)
            tabs.get(currentTab).readPosition = tabs.get(currentTab).getLines(this).size() - 1;
        updateMessage();
        AppHelper.animateRandomly(activity, messageView);
        updateCounter();
    }

    /**
     * Resets every tab to the tab2 background and then marks the current tab with tab3; it reads
     * only the given TabHost.
     */
    @SuppressWarnings("deprecation")
    public static void styleTabs(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.drawable.tab2);

        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab3);
    }

    /**
     * On each tab change there is a 1-in-12 chance of the loading screen; otherwise a 1-in-200
     * chance of the promo dialog.
     */
    private void refreshView(TabHost tabHost) {
        Random r = new Random();
        if (r.nextInt(12) == 1) {
            showLoading();
        } else {
            if (r.nextInt(200) == 2) {
                new PromoDialog(this).show();
            }
        }

        AppHelper.setRandomFont(messageView, activity);
        favoriteButton.setVisibility(View.VISIBLE);
        // Edit and Delete are hidden on every refresh.
        findViewById(R.id.btnEdit).setVisibility(View.GONE);
        findViewById(R.id.btnDelete).setVisibility(View.GONE);
        updateCounter();
        LinearLayout toolBar = (LinearLayout) findViewById(R.id.toolbar);
        // Both branches call updateMessage, which clears the text for an empty category. Only the
        // toolbar and favorite button visibility differ.
        if (tabs.get(currentTab).getLines(this).size() > 0) {
            updateMessage();
            toolBar.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
        } else {
            updateMessage();
            toolBar.setVisibility(View.INVISIBLE);
            favoriteButton.setVisibility(View.GONE);
        }

        // Restyles after the counter and text are updated so the highlighted tab matches
        // currentTab.
        styleTabs(tabHost);
    }

    /**
     * Duplicates are ignored, so no toast appears and nothing is saved again. The list is saved
     * under the name "Favorite" after each add.
     */
    private void addFavorite(String message) {
        if (!tabs.get(favoriteTab).getLines(this).contains(message)) {
            tabs.get(favoriteTab).getLines(this).add(message);
            CipherFiles.saveList(tabs.get(favoriteTab).getLines(this), this, "Favorite");
            Toast.makeText(this, R.string.add_bookmark, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clamps the Favorite position after removal. For example, with 3 lines at position 2,
     * removing one leaves size 2, so the position becomes 1. Removing the only line gives -1,
     * which is raised to 0.
     */
    private void removeFavorite(String message) {
        if (tabs.get(favoriteTab).getLines(this).contains(message)) {
            tabs.get(favoriteTab).getLines(this).remove(message);
            if (tabs.get(favoriteTab).readPosition >= tabs.get(favoriteTab).getLines(this).size()) {
                tabs.get(favoriteTab).readPosition = tabs.get(favoriteTab).getLines(this).size() - 1;
                if (tabs.get(favoriteTab).readPosition < 0)
                    tabs.get(favoriteTab).readPosition = 0;
            }
            CipherFiles.saveList(tabs.get(favoriteTab).getLines(this), this, "Favorite");
            Toast.makeText(this, R.string.remove_bookmark, Toast.LENGTH_SHORT).show();
            // When the Favorite tab is the one shown, the view is redrawn at the clamped position,
            // and an emptied list hides the toolbar just as refreshView does.
            if (favoriteTab == currentTab) {
                updateCounter();
                updateMessage();
                if (tabs.get(favoriteTab).getLines(this).size() == 0) {
                    LinearLayout toolBar = (LinearLayout) findViewById(R.id.toolbar);
                    toolBar.setVisibility(View.INVISIBLE);
                    favoriteButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_send_message, menu);
        // Returning true makes the inflated menu display.
        return true;
    }

    /**
     * Pads both numbers to at least two digits. Position 4 of 7 lines reads "05 / 07" after the
     * label, and position 9 reads "10". An empty category shows "00 / 00" with no label.
     */
    private void updateCounter() {
        String str = "00 / 00";
        if (tabs.get(currentTab).getLines(this).size() > 0) {
            String msgIndex = (tabs.get(currentTab).readPosition >= 9) ? String.valueOf(tabs.get(currentTab).readPosition + 1) : "0" + String.valueOf(tabs.get(currentTab).readPosition + 1);
            String msgTotal;
            if (tabs.get(currentTab).getLines(this).size() >= 10)
                msgTotal = String.valueOf(tabs.get(currentTab).getLines(this).size());
            else
                msgTotal = "0" + String.valueOf(tabs.get(currentTab).getLines(this).size());

            str = getResources().getString(R.string.label_msg) + " " + msgIndex + " / " + msgTotal;
        }
        indexLabel.setText(str);
    }

    private void updateMessage() {
        if (tabs.get(currentTab).getLines(this).size() > 0) {
            Random r = new Random();
            if (r.nextInt(40) == 1) {
                showLoading();
            } else {
                if (r.nextInt(200) == 2) {
                    // This sits inside updateMessage, so refreshView can roll both its own 1-in-12
                    // loading screen and this 1-in-40 one in the same call; showLoading drops the
                    // second.
                    new PromoDialog(this).show();
                }
            }
            // readPosition must already be within range here; the next, previous and remove paths
            // wrap or clamp it first.
            String message = tabs.get(currentTab).getLines(this).get(tabs.get(currentTab).readPosition);
            // Multiples of 3 get background_1, other even positions background_2, and the rest
            // background_4. For example, positions 0 to 5 map to 1, 4, 2, 1, 2, 4.
            if (tabs.get(currentTab).readPosition % 3 == 0)
                contentLayout.setBackgroundResource(R.drawable.background_1);
            else if (tabs.get(currentTab).readPosition % 2 == 0)
                contentLayout.setBackgroundResource(R.drawable.background_2);
            else
                contentLayout.setBackgroundResource(R.drawable.background_4);

            messageView.setText(message);
            // The tag set here is what the favorite button's click handler reads to decide between
            // adding and removing.
            if (tabs.get(indexOfTab("Favorite")).getLines(this).contains(message)) {
                favoriteButton.setTag("FAVORITE");
                favoriteButton.setBackgroundResource(R.drawable.add_favourite_button);
            } else {
                favoriteButton.setTag("UN_FAVORITE");
                favoriteButton.setBackgroundResource(R.drawable.add_favourite_button_grey);
            }
        } else
            messageView.setText("");
        // Each new message starts scrolled to the top, even if the previous one was scrolled down.
        messageView.scrollTo(0, 0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the home button: it opens the list screen for the current tab and
        // finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            homeButton.performClick();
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
