package com.lanvafen.ydt.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.QrCodeBean.GoodsSkuList;

import java.util.List;

import rd.framework.core.util.StringUtil;
import rd.framework.http.imageload.ImageLoader;

/**
 * Adapter for scanned goods SKUs; each row edits a count that is written back into its
 * GoodsSkuList item.
 */
public class ScanResultAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsSkuList> list;
	private ListView mListView;
	/**
	 * Caches et_number fields by position, filled when the first row's text changes and cleared on
	 * every bind.
	 */
	private final SparseArray<View> mViews = new SparseArray<>();


	public ScanResultAdapter(Context context, List<GoodsSkuList> list) {
		this.context = context;
		this.list = list;
	}

	public List<GoodsSkuList> getList() {
		return list;
	}

	/**
	 * This must be set before the first row's et_number is edited, because the sync in getView
	 * reads child views from it.
	 */
	public void setListView(ListView ptrListView) {
		mListView = ptrListView;
	}

	boolean flag = true;

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CartViewHolder holder;
		if (convertView == null) {
			holder = new CartViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_goods_list_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.text_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_format= (TextView) convertView.findViewById(R.id.tv_format);
			holder.text_company = (TextView) convertView
					.findViewById(R.id.tv_company);
			holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
			holder.text_num = (EditText) convertView.findViewById(R.id.et_num);
			holder.btn_minus = (Button) convertView.findViewById(R.id.btn_minus);
			holder.et_number = (EditText) convertView.findViewById(R.id.et_number);
			convertView.setTag(holder);

		} else {
			holder = (CartViewHolder) convertView.getTag();
		}

		// 获取显示对象
		final TextView textNum = holder.text_num;
		// The click listeners capture this item, so each rebind replaces them with listeners for
		// the current position.
		final GoodsSkuList object = list.get(position);
		holder.tv_format.setText(object.propertyValue+"");
		textNum.setText(object.count + "");
		// 商品加减数量操作
		holder.btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With 1 as the fallback, unparsable text becomes 1 and a press shows 2.
				int num = StringUtil.toInt(textNum.getText().toString(), 1);
				textNum.setText((++num) + "");
				object.count = num;
			}
		});
		holder.btn_minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int num = StringUtil.toInt(textNum.getText().toString(), 1);
				// The count floors at zero: pressing at 0 or 1 gives 0.
				if (--num < 0)
					num = 0;
				textNum.setText((num) + "");
				object.count = num;
			}
		});

		// 获取图片地址
		String pic = object.logoImage;
		
		// The literal text "null" counts as no image, so such rows skip loading.
		if (pic != null && !pic.equals("null")) {
			ImageLoader imageLoader = ImageLoader
					.getInstance((Activity) context);
			imageLoader.addTask(object.logoImage, holder.imageView);
			imageLoader.doTask();
		} 
		

		// 获取名称规格生产
		String name = object.productName;
		if (name != null && !name.equals("null")) {
			// Shown as productName, a dash, then generalName; without a name the row keeps its
			// previous text.
			holder.text_name.setText(object.productName + "—" + object.generalName);
		}

		// Only the row at position 0 gets this watcher. Typing there copies the text into
		// et_number of every other row shown. A reused view drops the watcher of its earlier bind,
		// and the cached fields are dropped, as a bound view may now show another row.
		holder.et_number.removeTextChangedListener(holder.syncWatcher);
		mViews.clear();
		if (position == 0) {
			// 第一项数量变化时同步到其余各项
			holder.et_number.addTextChangedListener(holder.syncWatcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					String srcCode = s.toString();
					// Clearing the first field leaves the others unchanged.
					if (!srcCode.equals("")) {
						for (int i = 1; i < list.size(); i++) {
							if (mViews.get(i) == null) {
								// This relies on child i being row i, which holds while row 0, being
								// typed in, is the first visible child. A row past the last child
								// shown has no field to fill.
								if (mListView.getChildAt(i) == null) {
									continue;
								}
								EditText editText = (EditText) ((LinearLayout) mListView
										.getChildAt(i)).findViewById(R.id.et_number);
								// Kept until the next bind of a row, which clears the cache.
								mViews.put(i, editText);
								editText.setText(srcCode);
							} else {
								EditText editText = (EditText) mViews.get(i);
								editText.setText(srcCode);
							}
						}
					}

				}
			});

		}
		return convertView;
	}

	/**
	 * 列表项视图持有类
	 * 
	 * 
	 */
	public class CartViewHolder {
		public ImageView imageView;
		public CheckBox rb_choose;
		public TextView text;
		public TextView text_name;
		public TextView text_company;
		public TextView tv_format;
		public TextView text_price;
		public TextView text_marketPrice;
		public EditText et_number;
		
		public EditText text_num;
		public Button btn_add;
		public Button btn_minus;
		public TextWatcher syncWatcher;
	}
	
	
	
	

}
