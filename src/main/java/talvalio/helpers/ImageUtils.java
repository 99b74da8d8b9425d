/*
 * Two stateless helpers: one reads a cached image file back as a bitmap, the other copies one
 * stream into another in 1024-byte chunks until the input ends.
 */
package talvalio.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and stream helpers for the image cache of AppHelper.loadCachedBitmap.
 */
public class ImageUtils {

	/**
	 * Returns null when the file is missing or holds no image.
	 */
	public static Bitmap decodeFile(File file) {
		// The check returns null before decoding is tried, and BitmapFactory also gives null for a
		// file it cannot decode.
		if (!file.exists())
			return null;
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * Copies every byte left in the input to the output; neither stream is closed.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		int len;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
	}
}
