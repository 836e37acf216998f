package com.lanvafen.ydt.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/** A new empty .jpg file for the camera to write a photo into. */
	public static File createTmpFile(Context context) throws IOException {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
	}
}
