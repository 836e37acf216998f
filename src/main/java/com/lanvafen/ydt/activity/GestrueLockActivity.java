/*
 * Settings screen for the gesture lock. The update row opens GestrueActivity with "isFirstGesture"
 * false to change the pattern. The check box reads and writes the "open_Gesture" preference, which
 * GestrueActivity sets to true after a successful setup.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.util.SharedPreferencesUtil;

/**
 * 手势密码锁定设置界面
 */
public class GestrueLockActivity extends AbsBaseActivity {

	RelativeLayout update;
	CheckBox iv_switch;
	private SharedPreferencesUtil preferences;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.gestruelock);
		preferences = SharedPreferencesUtil.Build(this);
        setNavigationBarTitleText("手势密码锁定");
        setNavigationBarBack(R.drawable.fanhui, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	finish();

            }
        });
        
        update = (RelativeLayout) findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it_update = new Intent(GestrueLockActivity.this,GestrueActivity.class);
				it_update.putExtra("isFirstGesture", false);
				startActivity(it_update);
				
			}
		});
        
        // The listener is attached before setChecked below, so restoring the stored state fires it
        // only when the state changes, and it then writes back the value it just read.
        iv_switch = (CheckBox) findViewById(R.id.iv_switch);
        iv_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					preferences.putBooleanValue("open_Gesture", true);
				}else {
					preferences.putBooleanValue("open_Gesture", false);
				}
				
			}
		});
        
		// A missing preference reads as false, so the switch starts off until a gesture has been
		// set.
		boolean isOpen = preferences.getBooleanValue("open_Gesture", false);
		iv_switch.setChecked(isOpen);
    }
}
