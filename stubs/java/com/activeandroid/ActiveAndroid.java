// A replacement for the ActiveAndroid ORM: opens the app's SQLite database and runs transactions on it.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

public final class ActiveAndroid {
	private static SQLiteOpenHelper helper;

	/** Opens the database named by the manifest meta-data AA_DB_NAME / AA_DB_VERSION; tables are made on first use. */
	public static synchronized void initialize(Context context) {
		// A repeated call closes and reopens the database here, unlike ActiveAndroid, which
		// ignores it.
		if (helper != null) {
			helper.close();
		}
		String name = "Application.db";
		int version = 1;
		try {
			Bundle meta = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (meta != null && meta.get("AA_DB_NAME") != null) {
				name = String.valueOf(meta.get("AA_DB_NAME"));
			}
			if (meta != null && meta.get("AA_DB_VERSION") != null) {
				version = Integer.parseInt(String.valueOf(meta.get("AA_DB_VERSION")));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// defaults
		}
		helper = new SQLiteOpenHelper(context.getApplicationContext(), name, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			// No migration runs here, unlike ActiveAndroid's upgrade scripts.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		TableInfo.clear();
	}

	public static SQLiteDatabase getDatabase() {
		if (helper == null) {
			throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
		}
		return helper.getWritableDatabase();
	}

	public static void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		getDatabase().endTransaction();
	}
}
