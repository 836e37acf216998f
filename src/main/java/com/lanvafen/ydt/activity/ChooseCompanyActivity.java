/*
 * Lets the user pick a logistics company from a list fetched from endpoint 00033 and returns its
 * name. Rows are bound by ChooseCompanyAdapter. A tap puts the name under the extra "ComName",
 * sets RESULT_OK and closes the screen.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.ComPanyList;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCompanyActivity extends AbsBaseActivity {
	// 物流公司数据源
	List<ComPanyList.ComPanyListData> listComPany;
	ChooseCompanyAdapter chooseCompanyAdapter;
	ListView choose_lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRdContentView(R.layout.choosecompany);

		setNavigationBarTitleText("选择物流公司");

		setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();

		GetHttpData();
	}

	public void initView() {
		choose_lv = (ListView) findViewById(R.id.choose_lv);
		choose_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it_name = new Intent();
				// The row position indexes listComPany directly. This works because the adapter
				// was built from that same list.
				String name = listComPany.get(position).getName();
				it_name.putExtra("ComName", name);
				setResult(RESULT_OK, it_name);
				finish();
			}
		});
	}

	public void GetHttpData() {

		String url = PublicUrls.UrlBean.getItem("00033").url;
		Map<String, String> params = new HashMap<String, String>();
		
		VolleyUtil.getInstance(this).doGsonObjRequestGet(url, ComPanyList.class, params, new IVolleyListener<ComPanyList>() {

			@Override
			public void onResponse(ComPanyList t) {
				// The list is shown only when the code is "0" and the data passes
				// StringUtils.isListValidate. Otherwise the server message is shown and no adapter
				// is set, so there are no rows to tap.
				if ("0".equals(t.getCode())&&StringUtils.isListValidate(t.getData())) {
					listComPany = t.getData();
					chooseCompanyAdapter = new ChooseCompanyAdapter(ChooseCompanyActivity.this, listComPany);
					choose_lv.setAdapter(chooseCompanyAdapter);
				}else {
					ToastUtils.showToast(getContext(), t.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Errors only log the raw response body, and the screen shows no message. Nothing
				// is logged when Volley has no network response.
				NetworkResponse networkResponse = volleyError.networkResponse;
				if (networkResponse != null) {
					AppLogger.e(new String(networkResponse.data));

				}
			}
		});
	}
}
