/*
 * Lets the user look up a product by approval number and save priced SKUs from the results. A
 * search from the keyboard or the search button posts the keyword to endpoint 42004. A "0" reply
 * fills the header fields and passes the property list to AddProductAdapter. The save action first
 * runs isSubmitEnable over the adapter's selected SKUs. submit then posts that same selection to
 * endpoint 42005 and closes the screen with RESULT_OK on a "0" reply. The inherited mLoadingDialog
 * is shown when each request starts and dismissed in each of its success and error callbacks.
 */
package com.lanvafen.ydt.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.AddProductAdapter;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.CompanyMapModel;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.bean.Req42004;
import com.lanvafen.ydt.bean.Req42005;
import com.lanvafen.ydt.fragment.store.bean.AddSearchResult;
import com.lanvafen.ydt.fragment.store.bean.SkuPriceInfo;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.StringUtils;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加商品
 */
public class AddProductActivity extends AbsBaseActivity {

	private ScrollView mScrollView;
	private TextView tv_product_name, tv_product_size, tv_product_for, tv_product_company;
	private AddProductAdapter mAdapter;
	private List<AddSearchResult.Result.GoodsProperty> mList = new ArrayList<>();
	private ListView mListView;
	private RelativeLayout mEmptyLayout;
	private TextView mTextEmptyTips;
	private EditText mEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRdContentView(R.layout.activity_add_product);
		setNavigationBarTitleText(R.string.add_product);

		setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollToFinishActivity();
			}
		});

		setNavigationBarRightText(R.string.edit_save, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save submits only when every selected SKU passes isSubmitEnable. Otherwise
				// nothing is sent, and that method shows the reason as a toast.
				if (isSubmitEnable()) {
					submit();
				}
			}
		});

		initView();

		// 更改listView高度
		AndroidUtils.setListViewHeight(mListView);

	}

	private void initView() {
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_product_size = (TextView) findViewById(R.id.tv_product_size);
		tv_product_company = (TextView) findViewById(R.id.tv_product_company);
		tv_product_for = (TextView) findViewById(R.id.tv_product_for);

		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		mEmptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
		mTextEmptyTips = (TextView) findViewById(R.id.text_empty);
		mTextEmptyTips.setText(getString(R.string.add_empty_tips));

		mEditText = (EditText) findViewById(R.id.text_input);
		mEditText.setText("");
		mEditText.setOnEditorActionListener(onEditorActionListener);

		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new AddProductAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Runs a search when the keyboard's search action fires. Unlike onSearchClick, the text is not
	 * trimmed, so input of only spaces counts as non-empty and is sent. Returning false leaves the
	 * action unconsumed.
	 */
	TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				String text = mEditText.getText().toString();
				if (TextUtils.isEmpty(text)) {
					showToast(R.string.edittext_null);
				} else {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					search(text);
				}
			}
			return false;
		}
	};

	/**
	 * Searches with the trimmed input text, so input of only spaces shows the empty-input toast
	 * instead of sending a request.
	 */
	public void onSearchClick(View view) {
		String text = mEditText.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			showToast(R.string.edittext_null);
		} else {
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			search(text);
		}
	}

	/**
	 * Checks the adapter's selected SKUs before saving and returns false, after a toast, at the
	 * first one that fails. Both prices must be non-empty and parse as numbers, and the discount
	 * price must not exceed the original price. For example, original "20" with discount "18"
	 * passes. A selection that fails StringUtils.isListValidate fails with the save_empty toast.
	 */
	public boolean isSubmitEnable() {
		// This local mList hides the field of the same name and holds the adapter's current
		// selection.
		List<SkuPriceInfo> mList = mAdapter.getmSelectedList();
		if (StringUtils.isListValidate(mList)) {
			for (SkuPriceInfo sku : mList) {// 判断所有的item里面的属性是否是空  满足一个就返回
				AppLogger.d(sku.originalPrice + "  " + sku.favorPrice);
				if (TextUtils.isEmpty(sku.originalPrice) || TextUtils.isEmpty(sku.favorPrice)) {
					showToast(getString(R.string.price_empty));
					AndroidUtils.dismissLoading(mLoadingDialog);
					 return false;
				} else {
					// Equal prices are allowed: original 10.00 with discount 10.00 passes, but
					// discount 10.01 fails. Text that is no number, such as a lone ".", asks for the prices.
					double originalPrice;
					double favorPrice;
					try {
						originalPrice = Double.parseDouble(sku.originalPrice);
						favorPrice = Double.parseDouble(sku.favorPrice);
					} catch (NumberFormatException e) {
						showToast(getString(R.string.price_empty));
						return false;
					}
					if (favorPrice > originalPrice) {
						showToast("折扣价不得高于原价");
						return false;
					} 
				}
			}
		} else {
			showToast(getString(R.string.save_empty));
			AndroidUtils.dismissLoading(mLoadingDialog);
			return false;
		}

		return true;
	}

	/**
	 * Asks for confirmation in a CommonDialog. submit runs only from the positive button, after
	 * the dialog is dismissed; the cancel button has a null listener.
	 */
	public void showSubmitDialog() {
		// 弹框确认
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setTittle(R.string.submit_tips);
		dialog.addNegativeButton(getString(R.string.common_cancle), null);
		dialog.addPositiveButton(getString(R.string.common_confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				submit();
			}
		});
		dialog.show();
	}

	/**
	 * The keyword is sent as the approval number. A reply with code "0" but no data leaves the
	 * screen unchanged. Any other code shows the server message.
	 */
	public void search(String keyWord) {
		mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);
		String url = PublicUrls.UrlBean.getItem("42004").url;
		Req42004 request = new Req42004();
		request.setApprovalNumber(keyWord);

		VolleyUtil.getInstance(this).doGsonObjRequestPost(url, request, AddSearchResult.class, new IVolleyListener<AddSearchResult>() {

			@Override
			public void onResponse(AddSearchResult t) {
				AndroidUtils.dismissLoading(mLoadingDialog);
				if (t.code.equals("0")) {
					if (t.data != null) {
						fillData(t.data);
					}
				} else {
					ToastUtils.showToast(t.message);
				}
				AppLogger.e(t.toString());
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				AndroidUtils.dismissLoading(mLoadingDialog);
				AppLogger.e(volleyError.getMessage());
			}
		});
	}

	/**
	 * Hides the empty tips and shows the result area before filling it. The factory id is turned
	 * into a string key for CompanyMapModel. When no company matches, the company field keeps its
	 * earlier text, such as the name from a previous search.
	 */
	protected void fillData(AddSearchResult.Result result) {

		mTextEmptyTips.setVisibility(View.GONE);
		mScrollView.setVisibility(View.VISIBLE);

		tv_product_name.setText(result.productName);
		tv_product_size.setText(result.generalName);

		// 转换厂家id
		CompanyMapModel.Company factory = CompanyMapModel.Company.getItem(result.factoryId + "");
		if (factory != null) {
			tv_product_company.setText(factory.name);
		}

		tv_product_for.setText(result.indication);

		mAdapter.setData(result.propertyList);

		// The list height is set again after the adapter gets new rows, as it is in onCreate.
		AndroidUtils.setListViewHeight(mListView);
	}

	/**
	 * The selection is not checked again here; the save button runs isSubmitEnable before calling
	 * this.
	 */
	public void submit() {
		mLoadingDialog = AndroidUtils.showLoading(this, mLoadingDialog);

		String url = PublicUrls.UrlBean.getItem("42005").url;
		AppLogger.d("url = " + url);
		Req42005 request = new Req42005();
		request.setSkuInfos(mAdapter.getmSelectedList());

		VolleyUtil.getInstance(this).doGsonObjRequestPost(url, request, BaseResponse.class, new IVolleyListener<BaseResponse>() {

			@Override
			public void onResponse(BaseResponse t) {
				AndroidUtils.dismissLoading(mLoadingDialog);
				if (t.code.equals("0")) {
					showToast(R.string.add_success);
					// RESULT_OK is set before finish so the caller learns that a product was
					// added.
					setResult(RESULT_OK);
					finish();
				} else {
					showToast(t.message);
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				showToast(R.string.add_fail);
				AndroidUtils.dismissLoading(mLoadingDialog);
			}
		});
	}
}
