/*
 * Lets the user choose a job title from dictionary list 5 and saves the choice to the server. A
 * tap posts the entry's code as the job id to the URL keyed "40013". On code "0" the chosen entry
 * is returned to the caller under "bean" with RESULT_OK and the screen closes.
 */
package com.lanvafen.ydt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req40013;
import com.lanvafen.ydt.ease.db.DictDatasModel.DictDatasModelBean;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.List;

public class Mine_ZhiChengActivity extends AbsBaseActivity {

	private ListView mListView;
	private JobAdapter mAdapter;
	private String jobtitleId;
	private String jobtitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRdContentView(R.layout.mine_zhicheng);
		setNavigationBarTitleText("职称选择");
		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
		// The adapter and the click listener share this same final list, so a clicked position
		// indexes the same entry that the row displays.
		final List<DictDatasModelBean> data = DictDatasModelBean.getDicDataList(5);
		mAdapter = new JobAdapter(this,data);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final DictDatasModelBean bean = data.get(position);
				postData(bean);
			}
		});
	}

	public void postData(final DictDatasModelBean modelBean) {
		mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
		Req40013 req40013 = new Req40013();
		// The code is converted to a string and then parsed, so "3" becomes job id 3, and a
		// non-numeric code throws NumberFormatException before any request is sent.
		req40013.setJobId(Integer.parseInt(String.valueOf(modelBean.code)));
		String url = PublicUrls.UrlBean.getItem("40013").url;
		VolleyUtil.getInstance(Mine_ZhiChengActivity.this).doGsonObjRequestPost(url, req40013, BaseResponse.class,
				new IVolleyListener<BaseResponse>() {
					@Override
					public void onResponse(final BaseResponse response) {
						AndroidUtils.dismissLoading(mLoadingDialog);
						// Only code "0" returns a result. Any other code shows the server message
						// and leaves the screen open.
						if(response.code.equals("0")){
							Intent intent = new Intent();
							// The caller reads the whole selected dictionary entry from the "bean"
							// extra, not just its id.
							intent.putExtra("bean", modelBean);
							setResult(RESULT_OK,intent);
							finish();
						} else {
							showToast(response.message);
						}
					}

					// A network error closes the loading dialog and shows the error text, and the
					// screen stays open for another try.
					@Override
					public void onErrorResponse(final VolleyError error) {
						AndroidUtils.dismissLoading(mLoadingDialog);
						showToast(error.getMessage());
					}
				});
	}

	public void initView() {
		mListView = (ListView) findViewById(R.id.mine_zhicheng_lv);
	}

	/**
	 * getItem returns null and getItemId returns 0, so row lookups go straight to jobList by
	 * position, as the click listener does.
	 */
	public class JobAdapter extends BaseAdapter {
		Context context;
		List<DictDatasModelBean> jobList;

		public JobAdapter(Context context, List<DictDatasModelBean> jobList) {
			this.context = context;
			this.jobList = jobList;
		}

		class Holder {
			TextView text_name;

		}

		@Override
		public int getCount() {
			return jobList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}


		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflated rows keep their Holder in the view tag, so a recycled row only has its name
			// text updated.
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mine_zhicheng_item, null);
				holder = new Holder();
				holder.text_name = (TextView) convertView.findViewById(R.id.mine_zhicheng_item_name);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.text_name.setText(jobList.get(position).name);
			return convertView;
		}
	}
}
