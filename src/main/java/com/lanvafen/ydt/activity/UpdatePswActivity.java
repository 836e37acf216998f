/*
 * Lets the signed-in user change their password. Two toggle handlers switch the old and new
 * password fields between masked and plain text. onCompleteClick runs checkValid and, only if it
 * passes, posts a Req40014 with both passwords to the URL registered under "40014". On code "0"
 * the new password is written to the current User through AppApplication and the screen closes.
 * Codes "401" and "410" go to onFailuredToLogin, and other codes show the server message.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.User;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req40014;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码
 */
public class UpdatePswActivity extends AbsBaseActivity
{
	private EditText edit_old;
	private EditText edit_new;
	/**
	 * True while the new-password field shows plain text; both flags start false because the
	 * fields start masked.
	 */
	private boolean showPsw=false;
	private boolean showOldPsw=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.activity_update_psw);
		setNavigationBarTitleText(R.string.update_psw);
		setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scrollToFinishActivity();
			}
		});
		
		edit_old=(EditText)findViewById(R.id.edit_old);
		edit_new=(EditText)findViewById(R.id.edit_new);
	}
	
	public void onOldPswImageClick(View view)
	{
		// While the text is shown, this switches back to masking; otherwise
		// HideReturnsTransformationMethod shows plain text. The flag flips afterwards.
		edit_old.setTransformationMethod(showOldPsw ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
		// Puts the cursor back at the end of the text after the transformation changes.
		edit_old.setSelection(edit_old.getText().length());
		showOldPsw=!showOldPsw;
	}
	
	public void onPswImageClick(View view)
	{
		edit_new.setTransformationMethod(showPsw ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
		edit_new.setSelection(edit_new.getText().length());
		showPsw=!showPsw;
	}
	
	public void onCompleteClick(View view)
	{
		if (checkValid())
		{
			Req40014 req40014 = new Req40014();
			req40014.setNewPassword(edit_new.getText().toString());
			req40014.setOldPassword(edit_old.getText().toString());
			String url = PublicUrls.UrlBean.getItem("40014").url;
			VolleyUtil.getInstance(this).doGsonObjRequestPost(url, req40014, BaseResponse.class, new IVolleyListener<BaseResponse>() 
			{
				@Override
				public void onResponse(BaseResponse t) {
					// Reads t.code directly, so the response object and its code must be non-null
					// here.
					if (t.code.equals("0")) {
						ToastUtils.showToast("修改成功");
						User user=AppApplication.getInstance().getCurUser();
							// Reads the field again when the response arrives, so it matches what
							// was sent unless the user edited it meanwhile.
							user.password = edit_new.getText().toString();
						AppApplication.getInstance().updateCurUser(user);
						finish();
					} else if ("401".equals(t.code) || "410".equals(t.code)) {
						onFailuredToLogin(t.code);
					} else {
						ToastUtils.showToast(t.message);
					}
					// Logs every response, whatever the branch.
					AppLogger.e(t.toString());
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					ToastUtils.showToast(volleyError.getMessage());
					AppLogger.e(volleyError.getLocalizedMessage());
				}
			});
		}
	}
	
	/**
	 * Checks are made in order and only the first failure is toasted. The old password only has to
	 * be non-blank. The new password is matched whole and untrimmed against 6 to 16 ASCII letters
	 * or digits: "abc123" passes, while "abc 123", "abc12" and any 17-character value fail.
	 */
	protected boolean checkValid()
	{
		boolean bool=false;
		// Trimming makes an all-space entry count as empty.
		if (TextUtils.isEmpty(edit_old.getText().toString().trim()))
		{
			ToastUtils.showToast("请输入原密码");
		}
		else if (TextUtils.isEmpty(edit_new.getText().toString().trim()))
		{
			ToastUtils.showToast("请输入新密码");
		}
		else
		{
			Pattern pat = Pattern.compile("[\\da-zA-Z]{6,16}"); 
			Matcher mat = pat.matcher(edit_new.getText().toString());
			if (mat.matches())
			{
				bool=true;
			}
			else
			{
				ToastUtils.showToast("新密码必须是6-16位的数字或字母");
			}
		}
		return bool;
	}
	
}
