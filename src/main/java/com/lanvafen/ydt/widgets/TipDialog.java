/*
 * Dialog that inflates tip_dialog with the cardDialog style, fetches its buttons and title in the
 * constructor, and wires the close button to dismiss; callers then set the title and optionally
 * show a positive button.
 */
package com.lanvafen.ydt.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvafen.ydt.R;

public class TipDialog extends Dialog {

	private Button positive_btn;
	private Button negative_btn;
	private TextView tittle;
	private final Context mContext;
	private ImageButton close_btn;
	
	public TipDialog(Context context) {
		super(context, R.style.cardDialog);
		// Layout must be set before the findViewById calls below, which would otherwise find
		// nothing.
		setContentView(R.layout.tip_dialog);
		mContext = context;
		positive_btn = (Button) findViewById(R.id.positive_button);
		negative_btn = (Button) findViewById(R.id.negative_button);
		tittle  = (TextView) findViewById(R.id.dialog_tittle);
		close_btn = (ImageButton) findViewById(R.id.btn_close);
		
		close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    TipDialog.this.dismiss();
			}
		});

	}
	
	public void setTittle(int resId){
		// Resolves the string through the stored context before showing it.
		tittle.setText(mContext.getString(resId));
	}
	
	public void setTittle(String title){
		tittle.setText(title);
	}

	public void addPositiveButton(String text, View.OnClickListener onClickListener){
		// The button is made visible here; a null listener keeps whatever listener it had before.
		positive_btn.setVisibility(View.VISIBLE);
		positive_btn.setText(text);
		if(onClickListener != null){
			positive_btn.setOnClickListener(onClickListener);
		}
	}
}
