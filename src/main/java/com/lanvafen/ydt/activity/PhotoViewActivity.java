/*
 * Shows the photo at the "photo_path" extra with zoom and pan, plus a delete button that sets
 * RESULT_OK and closes. The activity removes no file itself; it only reports the choice through
 * its result.
 */
package com.lanvafen.ydt.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.util.bitmap.BitmapDecodeFactory;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends AbsBaseActivity {
	
	ImageView mImageView;
	Button btn_delete;
	String filePath;
	
	PhotoViewAttacher mAttacher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_photo_view);
		mImageView = (ImageView) findViewById(R.id.iv_photo);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		filePath = getIntent().getStringExtra("photo_path");
		// The bitmap is decoded and set before the attacher is created, so the attacher starts
		// with the image in place.
		Bitmap bitmap = BitmapDecodeFactory.decodeFile(filePath);
		mImageView.setImageBitmap(bitmap);
		// Enables zoom and pan on the image
		mAttacher = new PhotoViewAttacher(mImageView);
		
		btn_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
