/*
 * Shows past search results, one row per SaleHistoryResultSearch.Result, in the search_drugs_item
 * layout. getView inflates a row only when none is handed back, keeps its views in a tagged
 * holder, and fills just the product name. The price and size views are found and held but get no
 * text here.
 */
package com.lanvafen.ydt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.bean.SaleHistoryResultSearch;
import com.lanvafen.ydt.util.StringUtils;

import java.util.List;

/**
 * 历史搜索  adapter
 */
public class HistoryAdapter extends BaseAdapter{

    private List<SaleHistoryResultSearch.Result> datas;
    private LayoutInflater inflater;
    private Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public HistoryAdapter(Context context, List<SaleHistoryResultSearch.Result> datas) {
        this(context);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null or invalid list gives no rows.
        return StringUtils.isListValidate(datas) ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder mHolder;
        if (view == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // adding it, since the list adds the returned view itself.
            view = inflater.inflate(R.layout.search_drugs_item, parent, false);
            mHolder = new ViewHolder();

            mHolder.mNameText = (TextView) view.findViewById(R.id.name);
            mHolder.mMoneyText = (TextView) view.findViewById(R.id.money);// 价格
            mHolder.mSizeNumText = (TextView) view.findViewById(R.id.size);// 药品数量
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        SaleHistoryResultSearch.Result data = datas.get(position);
        // A null entry leaves the name as the recycled view last showed it.
        if(data != null)
        mHolder.mNameText.setText(data.productName);

        return view;
    }

    /**
     * Stored as the row's tag so later binds skip the view lookups.
     */
    static class ViewHolder {
        TextView mNameText, mMoneyText, mSizeNumText;
    }
}
