/*
 * Decodes a drawable resource at reduced size. A first pass reads only its dimensions, a sample
 * factor is picked from them, and a second pass decodes the pixels with that factor.
 */
package org.bribero.makeafacelite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtil {
	public static Bitmap decodeScaled(Resources resources, int resId, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(resources, resId, options);
		int height = options.outHeight;
		int width = options.outWidth;
		// For an image larger than the request, the factor is its smaller side divided by that
		// side's requested size, rounded. For example, a 512x512 image with a 40x40 request gives
		// 512 / 40 = 12.8, so 13. Images that fit the request use 1.
		if ((height > reqHeight) || (width > reqWidth)) {
			if (width > height) {
				options.inSampleSize = Math.round((float) height / reqHeight);
			} else {
				options.inSampleSize = Math.round((float) width / reqWidth);
			}
		} else {
			options.inSampleSize = 1;
		}

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeResource(resources, resId, options);
	}
}
