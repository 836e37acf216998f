/*
 * Checks whether the server offers a newer app version and offers to download it. After
 * construction, startCheckVersion reads the installed versionName and sends a Volley GET. The
 * success callback copies the AppVersion fields into this object and calls checkVersionAlert. That
 * method compares the two versions and shows either an update dialog that starts AppUpdateService
 * or an optional toast.
 */
package com.lanvafen.ydt.appversion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.CommonDialog;

import java.util.Map;

public class AppVersionCheckTool {
	private String versionUrl = "";
	private String apkUrl = "";

	private Activity mContext;
	protected Dialog mLoadingDialog;
	private int notifyIcon;
	private String serverVersion;
	private String localVersion;
	
	private boolean isShowTip = false;
	private String releaseNote;
	private Map<String,String> params;
	
	/**
	 * False unless the six-argument constructor sets it; both callbacks dismiss mLoadingDialog
	 * only under this flag, matching the place where the dialog was shown.
	 */
	private boolean isShowLoadingDialog;
	private String description;
	
	public AppVersionCheckTool(Activity context, String url,Map<String,String> params, int notiftyIcon, boolean isShowTip) {
		this.mContext = context;
		this.versionUrl = url;
		this.notifyIcon = notiftyIcon;
		this.isShowTip = isShowTip;
		this.params=params;
	}

	public AppVersionCheckTool(Activity context, String url,Map<String,String> params, int notiftyIcon,boolean isShowLoadingDlg, boolean isShowTip) {
		this.mContext = context;
		this.versionUrl = url;
		this.notifyIcon = notiftyIcon;
		this.isShowTip = isShowTip;
		this.params=params;
		this.isShowLoadingDialog = isShowLoadingDlg;
	}
	
	public void startCheckVersion() {

		if (isShowLoadingDialog) {
			// The previous dialog is passed in and the returned one is kept, so the callbacks
			// dismiss that same instance.
			mLoadingDialog = AndroidUtils.showLoading(mContext, mLoadingDialog);
		}
		// An exception from the package lookup or the request setup is printed, and no request is
		// sent.
		try {
			localVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			checkVersionInBackground();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void checkVersionInBackground() {
		VolleyUtil.getInstance(mContext).doGsonObjRequestGet(versionUrl, AppVersionBean.class, params,
				new IVolleyListener<AppVersionBean>() {

					@Override
					public void onResponse(AppVersionBean data) {
						if (isShowLoadingDialog) {
							mLoadingDialog.dismiss();
						}
						// Putting the constant first lets a null code reach the log branch; a code
						// of "0" with null data does nothing more.
						if("0".equals(data.code)) {
							if (data.data != null) {
								serverVersion = data.data.version;
								apkUrl = data.data.packageUrl;
								releaseNote = data.data.releaseNote;
								description = data.data.description;
								checkVersionAlert();
							} 
						} else {
							AppLogger.e("获取版本更新信息失败,code==" + data.code + "--msg==" + data.message);
						} 
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						if (isShowLoadingDialog) {
							mLoadingDialog.dismiss();
						}
					}
				});
	}
	
	private void checkVersionAlert() {
		try {
			// Versions compare as decimals. Local "1.9" against server "2.0" shows the dialog.
			// Local "1.10" parses as 1.1, so it counts as older than "1.2". A value like "1.2.3"
			// throws into the catch below.
			if ( Double.parseDouble(localVersion) < Double.parseDouble(serverVersion) ) {
				final CommonDialog dialog = new CommonDialog(mContext);
				dialog.setTittle(releaseNote);
				dialog.addNegativeButton(mContext.getString(R.string.update_cancle), null);
				dialog.addPositiveButton(mContext.getString(R.string.update_confirm), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent updateIntent = new Intent(mContext, AppUpdateService.class);
						updateIntent.putExtra("titleId", R.string.app_name);
						updateIntent.putExtra("icon", notifyIcon);
						updateIntent.putExtra("apkUrl", apkUrl);
						// Besides the icon and the download URL from the response, the service
						// receives the launching Activity's simple class name.
						updateIntent.putExtra("class", mContext.getClass().getSimpleName());
						mContext.startService(updateIntent);
						AndroidUtils.showToast(mContext, "开始下载");
						dialog.dismiss();
					}
					
				});
				dialog.show();
			} else {
				if ( isShowTip ) {
					AndroidUtils.showToast(mContext, "当前已经是最新版本");
				}
			}
		} catch (NumberFormatException e) {
			AppLogger.e("版本号格式化错误,serverVersion==" + serverVersion);
			e.printStackTrace();
		}
	}
	
	public void DeleteApk(Context context) {
	    	// ACTION_DELETE with this package URI opens the system uninstall prompt for the app
	    	// that owns the given context.
	    	Uri packageURI = Uri.parse("package:" + context.getPackageName());
	    	Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
	    	context.startActivity(intent);
    }
	
}
