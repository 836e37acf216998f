/*
 * Shows the person passed in as person_info and lets the user change name, sex and job. The name
 * and sex dialogs both end in save, which posts the full name and sex together and updates mData
 * and the labels only when the server answers code "0". The job is chosen in
 * Mine_ZhiChengActivity, and its result comes back in onActivityResult. Every accepted change sets
 * RESULT_OK for the caller.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PersonInfoModel.PersonBean;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req40013;
import com.lanvafen.ydt.ease.db.DictDatasModel.DictDatasModelBean;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.CircleImageView;
import com.lanvafen.ydt.widgets.PersonNameDialog;
import com.lanvafen.ydt.widgets.PersonSexDialog;

/**
 * 个人信息：姓名、性别经 "40013" 保存，职称由 Mine_ZhiChengActivity 自己保存。有改动时回 RESULT_OK。
 */
public class ModifyPersonInfoActivity extends AbsBaseActivity {

	private TextView tv_name, tv_sex, tv_job;
	/**
	 * Updated only after a change is accepted, so the dialogs always open on the last saved
	 * values.
	 */
	private PersonBean mData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.activity_modify_personalinfo);
		setNavigationBarTitleText("个人信息");
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mData = (PersonBean) getIntent().getSerializableExtra("person_info");
		if (mData == null) {
			// Without the extra, the screen shows an empty bean.
			mData = new PersonBean();
		}
		CircleImageView iv_avtator = (CircleImageView) findViewById(R.id.iv_avtator);
		iv_avtator.setDefaultImageResId(R.drawable.person_avator_default);
		iv_avtator.setErrorImageResId(R.drawable.person_avator_default);
		iv_avtator.setImageUrl(mData.headImage, AppApplication.getImageLoader(this));
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_job = (TextView) findViewById(R.id.tv_job);
		tv_name.setText(mData.fullName);
		// 0 shows female; any other value shows male.
		tv_sex.setText(mData.sex == 0 ? "女" : "男");
		tv_job.setText(DictDatasModelBean.getDataName(5, String.valueOf(mData.jobId)));
		findViewById(R.id.rl_name).setOnClickListener(clickListener);
		findViewById(R.id.rl_sex).setOnClickListener(clickListener);
		findViewById(R.id.rl_job).setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.rl_name:
					final PersonNameDialog nameDialog = new PersonNameDialog(ModifyPersonInfoActivity.this);
					nameDialog.setTextValue(mData.fullName);
					nameDialog.setOnSumbitListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							nameDialog.dismiss();
							// The name is trimmed and the current sex is sent unchanged, because
							// save always sends both fields.
							save(nameDialog.getTextValue().trim(), mData.sex);
						}
					});
					nameDialog.show();
					break;
				case R.id.rl_sex:
					final PersonSexDialog sexDialog = new PersonSexDialog(ModifyPersonInfoActivity.this);
					sexDialog.setChooseValue(mData.sex);
					sexDialog.setOnChooseListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sexDialog.dismiss();
							// Tapping the female radio button or its row gives 0; any other choice
							// gives 1.
							save(mData.fullName, v.getId() == R.id.rb_nv || v.getId() == R.id.ll_nv ? 0 : 1);
						}
					});
					sexDialog.show();
					break;
				case R.id.rl_job:
					startActivityForResult(new Intent(ModifyPersonInfoActivity.this, Mine_ZhiChengActivity.class), 102);
					break;
			}
		}
	};

	/**
	 * Sends both fields in one request, so editing one resubmits the other as it is now. The
	 * loading dialog is dismissed in both callbacks, and a failure leaves mData and the labels as
	 * they were.
	 */
	private void save(final String fullName, final int sex) {
		mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
		Req40013 req40013 = new Req40013();
		req40013.setFullName(fullName);
		req40013.setSex(sex);
		String url = PublicUrls.UrlBean.getItem("40013").url;
		VolleyUtil.getInstance(this).doGsonObjRequestPost(url, req40013, BaseResponse.class, new IVolleyListener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse t) {
				AndroidUtils.dismissLoading(mLoadingDialog);
				if (t.code.equals("0")) {
					mData.fullName = fullName;
					mData.sex = sex;
					tv_name.setText(fullName);
					tv_sex.setText(sex == 0 ? "女" : "男");
					setResult(RESULT_OK);
				} else {
					showToast(t.message);
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				AndroidUtils.dismissLoading(mLoadingDialog);
				showToast(volleyError.getMessage());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any OK result that carries data is taken as a job
		// choice from its bean extra.
		if (resultCode == RESULT_OK && data != null) {
			DictDatasModelBean bean = (DictDatasModelBean) data.getSerializableExtra("bean");
			mData.jobId = (int) bean.code;
			tv_job.setText(bean.name);
			setResult(RESULT_OK);
		}
	}
}
