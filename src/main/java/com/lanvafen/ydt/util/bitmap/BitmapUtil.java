/*
 * Encodes a bitmap to JPEG bytes in memory at quality 100. JPEG has no alpha channel, so
 * transparency is lost.
 */
package com.lanvafen.ydt.util.bitmap;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	/** The bitmap as JPEG bytes. */
	public static byte[] bitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}
}
