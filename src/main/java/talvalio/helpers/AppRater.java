/*
 * Decides when to ask for an app rating. countLaunch runs at startup and records the launch count
 * and first-launch time in the "apprater" preferences. showRateDialog reads those values and
 * either shows a rating dialog or finishes the calling activity. countLaunch also stores the app
 * name and package name in static fields, which the dialog text and store links use. It should
 * therefore run earlier in the same process, or the title reads just "Rate ".
 */
package talvalio.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvalio.tinnhanyeuthuong.R;

public class AppRater {
	private final static String PREF_KEY_LAUNCH_COUNT = "launch_count";
	private final static String PREF_KEY_DATE_FIRST_LAUNCH = "date_firstlaunch";
	private final static String PREF_KEY_DONT_SHOW = "dontshowagain";
	private final static String PREF_NAME = "apprater";

	/**
	 * Set only by countLaunch. Until then it stays empty.
	 */
	private static String appName = "";
	private static String packageName = ""; 
	
	static String getPackageName() {
		return packageName; 
	}
	
	public static void countLaunch(Context context) {
		appName = context.getString(R.string.app_name);
		packageName = context.getPackageName();
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong(PREF_KEY_LAUNCH_COUNT, 0) + 1;
		editor.putLong(PREF_KEY_LAUNCH_COUNT, launch_count);

		// After an opt-out, only the new count is saved and the first-launch date is left alone.
		if (prefs.getBoolean(PREF_KEY_DONT_SHOW, false)) {
			editor.commit();
			return;
		}

		// set first launch
		Long date_firstLaunch = Long.valueOf(prefs.getLong(
				PREF_KEY_DATE_FIRST_LAUNCH, 0));
		// Zero means no date has been recorded yet. The date is set once here and never reset by
		// this class.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong(PREF_KEY_DATE_FIRST_LAUNCH, date_firstLaunch);
		}
		editor.commit();
	}

	/**
	 * The context must be an Activity, because it is cast in order to finish it. The method
	 * returns true only when the dialog is shown, and every path that returns false finishes the
	 * activity first.
	 */
	public static Boolean showRateDialog(final Context context) {
		AppRater.packageName = context.getPackageName();
		final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(PREF_KEY_DONT_SHOW, false)) {
			((Activity)context).finish();
			return false;
		}

		long launch_count = prefs.getLong(PREF_KEY_LAUNCH_COUNT, 0);
		Long date_firstLaunch = prefs.getLong(PREF_KEY_DATE_FIRST_LAUNCH, 0);
		// Both conditions are required: at least three counted launches and at least a day since
		// the first launch. For example, with the first launch at T, a third launch at T+23h just
		// finishes, while a fourth at T+25h shows the dialog.
		if (launch_count >= 3) {
			if (System.currentTimeMillis() >= date_firstLaunch
					+ DateUtils.DAY_IN_MILLIS) {
				final Dialog dialog = new Dialog(context);
				dialog.setTitle("Rate " + appName);
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				int color = Color.parseColor("#fbcfcf");
				layout.setBackgroundColor(color);
				TextView tv = new TextView(context);
				String s = String.format(context.getResources().getString(R.string.rate_app_msg), appName);
				tv.setText(s);
				tv.setWidth(240);
				tv.setPadding(4, 0, 4, 10);
				layout.addView(tv);
				tv.setTextColor(Color.BLACK);
				
				Button b1 = new Button(context);
				b1.setText("Rate " + appName);
				b1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the market: link for this package and falls back to the https page
						// if no handler exists. The dialog is then dismissed and the activity
						// finished either way.
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
						try {
							context.startActivity(marketIntent);
						} catch (ActivityNotFoundException e) {
							marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
							context.startActivity(marketIntent);
						}						
						dialog.dismiss();
						((Activity)context).finish();
					}
				});
				layout.addView(b1);

				Button b2 = new Button(context);
				b2.setText(R.string.no_thanks);
				b2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Saves the opt-out, so later showRateDialog calls finish at once and
						// countLaunch skips the date step.
						SharedPreferences.Editor appRaterEdit = prefs.edit();
						if (appRaterEdit != null) {
							appRaterEdit.putBoolean(PREF_KEY_DONT_SHOW, true);
							appRaterEdit.commit();
						}                       
						dialog.dismiss();
						((Activity)context).finish();
					}
				});
				layout.addView(b2);

				Button b3 = new Button(context);
				b3.setText(R.string.more_apps);
				b3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the developer page, first through market: and then through https,
						// with a toast if both fail. Unlike the other two buttons, this one leaves
						// the dialog open and the activity running.
						Intent intent = new Intent(Intent.ACTION_VIEW);
				        intent.setData(Uri
				                .parse("market://developer?id=SampleStudio"));
				        boolean marketFound = startActivitySafely(intent, context);
				        if (!marketFound) {
				            intent.setData(Uri
				                    .parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
				            marketFound = startActivitySafely(intent, context);
				            if (!marketFound) {
					            Toast.makeText(context, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
				            }
				        }
					}
				});
				layout.addView(b3);

				dialog.setContentView(layout);
				dialog.show();
				return true;
			} else {
				((Activity)context).finish();
			}
		} else {
			((Activity)context).finish();
		}
		return false;
	}

	/**
	 * Returns false when no activity can handle the intent, so the caller can try the next URI.
	 */
	private static boolean startActivitySafely(Intent intent, Context context) {
	    try {
	        context.startActivity(intent);
	        return true;
	    } catch (ActivityNotFoundException e) {
	    	return false;
	    }
	}
}
