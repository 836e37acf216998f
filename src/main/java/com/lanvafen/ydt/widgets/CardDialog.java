/*
 * Shows a store card: the store's name and its QR bitmap, with a close button that dismisses the
 * dialog. The views are looked up once in the constructor, and the setters write to them directly.
 */
package com.lanvafen.ydt.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.ydt.R;

public class CardDialog extends Dialog {
	final private Context mContext;
	private ImageButton imageButton;
	private ImageView imageView;
	private TextView textView;

	public CardDialog(Context context) {
		super(context, R.style.cardDialog);
		setContentView(R.layout.card_dialog);
		mContext = context;

		imageButton = (ImageButton) findViewById(R.id.btn_close);
		imageView = (ImageView) findViewById(R.id.image_qr);
		textView = (TextView) findViewById(R.id.store_name);
		imageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setStoreName(String name){
		textView.setText(name);
	}

	public void setStoreQR(Bitmap qrCode) {
		// A null bitmap leaves the image that is already shown.
		if (qrCode != null) imageView.setImageBitmap(qrCode);
	}
}
