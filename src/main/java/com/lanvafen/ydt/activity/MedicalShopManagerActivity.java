/*
 * Shows the logged-in pharmacy's profile and lets the user edit it. getData fetches the shop
 * record from the URL keyed "41002", and freshUI fills the logo, name, region address, hours,
 * phone and introduction and caches the coordinates and address text. Tapping a row opens an
 * editor screen and passes the row's current text, sending an empty string when the view still
 * shows its hint. Tapping the logo offers camera or album; onActivityResult sends both results
 * into a crop with request code 3. The cropped bitmap is saved and uploaded on a worker thread,
 * and the logo is then reloaded from the URL the server returns.
 */
package com.lanvafen.ydt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.LogoImage;
import com.lanvafen.ydt.bean.MedicalShopInfosBaseModel;
import com.lanvafen.ydt.bean.MedicalShopInfosModel;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.RegionsIdsMapModel;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.FileUtils;
import com.lanvafen.ydt.util.ImageFactory;
import com.lanvafen.ydt.util.SharedPreferencesUtil;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.util.bitmap.BitmapUtil;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.BottomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

import rd.framework.core.LoadSysSoft;
import rd.framework.http.imageload.ImageLoader;

public class MedicalShopManagerActivity extends AbsBaseActivity implements
		View.OnClickListener {

	/**
	 * Shows the shop logo and is also the tap target for picking a new one; after a successful
	 * upload the returned image is loaded back into it.
	 */
	ImageView iv_add_shop;

	LinearLayout ll_location;
	LinearLayout ll_time;
	LinearLayout ll_introduce;
	LinearLayout ll_tel;

	TextView tv_tel;
	/**
	 * Set just before the camera launches and read when request code 2 returns, so the crop step
	 * knows which file to open.
	 */
	private String picFilePath;

	/**
	 * Until the first successful load these stay null and 0.0, and that is what the address row
	 * passes on if it is tapped earlier.
	 */
	private String location;
	private String detail;
	private double longitude;
	private double latitude;

	/**
	 * 相机临时文件
	 */
	private File mTmpFile;
	private TextView tv_open_close;
	private TextView tv_introduce;

	private TextView tv_shopname;

	private TextView tv_address;
	private TextView tv_detail_address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.activity_shop_manager);
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setNavigationBarTitleText(R.string.drugstoremanagement);
		initView();
		getData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	/**
	 * A response with code "0" goes to freshUI, and any other code shows the server message. A
	 * network error only closes the loading dialog and shows nothing. Runs again on every resume,
	 * so values saved in the editor screens are reloaded when the user returns.
	 */
	private void getData() {
		mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
		String url = PublicUrls.UrlBean.getItem("41002").url;
		VolleyUtil.getInstance(this).doGsonObjRequestGet(url,
				MedicalShopInfosBaseModel.class, null, new IVolleyListener<MedicalShopInfosBaseModel>() {

					@Override
					public void onResponse(MedicalShopInfosBaseModel response) {
						AndroidUtils.dismissLoading(mLoadingDialog);
						if ("0".equals(response.getCode())) {
							MedicalShopInfosModel data = response.getData();
							freshUI(data);
						} else {
							ToastUtils.showToast(getContext(), response.getMessage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						AndroidUtils.dismissLoading(mLoadingDialog);
					}
				});
	}

	/**
	 * Besides filling the views, caches the coordinates and the shown region and detailed address,
	 * which the address row passes on when tapped.
	 */
	protected void freshUI(MedicalShopInfosModel data) {
		VolleyUtil.getInstance(this).displayImage(data.getLogoImage(), iv_add_shop, 0, 0);
		setTextContent(tv_shopname, data.getName());
		String provinceId = data.getProvinceId();
		String cityId = data.getCityId();
		String countyId = data.getCountyId();
		// Each id is mapped to a region name through RegionsIdsMapBean before the three names are
		// joined for display.
		String province = RegionsIdsMapModel.RegionsIdsMapBean.getItem(provinceId).region;
		String city = RegionsIdsMapModel.RegionsIdsMapBean.getItem(cityId).region;
		String county = RegionsIdsMapModel.RegionsIdsMapBean.getItem(countyId).region;
		setTextContent(tv_address, getAddress(province,city,county));
		setTextContent(tv_detail_address, data.getDetailAddress());
		// The hours view is only written when both times are present, so otherwise it keeps its
		// existing text. For example "08:00" and "22:00" display as "08:00-  22:00".
		if(!isNullOrEmpty(data.getOpenTime())  && !isNullOrEmpty(data.getCloseTime())){
			setTextContent(tv_open_close, data.getOpenTime()
					+ "-  " + data.getCloseTime());
		}
		setTextContent(tv_tel, data.getTelephone());
		setTextContent(tv_introduce, data.getIntroduce());
		latitude = data.getLatitude();
		longitude = data.getLongitude();
		// Read back from the views instead of from data, so a missing value is cached as "" rather
		// than null or the literal "null".
		location = tv_address.getText().toString();
		detail = tv_detail_address.getText().toString();
	}

	/**
	 * Joins the parts with no separator and drops empty ones, so province "A", empty city and
	 * county "C" give "AC".
	 */
	public String  getAddress(String province, String city, String county) {
		return (TextUtils.isEmpty(province) ? "" : province )
				+ (TextUtils.isEmpty(city) ? "" : city )
				+ (TextUtils.isEmpty(county) ? "" : county);
	}

	/**
	 * Missing values clear the view rather than leaving stale text.
	 */
	private void setTextContent(TextView textView, String content) {
		if(isNullOrEmpty(content)){
			textView.setText("");
		}else {
			textView.setText(content);
		}
	}

	/**
	 * Also treats the literal text "null" as missing, so a value of "null" clears the view instead
	 * of being displayed.
	 */
	private boolean isNullOrEmpty(String str) {
		return TextUtils.isEmpty(str) || "null".equals(str);
	}

	private void initView() {
		ll_location = (LinearLayout) findViewById(R.id.ll_location);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		ll_introduce = (LinearLayout) findViewById(R.id.ll_introduce);
		ll_tel = (LinearLayout) findViewById(R.id.ll_tel);

		iv_add_shop = (ImageView) findViewById(R.id.iv_add_shop);

		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_detail_address = (TextView) findViewById(R.id.tv_detail_address);
		tv_open_close = (TextView) findViewById(R.id.tv_open_close);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);

		ll_location.setOnClickListener(this);
		ll_time.setOnClickListener(this);
		ll_tel.setOnClickListener(this);
		ll_introduce.setOnClickListener(this);
		iv_add_shop.setOnClickListener(this);
		tv_tel.setOnClickListener(this);
		tv_open_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each editor receives the current text under "from_previous". The phone, hours and
		// introduction branches first compare the view's text with its hint string and send ""
		// when they match, so the editor opens empty.
		switch (v.getId()) {
		case R.id.tv_tel:
		case R.id.ll_tel:
			Intent it_tel = new Intent(this, ShopTelActivity.class);
			if (tv_tel.getText().toString().equals("tv_tel")) {
				it_tel.putExtra("from_previous", "");
			} else {
				it_tel.putExtra("from_previous", tv_tel.getText().toString());
			}
			startActivity(it_tel);
			break;
		case R.id.iv_add_shop:

			// Three buttons in order: camera, album and cancel; cancel has no listener and only
			// closes the dialog.
			BottomDialog bottomDialog = new BottomDialog(this);
			bottomDialog.addButton(R.layout.dialog_bottom_btn_positive,
					R.string.photo, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoadSysSoft loadSysSoft = new LoadSysSoft();
							// The path must be stored before the camera starts, because the result
							// only carries the request code and the crop step reopens the file by
							// this path.
							picFilePath = loadSysSoft.getPicFilePath();
							loadSysSoft.getImageFromCamera(
									MedicalShopManagerActivity.this,
									picFilePath);

						}
					});
			// 从相册选取
			bottomDialog.addButton(R.layout.dialog_bottom_btn_positive,
					R.string.photo_picture, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoadSysSoft loadSysSoft = new LoadSysSoft();
							loadSysSoft
									.getImageFromAlbum(MedicalShopManagerActivity.this);
						}

					});
			bottomDialog.addButton(R.layout.dialog_bottom_btn_negative,
					R.string.common_cancle, null);

			bottomDialog.show();
			break;
		case R.id.ll_location:
			Intent it_location = new Intent(this, ShopAddressActivity.class);
			it_location.putExtra("latitude", latitude);
			it_location.putExtra("longitude", longitude);
			it_location.putExtra("location", location);
			it_location.putExtra("detail", detail);
			startActivity(it_location);

			break;
		case R.id.ll_time:
		case R.id.tv_open_close:
			Intent it_time = new Intent(this, ShopTimeActivity.class);
			if (tv_open_close.getText().toString().equals("点我完善药店的营业时间")) {
				it_time.putExtra("from_previous", "");
			} else {
				it_time.putExtra("from_previous", tv_open_close.getText()
						.toString());
			}
			startActivity(it_time);
			break;
		case R.id.ll_introduce:
			Intent it_introduce = new Intent(this, ShopIntroduceActivity.class);
			if (tv_introduce.getText().toString().equals("请完善药店简介")) {
				it_introduce.putExtra("from_previous", "");
			} else {
				it_introduce.putExtra("from_previous", tv_introduce.getText()
						.toString());
			}
			startActivity(it_introduce);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			// Crop size is 150x150 px, or 300x300 px when the screen is exactly 1080 px wide; a
			// 720 px wide screen gets 150x150.
			int picWidth = 150;
			int picHeight = 150;
			if (getResources().getDisplayMetrics().widthPixels == 1080) {
				picWidth = 300;
				picHeight = 300;
			}
			// 拍照
			if (requestCode == 2
					&& resultCode == RESULT_OK) {

				// Camera result: with no stored path there is no file to crop, so the method
				// returns.
				if (picFilePath == null) {
					return;
				}

				LoadSysSoft loadSysSoft = new LoadSysSoft();
				loadSysSoft.CropImageUri(
						MedicalShopManagerActivity.this,
						Uri.fromFile(new File(picFilePath)), picWidth,
						picHeight, 3, true);

			}

			// 相册选取
			if (requestCode == 1 && resultCode == RESULT_OK) {
				// Album result: the picked image's Uri comes from the result intent, and it is
				// cropped only when present.
				Uri uri = data.getData();
				if (uri != null) {
					LoadSysSoft loadSysSoft = new LoadSysSoft();
					loadSysSoft.CropImageUri(
							MedicalShopManagerActivity.this, uri, picWidth,
							picHeight, 3, true);
				}

			}
			
			// Crop result: the cropped bitmap is read from the "data" extra, and both a missing
			// intent and a missing bitmap are skipped.
			if(requestCode == 3){
				if(data != null){
					Bitmap bmap = data.getParcelableExtra("data");
					if(bmap != null){
						 handleBitmap(bmap);
					}
				}
			}

		}
	}

	/**
	 * Scales the image to exactly picWidth x picHeight and center-crops the overflow. The other
	 * overload does the same from a File instead of a path string.
	 */
	private void loadImgWithPicasso(Context mContext, String localPicturePath,
			int picWidth, int picHeight, int defaultRecourceId,
			ImageView resourceTarget) {
		Picasso.with(mContext).load(localPicturePath).resize(picWidth, picHeight)
				.centerCrop().into(resourceTarget);
	}

	private void loadImgWithPicasso(Context mContext, File localPicture,
			int picWidth, int picHeight, int defaultRecourceId,
			ImageView resourceTarget) {
		Picasso.with(mContext).load(localPicture).resize(picWidth, picHeight)
				.centerCrop().into(resourceTarget);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Launches the system camera with its output set to a new temp file. The intent is started
	 * only if an app resolves it and the temp file was created; otherwise a toast is shown or
	 * nothing happens.
	 */
	private void showCameraAction() {
		// 跳转到系统照相机
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			// 设置系统相机拍照后的输出路径
			// 创建临时文件
			try {
				mTmpFile = FileUtils.createTmpFile(this);
				

			} catch (IOException e) {
				e.printStackTrace();
			}
			if (mTmpFile != null && mTmpFile.exists()) {
				cameraIntent
						.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
				startActivityForResult(cameraIntent, 1);
			}
		} else {
			AndroidUtils.showToast(this, "No system camera found");
		}
	}

	/**
	 * Opens the system picker filtered to images in external storage, using request code 0.
	 */
	private void showAlbumAction() {
		Intent pickIntent = new Intent(
				"android.intent.action.PICK", null);
		pickIntent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(pickIntent, 0);
	}

	/**
	 * Gson serializes this as {"logoImage": [...]}, with the byte array written as a JSON array of
	 * numbers; this is the upload body.
	 */
	class Avator {
		public byte[] logoImage;
	}
	/**
	 * Requests a square 1:1 crop of 300x300 px with return-data set, so the bitmap comes back in
	 * the result extras under request code 2. Any failure to start the crop is only printed.
	 */
	public void startPhotoZoom(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");

			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", true);
			// aspectX , aspectY :宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX,outputY : 裁剪图片宽高
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * Runs on the app thread pool so the file write and byte conversion stay off the UI thread.
	 * The bitmap is first written to head.jpg under AppApplication.DIR, creating the directory if
	 * needed. A FileNotFoundException is only printed and the upload still goes ahead.
	 */
	private void handleBitmap(final Bitmap bitmap) {
		mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
		AppApplication.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				File appDir = new File(AppApplication.DIR);
				if (!appDir.exists()) {
					appDir.mkdirs();
				}
				ImageFactory imageFactory = new ImageFactory();
				try {
					String absolutePath = AppApplication.DIR + File.separator
							+ "head.jpg";
					imageFactory.storeImage(bitmap, absolutePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				byte[] in2b = BitmapUtil.bitmapToByte(bitmap);
				Avator avator = new Avator();
				avator.logoImage = in2b;
				AppLogger.e("lenght=" + in2b.length);
				uploadImage(avator);
			}
		});
	}

	/**
	 * POSTs the JSON body to a fixed URL with the stored session cookie. The JSON content-type
	 * header is added only when a cookie exists. Both callbacks close the loading dialog.
	 */
	private void uploadImage(Avator avator) {
		String urlUpload = "https://shop-api.example/app-pharmacy/pharmacy/changePharmacyImage";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		String cookie = SharedPreferencesUtil.Build(AppApplication.getInstance()).getStringValue("cookie_key");
		if (cookie != null && cookie.length() > 0) {
			requestParams.addHeader("Cookie", cookie);
			requestParams.addHeader("content-Type", "application/json");
		}
		try {
			// Java always supports UTF-8, so the empty catch below is not reached in practice.
			requestParams.setBodyEntity(new StringEntity(new Gson().toJson(avator), "UTF-8"));
			
			httpUtils.send(HttpRequest.HttpMethod.POST, urlUpload, requestParams, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String arg1) {
					showToast(error.getMessage());
					AndroidUtils.dismissLoading(mLoadingDialog);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					LogoImage imageBean = new Gson().fromJson(result, LogoImage.class);
					// Code "0" means the server stored the image, and its returned logoImage URL
					// is queued and loaded into the logo view. Any other code shows the server
					// message.
					if(imageBean.code.equals("0")){
						ImageLoader imageLoader = ImageLoader.getInstance(MedicalShopManagerActivity.this);
						imageLoader.addTask(imageBean.data.logoImage, iv_add_shop);
						imageLoader.doTask();
					}else{
						showToast(imageBean.message);
					}
					AndroidUtils.dismissLoading(mLoadingDialog);
				}
			});
		} catch (UnsupportedEncodingException e1) {
		}

	}
}
