/*
 * Started service that downloads the file at the apkUrl extra on a background thread and reports
 * progress in one notification. onStartCommand builds the notification, adding a channel on
 * Android O and later, and posts it at 0%. It then starts a thread that streams the response into
 * the app's external files directory, named after the URL's last path segment. showProgress
 * reposts the same builder under NOTIFY_ID, so each update replaces the last one. The thread ends
 * on success or on any exception, then stops the service for its start id.
 */
package com.lanvafen.ydt.appversion;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lanvafen.ydt.volley.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the package at extra apkUrl into the app's files and shows the progress in a
 * notification titled with extra titleId and drawn with extra icon.
 */
public class AppUpdateService extends Service {

	private static final int NOTIFY_ID = 1001;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String apkUrl = intent.getStringExtra("apkUrl");
		final Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getManager().createNotificationChannel(new NotificationChannel("update", "更新", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "update");
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setContentTitle(getString(intent.getIntExtra("titleId", 0)))
				.setSmallIcon(intent.getIntExtra("icon", 0)).setOngoing(true);
		showProgress(builder, 0, "正在下载 0%");
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					int total = conn.getContentLength(), done = 0, shown = 0, n;
					File file = new File(getExternalFilesDir(null), apkUrl.substring(apkUrl.lastIndexOf('/') + 1));
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buf = new byte[8192];
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
							done += n;
							// Uses long math so done * 100 cannot overflow an int; 5,000,000 of
							// 20,000,000 bytes gives 25. If the length is unknown (-1), percent
							// stays 0.
							int percent = total > 0 ? (int) (done * 100L / total) : 0;
							// Posts only when the whole percent rises, so there are at most about
							// 100 updates rather than one per 8 KB read.
							if (percent > shown) {
								shown = percent;
								showProgress(builder, percent, "正在下载 " + percent + "%");
							}
						}
					}
					// Clears ongoing before the last post so the user can swipe the finished
					// notification away.
					builder.setOngoing(false);
					showProgress(builder, 100, "下载完成");
				} catch (Exception e) {
					AppLogger.e("下载失败: " + e);
					builder.setOngoing(false);
					showProgress(builder, 0, "下载失败");
				}
				// stopSelf(startId) stops the service only if no later start has arrived, so a
				// newer download keeps it running.
				stopSelf(startId);
			}
		}.start();
		// If the process is killed, the system does not restart the service, so an interrupted
		// download is not resumed.
		return START_NOT_STICKY;
	}

	private NotificationManager getManager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	private void showProgress(Notification.Builder builder, int percent, String text) {
		getManager().notify(NOTIFY_ID, builder.setProgress(100, percent, false).setContentText(text).build());
	}
}
