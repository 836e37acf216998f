package com.lanvafen.ydt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.util.ToastUtils;

/**
 * 展示Activity
 *
 */
public class BeContinuedActivity extends AbsBaseActivity {

	private long exitTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRdContentView(R.layout.activity_be_continued);
		setNavigationBarTitleText(R.string.be_continued);

        // A non-empty title extra replaces the default title.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setNavigationBarTitleText(title);
        }

        // The back arrow is shown only when needBack is true.
        boolean needBack = getIntent().getBooleanExtra("needBack",false);
        // As a tab it must not swipe away (that would close the main frame); as a sub-screen it may.
        setSwipeBackEnable(needBack);
        if (needBack) {
            setNavigationBarBack(R.drawable.fanhui_black, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
	}

    /**
     * As a tab, back has to be pressed twice within 2000 ms to exit the app. exitTime starts at 0,
     * so the first press always shows the hint instead. Returning true stops the system from
     * closing this screen. Opened as a sub-screen (needBack), back just closes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !getIntent().getBooleanExtra("needBack", false)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showToast(this,R.string.app_exit_hint);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                AppApplication.getInstance().exitApp();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
