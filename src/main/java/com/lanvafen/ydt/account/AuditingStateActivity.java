/*
 * Shows a data-audit status screen: after the base activity's setup, a switch chooses one of four
 * layout resources, which is inflated and set as the content view.
 */
package com.lanvafen.ydt.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AbsBaseActivity;

/**
 * 数据审核中
 */
public class AuditingStateActivity extends AbsBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resid;
        // The selector is the literal 0, so the case 0 branch always runs and the not-passed
        // layout is the one shown.
        switch (0){
            case 2:
                resid = R.layout.activity_dataauditing;
                break;
            case 1:
                resid = R.layout.activity_dataauditing_passed;
                break;
            case 0:
                resid = R.layout.activity_dataauditing_notpass;
                break;
            default:
                resid = R.layout.activity_dataauditing_waiting;
                break;
        }
        View view =  LayoutInflater.from(this).inflate(resid, null);
        setContentView(view);
    }
}
