// A stand-in for the zbar camera QR scanner: the code comes from the "result" extra or is typed into a field instead of the camera.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.ScanDecodeHandler;

public class CaptureActivity extends Activity {
    /** The running scanner, null when none is open. */
    public static CaptureActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_qr_scan);
        String result = getIntent().getStringExtra("result");
        if (!TextUtils.isEmpty(result)) handleDecode(result);
    }

    /** The button under the text field: decodes what was typed there. */
    public void onDecodeClick(View view) {
        String result = ((EditText) findViewById(R.id.capture_preview)).getText().toString().trim();
        if (!TextUtils.isEmpty(result)) handleDecode(result);
    }

    /** Hands the decoded code to the app. */
    public void handleDecode(String result) {
        ScanDecodeHandler.handle(this, result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }
}
