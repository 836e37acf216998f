/*
 * Shows the received-messages list in an XListView backed by MessageAdapter. The back button
 * slides the screen away, and tapping position 5 opens the reminder screen.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.MessageAdapter;
import com.lanvafen.ydt.widgets.XListView;

/**
 * 收到消息列表界面
 */
public class MessageActivity extends AbsBaseActivity {

    private XListView xListView;
    private MessageAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_message);
        setNavigationBarTitleText(R.string.message);
        setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the base class's scroll-to-finish exit rather than a plain finish.
                scrollToFinishActivity();
            }
        });
        xListView = (XListView) findViewById(R.id.mListView);
        mAdapter = new MessageAdapter(this);
        xListView.setAdapter(mAdapter);
        xListView.setOnItemClickListener(onItemClickListener);
    }


    /**
     * Only position 5 opens ReminderActivity; tapping any other position does nothing.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 5) {
                Intent intent = new Intent(MessageActivity.this, ReminderActivity.class);
                startActivity(intent);
            }
        }
    };


}
