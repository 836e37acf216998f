/*
 * Lets the user attach one photo to each serial number passed in the "serialNumbers" extra.
 * pictureUrlList runs parallel to serialNumbersList, holding one file path per row, with ""
 * meaning no photo. Tapping a row with no photo opens a bottom dialog that starts the camera or
 * album through LoadSysSoft. Those results come back in onActivityResult under request codes 2 and
 * 1 and store a path for the row. Tapping a row that has a photo opens PhotoViewActivity, and an
 * OK result from it clears that row. positionByClick and viewHolder carry the tapped row from the
 * tap to the result.
 */
package com.lanvafen.ydt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.widgets.SelectPicPopupWindow;
import com.lanvafen.ydt.adapter.AbsListAdapter;
import com.lanvafen.ydt.bean.ViewHolderSet;
import com.lanvafen.ydt.util.bitmap.BitmapDecodeFactory;
import com.lanvafen.ydt.widgets.BottomDialog;

import java.util.ArrayList;
import java.util.List;

import rd.framework.core.LoadSysSoft;

public class UploadSerialNumber extends AbsBaseActivity {
	private ArrayList<String> serialNumbersList = new ArrayList<>();
	/**
	 * Index i holds the photo path for serial i, or "" when none is chosen.
	 */
	private ArrayList<String> pictureUrlList = new ArrayList<>();

	Button btn_ok;
	private ListView lv;

	/**
	 * Every result branch writes to this index, so a result always applies to the last row tapped.
	 */
	int positionByClick;
	/**
	 * Kept so the photo-viewer result can hide the image on the tapped row directly.
	 */
	ViewHolderSet.UploadOrderPicViewHolder viewHolder;

	/**
	 * Set before the camera starts, or resolved from an album URI; the result handlers check it
	 * for null before storing it.
	 */
	String picFilePath;
	SelectPicPopupWindow picPopupWindow;

	/**
	 * Kept apart from codes 1 and 2, which onActivityResult treats as camera and album results.
	 */
	protected static final int REQUESTCODE_PHOTO = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.upload_serialnumber);
		setNavigationBarTitleText("上传流水号照片");
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 返回上一页
				finish();
			}
		});

		// Needs extras holding an ArrayList under "serialNumbers"; the cast is unchecked.
		serialNumbersList = (ArrayList<String>) getIntent().getExtras().getSerializable("serialNumbers");
		// Pads with "" so get(position) works for every row: three serials give ["", "", ""].
		for (int i = 0; i < serialNumbersList.size(); i++) {
			pictureUrlList.add("");
		}
		initView();
	}

	private void initView() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		lv = (ListView) findViewById(R.id.lv);
		// Row count comes from serialNumbersList, while bindDataToView indexes pictureUrlList, so
		// both lists must stay the same length.
		MyAdapter adapter = new MyAdapter(this, serialNumbersList);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positionByClick = position;
				// The row's tag is cast to its view holder, so every row view must carry one.
				viewHolder = (ViewHolderSet.UploadOrderPicViewHolder) view.getTag();

				String url=pictureUrlList.get(position);
				if(TextUtils.isEmpty(url))
				{// 未选
					BottomDialog bottomDialog = new BottomDialog(UploadSerialNumber.this);
					bottomDialog.addButton(R.layout.dialog_bottom_btn_positive, R.string.photo, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showToast(R.string.photo);
							LoadSysSoft loadSysSoft = new LoadSysSoft();

							// The path is fixed before launch so the camera result can be stored
							// without reading the returned intent.
							picFilePath = loadSysSoft.getPicFilePath();
							loadSysSoft.getImageFromCamera(UploadSerialNumber.this, picFilePath);

						}
					});
					bottomDialog.addButton(R.layout.dialog_bottom_btn_positive, R.string.picture, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showToast(R.string.picture);
							LoadSysSoft loadSysSoft = new LoadSysSoft();
							loadSysSoft.getImageFromAlbum(UploadSerialNumber.this);
						}
					});
					bottomDialog.addButton(R.layout.dialog_bottom_btn_negative, R.string.common_cancle, null);
					bottomDialog.show();
				}
				else
				{// 已选
					Intent intent = new Intent(UploadSerialNumber.this, PhotoViewActivity.class);
					intent.putExtra("photo_path", url);
					// Started for a result so that an OK reply can clear this row's photo.
					startActivityForResult(intent, REQUESTCODE_PHOTO);
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUESTCODE_PHOTO && resultCode == RESULT_OK) {
			// Updates the held row views directly instead of rebinding the list.
			pictureUrlList.set(positionByClick, "");
			viewHolder.iv_picture.setVisibility(View.GONE);
			viewHolder.tv_upload.setVisibility(View.VISIBLE);
		}

		if (requestCode == 2 && resultCode == RESULT_OK && picFilePath != null) {// 调用相机
			pictureUrlList.set(positionByClick, picFilePath);
			// Rebinds the visible rows so the new photo appears.
			lv.invalidateViews();
		} else if (requestCode == 1 && resultCode == RESULT_OK) {// 相册选取
			// Assumes the album result carries an intent; a null data would throw here.
			Uri uri = data.getData();
			if (uri != null) {
				LoadSysSoft loadSysSoft = new LoadSysSoft();
				if (uri.toString().startsWith("content")) {
					picFilePath = loadSysSoft.getRealPathFromURI(this, uri);
				} else if (uri.toString().startsWith("file://")) {
					picFilePath = uri.toString().substring(7, uri.toString().length());
				}
				if (picFilePath != null) {
					pictureUrlList.set(positionByClick, picFilePath);
					lv.invalidateViews();
				}
			}
		}
	}

	/**
	 * An inner class, so bindDataToView can read the activity's pictureUrlList.
	 */
	class MyAdapter extends AbsListAdapter<String, ViewHolderSet.UploadOrderPicViewHolder> {

		public MyAdapter(Context mcontext, List<String> list) {
			super(mcontext, list);
		}

		@Override
		protected int getItemViewLayout() {
			return R.layout.upload_serialnumber_item;
		}

		@Override
		protected ViewHolderSet.UploadOrderPicViewHolder buildItemViewHolder(View convertView) {
			ViewHolderSet.UploadOrderPicViewHolder viewHolder = new ViewHolderSet.UploadOrderPicViewHolder();
			viewHolder.tv_serialNumber = (TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.tv_upload = (TextView) convertView.findViewById(R.id.tv_upload);
			viewHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
			return viewHolder;
		}

		@Override
		protected void bindDataToView(String bean, ViewHolderSet.UploadOrderPicViewHolder viewHolder) {
			viewHolder.tv_serialNumber.setText(bean);

			// currentPos is used as the index of the row being bound into the parallel path list.
			String url = pictureUrlList.get(currentPos);
			if (!TextUtils.isEmpty(url)) {
				// Decodes the file on every bind of a row that has a photo.
				viewHolder.iv_picture.setImageBitmap(BitmapDecodeFactory.decodeFile(url));
			}
			// Both visibilities are set on every bind so a reused row view does not keep another
			// row's photo state.
			viewHolder.iv_picture.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
			viewHolder.tv_upload.setVisibility(TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE);
		}
	}
}
