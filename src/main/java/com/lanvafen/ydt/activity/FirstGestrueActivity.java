/*
 * Entry screen for gesture-lock setup: tapping the button opens GestrueActivity without the
 * "isFirstGesture" extra, so that screen treats it as a new password. GestrueActivity finishes
 * this activity itself once setup succeeds, and the back arrow only closes it.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanvafen.ydt.R;

/**
 * 手势密码锁定入口界面
 */
public class FirstGestrueActivity extends AbsBaseActivity {

	
	RelativeLayout rl_btn;
	
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.firstgestrue);
        setNavigationBarTitleText("手势密码锁定");
        setNavigationBarBack(R.drawable.fanhui, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	finish();

            }
        });
        
        rl_btn = (RelativeLayout) findViewById(R.id.btn);
        rl_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it_newgestrue = new Intent(FirstGestrueActivity.this,GestrueActivity.class);
				startActivity(it_newgestrue);
			}
		});
    }
}
