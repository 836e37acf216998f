/*
 * Shows the reminder layout under a titled navigation bar whose back button closes the screen
 * through scrollToFinishActivity.
 */
package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvafen.ydt.R;

public class ReminderActivity extends AbsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.activity_reminder);
        setNavigationBarTitleText(R.string.reminder);

        setNavigationBarBack(R.drawable.arrow_back_black, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollToFinishActivity();
            }
        });

    }

    public void onCallClick(View view){

    }

}
