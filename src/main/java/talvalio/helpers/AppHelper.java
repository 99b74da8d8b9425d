/*
 * Static helpers for the app's activities: view animations and random fonts, category lists that
 * map each tab to a view id, icon and text asset, cached screen metrics used to rescale layouts,
 * saving the signature setting, a network check, a disk cache for bitmaps fetched by URL, and
 * opening a store page. State is shared through static fields. Each category list is built on
 * first request and reused for the rest of the process. Screen size and density are filled by
 * initDisplayMetrics and then read by both scaling methods.
 */
package talvalio.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import talvalio.tinnhanyeuthuong.R;
import talvalio.tinnhanyeuthuong.TextSource;

public class AppHelper {
	/**
	 * Built on the first call to getEnglishCategories and then reused as is. The Activity argument
	 * plays no part in building it.
	 */
	private static ArrayList<TextSource> englishCategories;
	private static ArrayList<TextSource> vietnameseCategories;
	
	private static long lastTime1 = 0, lastTime2 = 0, lastTime3 = 0;
	public static boolean enabled = true;

	/**
	 * Pixel sizes set by initDisplayMetrics. On newer SDKs screenHeight holds the longer side and
	 * screenWidth the shorter side, whatever the current orientation.
	 */
	public static int screenHeight, screenWidth;
	
	/**
	 * Zero means the metrics are not loaded yet, which is one of the conditions that makes
	 * initDisplayMetrics reload them.
	 */
	public static float density;
	
	/**
	 * The activity only supplies the context used to load the animation resource. The animation
	 * then runs on the given view.
	 */
	public static void slideInLeft(final Activity act, final View v) {
		Animation ani = AnimationUtils.loadAnimation(act, R.anim.slide_in_left_low);
		v.startAnimation(ani);
	}

	public static void slideInRight(final Activity act, final View v) {
		Animation ani = AnimationUtils.loadAnimation(act, R.anim.slide_in_right_low);
		v.startAnimation(ani);
	}

	/**
	 * Chooses one of nineteen animation resources with a fresh Random on each call, so successive
	 * calls are independent and may repeat the same effect.
	 */
	public static void animateRandomly(final Activity act, final TextView v) {
		int[] ani_ids = {R.anim.alpha, 
						 R.anim.ani_alpha, 
						 R.anim.ani_center,
						 R.anim.ani_left, 
						 R.anim.ani_main, 
						 R.anim.ani_right, 
						 R.anim.ani_rotate,
						 R.anim.ani_scalerotate, 
						 R.anim.ani_top,
						 R.anim.fade_away,
						 R.anim.fade_in, 
						 R.anim.fade, 
						 R.anim.slide_in_left,
						 R.anim.slide_in_right,
						 R.anim.slide_top_to_bottom, 
						 R.anim.translate, 
						 R.anim.wave_scale,
						 R.anim.zoom_enter, 
						 R.anim.zoom_exit, 
		};

		// nextInt(length) returns 0 to 18, so every entry in the array can be picked.
		int i = new Random().nextInt(ani_ids.length);
        Animation ani = AnimationUtils.loadAnimation(act, ani_ids[i]);
        v.startAnimation(ani);
	}
	
	/**
	 * Picks one of three asset fonts at random. The typeface is created from the asset on every
	 * call and is not cached. The text size is then fixed at 16, in scaled pixels, which is
	 * TextView's default unit.
	 */
	public static void setRandomFont(TextView v, Activity act) {
		String[] fonts = {"fonts/comic.ttf", "fonts/kristen.ttf", "fonts/lucida.ttf"
				};

		int i = new Random().nextInt(fonts.length);
		Typeface font = Typeface.createFromAsset(act.getAssets(), fonts[i]);
		v.setTypeface(font);
		v.setTextSize(16);
	}
	
	/**
	 * List order defines the tab order and the positions returned by indexOfCategory. It holds
	 * thirteen entries, the last with an empty file name.
	 */
	public static ArrayList<TextSource> getEnglishCategories(Activity act) {
		if (englishCategories == null) {
			englishCategories = new ArrayList<TextSource>();
			// Each TextSource holds the tab name matched by the index lookups, a tab view id, an
			// icon drawable and an asset file name.
			TextSource ts = new TextSource("lovequote", R.id.tabLoveQuote, R.drawable.icon_lovequote_tab, "love_quotes.txt");
			englishCategories.add(ts);
			ts = new TextSource("LoveFact", R.id.tabLoveFact, R.drawable.icon_lovefact_tab, "love_fact.txt");
			englishCategories.add(ts);
			ts = new TextSource("romantic", R.id.tabRomantic, R.drawable.icon_romantic_tab, "romantic.txt");
			englishCategories.add(ts);
			ts = new TextSource("goodmorning", R.id.tabGoodMorning, R.drawable.icon_goodmorning_tab, "good_morning.txt");
			englishCategories.add(ts);
			ts = new TextSource("goodnight", R.id.tabGoodNight, R.drawable.icon_goodnight_tab, "good_night.txt");
			englishCategories.add(ts);
			ts = new TextSource("valentine", R.id.tabValentine, R.drawable.icon_valentine_tab, "valentine.txt");
			englishCategories.add(ts);
			ts = new TextSource("showyourlove", R.id.tabShowYourLove, R.drawable.icon_showyourlove_tab, "show_your_love.txt");
			englishCategories.add(ts);
			ts = new TextSource("souvenir", R.id.tabLoveSouvenir, R.drawable.icon_lovesouvenir_tab, "love_anniversary.txt");
			englishCategories.add(ts);
			ts = new TextSource("Story", R.id.tabStory, R.drawable.icon_story_tab, "love_story.txt");
			englishCategories.add(ts);
			ts = new TextSource("saysorry", R.id.tabSaySorry, R.drawable.icon_saysorry_tab, "say_sorry.txt");
			englishCategories.add(ts);
			ts = new TextSource("Birthday", R.id.tabBirthday, R.drawable.icon_birthday_tab, "honey_birthday.txt");
			englishCategories.add(ts);
			ts = new TextSource("funny", R.id.tabFunny, R.drawable.icon_funny_tab, "funny.txt");
			englishCategories.add(ts);
			ts = new TextSource("Favorite", R.id.tabFavorite, R.drawable.icon_favorite_tab, "");
			englishCategories.add(ts);
		}
		return englishCategories;
	}

	/**
	 * Same one-time build as the English list, with sixteen entries. The valentine tab reuses
	 * R.id.tabValentine but has its own icon and text file.
	 */
	public static ArrayList<TextSource> getVietnameseCategories(Activity act) {
		if (vietnameseCategories == null) {
			vietnameseCategories = new ArrayList<TextSource>();
			TextSource ts = new TextSource("langman", R.id.tabLangMan, R.drawable.icon_langman_tab, "lang_man.txt");
			vietnameseCategories.add(ts);

			ts = new TextSource("bieutuong", R.id.tabBieuTuong, R.drawable.icon_bieutuong_tab, "bieu_tuong.txt");
			vietnameseCategories.add(ts);

			ts = new TextSource("buoisang", R.id.tabBuoiSang, R.drawable.icon_buoisang_tab, "buoi_sang.txt");
			vietnameseCategories.add(ts);

			ts = new TextSource("ngungon", R.id.tabNguNgon, R.drawable.icon_ngungon_tab, "ngu_ngon.txt");
			vietnameseCategories.add(ts);
			
			ts = new TextSource("totinh", R.id.tabToTinh, R.drawable.icon_totinh_tab, "to_tinh.txt");
			vietnameseCategories.add(ts);

			ts = new TextSource("haihuoc", R.id.tabHaiHuoc, R.drawable.icon_haihuoc_tab, "hai_huoc.txt");
			vietnameseCategories.add(ts);
			
			ts = new TextSource("thotinh", R.id.tabThoTinh, R.drawable.icon_thotinh_tab, "tho_tinh.txt");
			vietnameseCategories.add(ts);

			ts = new TextSource("danhngon", R.id.tabDanhNgon, R.drawable.icon_danhngon_tab, "danh_ngon.txt");
			vietnameseCategories.add(ts);
			
			ts = new TextSource("valentine", R.id.tabValentine, R.drawable.icon_valentine_tab_vn, "valentine_vn.txt");
			vietnameseCategories.add(ts);

			ts = new TextSource("womanday", R.id.tabWomanDay, R.drawable.icon_womanday_tab, "woman_day.txt");
			vietnameseCategories.add(ts);
			
			ts = new TextSource("pnvn", R.id.tabPnVn, R.drawable.icon_pnvn_tab, "pnvn.txt");
			vietnameseCategories.add(ts);

			ts = new TextSource("kyniem", R.id.tabKyNiem, R.drawable.icon_kyniem_tab, "ky_niem.txt");
			vietnameseCategories.add(ts);

			ts = new TextSource("xinloi", R.id.tabXinLoi, R.drawable.icon_xinloi_tab, "xin_loi.txt");
			vietnameseCategories.add(ts);

			ts = new TextSource("chuctet", R.id.tabChucTet, R.drawable.icon_chuctet_tab, "nam_moi.txt");
			vietnameseCategories.add(ts);

			ts = new TextSource("TuTao", R.id.tabTuTao, R.drawable.icon_tutao_tab, "");
			vietnameseCategories.add(ts);
			
			ts = new TextSource("YeuThich", R.id.tabYeuThich, R.drawable.icon_yeuthich_tab, "");
			vietnameseCategories.add(ts);
		}
		return vietnameseCategories;
	}

	/**
	 * Linear, case-sensitive search by tab name. No match returns 0, so an unknown name selects
	 * the first tab. For example, "Birthday" in the English list gives 10, while "birthday" gives
	 * 0.
	 */
	public static int indexOfCategory(ArrayList<TextSource> lst, String tabName) {
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).tabName.equals(tabName)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Searches the static list filled by getVietnameseCategories, so that method must already have
	 * run, or the field is still null. As in indexOfCategory, a miss returns 0.
	 */
	public static int indexInVietnameseCategories(ArrayList<TextSource> lst, String tabName) {
		for (int i = 0; i < vietnameseCategories.size(); i++) {
			if (vietnameseCategories.get(i).tabName.equals(tabName)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Both values go into the private "Signature" preference file. commit writes them
	 * synchronously before returning.
	 */
	public static void saveSignature(String sign, boolean use, Activity act) {
		SharedPreferences sp = act.getSharedPreferences("Signature", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("Signature", sign);
		ed.putBoolean("IsUse", use);
		ed.commit();
	}
	
	public static void initDisplayMetrics(Activity act) {
		// Loads only when one of the three cached values is still zero, so later calls reuse the
		// first measurement.
		if (screenHeight == 0 || screenWidth == 0 || density == 0) {
			DisplayMetrics metrics = act.getResources().getDisplayMetrics();
			density = metrics.density;
			WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
			// Up to HONEYCOMB_MR2 the deprecated getters are used, and they follow the current
			// orientation. Later SDKs sort the two sides instead. For example, a 1280x720
			// landscape display gives screenHeight 1280 and screenWidth 720.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
				screenHeight = wm.getDefaultDisplay().getHeight();
				screenWidth = wm.getDefaultDisplay().getWidth();
			} else {
				Point pt = new Point();
				wm.getDefaultDisplay().getSize(pt);
				screenHeight = (pt.x > pt.y) ? pt.x : pt.y;
				screenWidth = (pt.x < pt.y) ? pt.x : pt.y;
			}
		}
	}
	
	/**
	 * Rescales each view's current layout size from a 480x800 reference, then divides by density.
	 * The replacement LinearLayout.LayoutParams carries only width and height, so any earlier
	 * margins or weight are dropped.
	 */
	public static void scaleViewsPhone(List<View> views, Activity act) {
		initDisplayMetrics(act);
 
		for (View v : views) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			// Integer arithmetic runs first and the float division last. For example, width 100,
			// screenWidth 720 and density 2 give 100*720/480 = 150, then 150/2 = 75.
			int width = (int) ((lp.width) * screenWidth / 480 / density);
			int height = (int) ((lp.height) * screenHeight / 800 / density);
			v.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		}
	}
	
	/**
	 * Same as scaleViewsPhone but with a 600x1024 reference. For example, height 200, screenHeight
	 * 1280 and density 1.5 give 200*1280/1024 = 250, then 250/1.5 is about 166.7, truncated to
	 * 166.
	 */
	public static void scaleViewsTablet(List<View> views, Activity act) {
		initDisplayMetrics(act);
		
		for (View v : views) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			int width = (int) ((lp.width) * screenWidth / 600 / density);
			int height = (int) ((lp.height) * screenHeight / 1024 / density);
			v.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		}
	}
	
	/**
	 * Check if there is any connectivity
	 * 
	 * @param context
	 * @return is Network Available ?
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any active network counts as available. The result only tests whether
		// getActiveNetworkInfo returned null.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return (info != null);
	}
	
	/**
	 * Returns the bitmap cached for the url, downloading it into the cache
	 * directory first if it is not there yet.
	 */
	public static Bitmap loadCachedBitmap(File cacheDir, String url) {
		// The cache file name is the decimal form of the URL's hashCode, with a leading minus sign
		// stripped. For example, a hash of -12345 becomes "12345".
		String filename = String.valueOf(url.hashCode());

		if (filename != null && filename.contains("-"))
			filename = filename.substring(1);

		File cache = new File(cacheDir, filename);
		// A non-null decode of the cached file is returned at once. Otherwise the URL is fetched
		// and written over the cache file.
		Bitmap bitmap = ImageUtils.decodeFile(cache);
		if (bitmap != null)
			return bitmap;
		// The download goes into the cache file first and the bitmap is then decoded from disk.
		// Any exception along the way is printed and gives null.
		try {
			InputStream is = new URL(url).openStream();
			OutputStream os = new FileOutputStream(cache);
			ImageUtils.copyStream(is, os);
			os.close();
			is.close();
			return ImageUtils.decodeFile(cache);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	public static String signature = "";
	
	/**
	 * Tries the market: scheme first, then the https store page with the same query, and shows a
	 * toast if both fail. The query is appended after "details?", so callers pass something like
	 * "id=" plus a package name.
	 */
	public static void openMarketPage(Activity act, String query) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?" + query));
        boolean marketFound = startActivitySafely(intent, act);
        if (!marketFound) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?" + query));
            marketFound = startActivitySafely(intent, act);
        }
        if (!marketFound) {
            Toast.makeText(act, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
        }
	}
	
	/**
	 * Turns a missing handler into false so the caller can try the next URI. Other exceptions
	 * still propagate.
	 */
	private static boolean startActivitySafely(Intent intent, Activity act) {
	    try {
	        act.startActivity(intent);
	        return true;
	    } catch (ActivityNotFoundException e) {
	    	return false;
	    }
	}
}
