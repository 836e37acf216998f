/*
 * Shows the bulk-message recipients received in the "content" extra and hosts an
 * EaseChatGroupFragment for writing the message. A header label shows the recipient count, and a
 * grid previews up to four nicknames through the inner adapter. The whole intent extras bundle,
 * recipients included, becomes the fragment's arguments. Tapping the top area opens
 * QunfaMembersDetailsActivity with the full list.
 */
package com.lanvafen.ydt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.MyBaseAdapter;
import com.lanvafen.ydt.ease.model.EaseUser;
import com.lanvafen.ydt.fragment.EaseChatGroupFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发消息
 */
public class QunfaMsgsChatActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Replaced in onCreate by the received list. The inner adapter reads this field directly, not
     * the list it passes to its superclass.
     */
    private ArrayList<EaseUser> mList = new ArrayList<>();
    private EaseChatGroupFragment chatFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_qunfachat);
        setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }

        });

        setNavigationBarTitleText("群发消息");

        // The sender must supply the "content" extra, because the count label below reads its
        // size.
        mList = getIntent().getParcelableArrayListExtra("content");

        GridView gv_memebers = (GridView) findViewById(R.id.gv_memebers);
        TextView tv_memeber_num = (TextView) findViewById(R.id.tv_memeber_num);
        tv_memeber_num.setText("已选("+String.valueOf(mList.size())+")");

        MemebersAdapter mAdapter = new MemebersAdapter(this, mList);
        gv_memebers.setAdapter(mAdapter);

        findViewById(R.id.ll_top).setOnClickListener(this);

        chatFragment = new EaseChatGroupFragment();
        chatFragment.setArguments(getIntent().getExtras());
        // The fragment goes into this layout's container view. commit schedules the transaction
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(QunfaMsgsChatActivity.this, QunfaMembersDetailsActivity.class);
        intent.putExtra("content",mList);
        startActivity(intent);
    }


    class MemebersAdapter extends MyBaseAdapter<EaseUser> {

        private LayoutInflater layoutInflater;


        public MemebersAdapter(Context context, List<EaseUser> list) {
            super(context, list);
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Caps the grid at four cells: six recipients show the first four, and two recipients
            // show both.
            return  mList.size() <= 4?mList.size():4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused. The holder caches the child lookups, and
            // only the nickname is bound for each position.
            ViewHolder1 holder;
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.item_qunfa_top,null);
                holder = new ViewHolder1();
                holder.qunfa_header = (ImageView) convertView.findViewById(R.id.qunfa_header);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder1) convertView.getTag();
            }
            holder.tv_name.setText(mList.get(position).getNick());
            return convertView;
        }
    }

    static class ViewHolder1{
        ImageView qunfa_header;
        TextView tv_name;
    }
}
