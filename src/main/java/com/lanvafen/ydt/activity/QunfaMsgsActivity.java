/*
 * Lets the user pick bulk-message recipients from the contacts passed in the "contact" extra,
 * shown in a multiple-choice ListView. Row clicks and the select-all CheckBox both copy the
 * ListView's checked-state array into checkedItemPositions. The next-step button filters that
 * array into the chosen contacts and sends them to QunfaMsgsChatActivity under the "content"
 * extra.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.adapter.ChooseContactsAdapter;
import com.lanvafen.ydt.ease.model.EaseUser;
import com.lanvafen.ydt.util.ToastUtils;

import java.util.ArrayList;

/**
 * 群发消息选择对象
 */
public class QunfaMsgsActivity extends AbsBaseActivity  implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * This is the same list object given to the adapter, so a ListView position indexes straight
     * into it when the selection is collected.
     */
    private ArrayList<EaseUser> contactList;
    /**
     * Null until a row or the select-all box is clicked. It keeps an entry for every position ever
     * toggled, with false for rows unchecked since, so its size is not the number of checked rows.
     */
    private SparseBooleanArray checkedItemPositions;
    private CheckBox cb_choose_all;
    private ListView lv_choose_contact;
    private TextView next_step_to_chart;
    private ChooseContactsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_qunfa_msgs);
        setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }

        });

        setNavigationBarTitleText("群发消息");

        contactList = getIntent().getParcelableArrayListExtra("contact");
        // An absent extra becomes an empty list, so the adapter and the later lookups never see
        // null.
        contactList = contactList == null ? new ArrayList<EaseUser>() : contactList;

        cb_choose_all = (CheckBox) findViewById(R.id.cb_choose_all);
        lv_choose_contact = (ListView) findViewById(R.id.lv_choose_contact);
        next_step_to_chart = (TextView) findViewById(R.id.next_step_to_chart);


        lv_choose_contact.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ChooseContactsAdapter(this, contactList);
        lv_choose_contact.setAdapter(mAdapter);
        lv_choose_contact.setOnItemClickListener(this);
        cb_choose_all.setOnClickListener(this);
        next_step_to_chart.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has already flipped the clicked row before this listener runs, so the array
        // read here includes that change.
        checkedItemPositions = lv_choose_contact.getCheckedItemPositions();
        mAdapter.setAllItemSelected();
        // Any touched row that is now unchecked clears select-all.
        for (int i = 0; i < checkedItemPositions.size(); i++) {
            if (checkedItemPositions.valueAt(i) == false) {
                cb_choose_all.setChecked(false);
                break;
            }
        }

        // Select-all turns on only when every row has an entry and all of them are true. For three
        // rows with states {0:true, 1:false, 2:true}, the size equals 3 but the result is false.
        if (checkedItemPositions.size() == mAdapter.getCount()) {
            boolean isAllSelected = true;
            for (int i = 0; i < checkedItemPositions.size(); i++) {
                if (checkedItemPositions.valueAt(i) == false) {
                    isAllSelected = false;
                }
            }
            cb_choose_all.setChecked(isAllSelected);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_choose_all:
                // The CheckBox has already toggled itself before this runs, so its new state
                // decides whether every row is checked or unchecked.
                if (cb_choose_all.isChecked()) {
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        lv_choose_contact.setItemChecked(i, true);
                    }
                    checkedItemPositions = lv_choose_contact.getCheckedItemPositions();
                } else {
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        lv_choose_contact.setItemChecked(i, false);
                    }
                    checkedItemPositions = lv_choose_contact.getCheckedItemPositions();
                }
                mAdapter.setAllItemSelected();
                break;

            case R.id.next_step_to_chart:

                Intent intent = new Intent(QunfaMsgsActivity.this, QunfaMsgsChatActivity.class);
                if(checkedItemPositions ==null||checkedItemPositions.size()==0){
                    ToastUtils.showToast(QunfaMsgsActivity.this, "请至少选择一个群发对象");
                }else {

                        ArrayList<EaseUser> selectedContacts = new ArrayList<>();
                        // Only true entries count, and keyAt gives the row position used to index
                        // contactList.
                        for (int i = 0; i < checkedItemPositions.size(); i++) {
                            if (checkedItemPositions.valueAt(i)) {
                                selectedContacts.add(contactList.get(checkedItemPositions.keyAt(i)));
                            }
                        }

                        // This case is reached after select-all is turned off: every row then
                        // holds a false entry, so the array is not empty, yet nothing is selected.
                        if(selectedContacts.size()==0){
                            ToastUtils.showToast(QunfaMsgsActivity.this, "请至少选择一个群发对象");
                        } else {

                            intent.putExtra("content", selectedContacts);
                            startActivity(intent);
                            // Finishing here means Back from the chat screen does not return to
                            // this picker.
                            finish();
                        }
                }




                break;
        }
    }
}
