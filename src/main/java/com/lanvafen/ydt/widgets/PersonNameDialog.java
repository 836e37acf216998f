/*
 * Shows a name-entry dialog in the cardDialog style; the close button dismisses it, the text field
 * can be filled and read, and the caller supplies the submit button's click handler.
 */
package com.lanvafen.ydt.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lanvafen.ydt.R;

public class PersonNameDialog extends Dialog {

	private final Context mContext;
	private ImageButton imageButton;
	private EditText et_name;
	private Button btn_sumbit;

	public PersonNameDialog(Context context) {
		super(context, R.style.cardDialog);
		// The content must be set before initView, or its findViewById lookups would find nothing.
		setContentView(R.layout.person_name_dialog);
		mContext = context;
		initView();
	}

	private void initView() {
		imageButton = (ImageButton) findViewById(R.id.btn_close);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		et_name = (EditText) findViewById(R.id.et_name);
		btn_sumbit = (Button) findViewById(R.id.btn_sumbit);
	}
	
	public void setTextValue(String value){
		et_name.setText(value);
	}
	
	public String getTextValue(){
		return et_name.getText().toString();
	}
	
	public void setOnSumbitListener(View.OnClickListener listener){
		// Replaces any earlier handler; the dialog does not dismiss itself on submit, so the
		// handler must do it.
		btn_sumbit.setOnClickListener(listener);
	}
	
}
