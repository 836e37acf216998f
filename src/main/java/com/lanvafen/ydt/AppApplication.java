/*
 * Application singleton that holds app-wide state for the other classes. onCreate stores the
 * instance and sets up the image folder path, the ActiveAndroid database and the location service,
 * so getInstance and DIR are only valid after it runs. The Volley request queue and image loader
 * are built on first request and shared; the image loader reuses the same queue. The current user
 * is cached in memory and kept across restarts by Java serialization to the file cur_user in the
 * files directory.
 */
package com.lanvafen.ydt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.activeandroid.ActiveAndroid;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.location.service.LocationService;
import com.lanvafen.ydt.account.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppApplication extends Application {
	/** 图片等文件的存放目录 */
	public static String DIR;
	private static final String USER_FILE = "cur_user";

	private static AppApplication instance;
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;
	/**
	 * A fixed pool of three threads, created when the class loads and shared by every caller of
	 * getThreadPool.
	 */
	private static final ExecutorService threadPool = Executors.newFixedThreadPool(3);

	/** 打开过的界面, exitApp 时全部关闭 */
	public List<Activity> activityManager = new ArrayList<Activity>();
	/** 定位服务 */
	public LocationService locationService;
	private User curUser;
	private boolean versionChecked;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Only the path is set; the folder itself is not created here.
		DIR = new File(getFilesDir(), "images").getPath();
		ActiveAndroid.initialize(this);
		locationService = new LocationService(getApplicationContext());
	}

	public static AppApplication getInstance() {
		return instance;
	}

	/** 关闭所有界面 (进程继续运行) */
	public void exitApp() {
		for (Activity activity : activityManager) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after finishing, so the list no longer holds references to closed activities.
		activityManager.clear();
	}

	/** 当前用户, 未登录过时为 null */
	public User getCurUser() {
		if (curUser == null) {
			File file = new File(getFilesDir(), USER_FILE);
			if (file.exists()) {
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
					curUser = (User) in.readObject();
				} catch (Exception e) {
					// A file that cannot be read back is deleted, so later calls return null
					// instead of failing again.
					file.delete();
				}
			}
		}
		return curUser;
	}

	/** 保存当前用户 (重启后仍在) */
	public void updateCurUser(User user) {
		curUser = user;
		// The file is overwritten each time. If writing fails, the user stays set in memory but is
		// lost at restart.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getFilesDir(), USER_FILE)))) {
			out.writeObject(user);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isVersionChecked() {
		return versionChecked;
	}

	public void setVersionCheck(boolean checked) {
		versionChecked = checked;
	}

	public static synchronized RequestQueue getHttpRequestQueue(Context context) {
		if (requestQueue == null) {
			// Built with the application context, so the shared queue does not keep an activity
			// alive.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	public static synchronized ImageLoader getImageLoader(Context context) {
		if (imageLoader == null) {
			// The cache is sized in bytes through getByteCount, so 4 MiB holds, for example, four
			// 512×512 ARGB_8888 bitmaps of 1 MiB each.
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
			imageLoader = new ImageLoader(getHttpRequestQueue(context), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String url) {
					return cache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					cache.put(url, bitmap);
				}
			});
		}
		return imageLoader;
	}

	public static ExecutorService getThreadPool() {
		return threadPool;
	}
}
