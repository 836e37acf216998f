/*
 * Locks the app behind a gesture pattern. At start a GestureLockView is added to the layout and
 * given the stored gesture key. Its finish listener either checks an entered pattern or, in reset
 * mode, records a new one from two matching entries. A correct check opens
 * MainTabMenuBottomActivity or, when the launching intent sets just_finish, only closes this
 * screen. The forget link clears the stored gesture and login flags and moves to
 * New_LoginActivity. Preferences go through a SharedPreferencesUtil built in onCreate and reused
 * by onResume and the forget link.
 */
package com.lanvafen.ydt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.AppConstants;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.account.New_LoginActivity;
import com.lanvafen.ydt.util.SharedPreferencesUtil;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.widgets.CircleImageView;
import com.lanvafen.ydt.widgets.GestureLockView;

import rd.framework.http.imageload.ImageLoader;

public class Login_GestrueActivity extends AbsBaseActivity{

    RelativeLayout root;
    GestureLockView view;
    RelativeLayout.LayoutParams params;

    CircleImageView circleImage;
    TextView tv_tip,tv_forget;
    boolean hasSetPassword = false;

    /**
     * Step counter for the reset flow: 0 waits for the first pattern, 1 waits for the
     * confirmation, and -1 after a successful save means later gestures match neither check.
     */
    int count = 0;
    /**
     * First pattern of the reset flow, kept so the confirming gesture can be compared with it.
     */
    String tempKey = "";
    private String pwdHttp;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show it.
     */
    private long exitTime = 0;
    String user_photoUrl;

    /**
     * Chooses which listener isHasPwd installs; it is set only by a successful result for
     * REQUESTCODE_FORGET.
     */
    boolean isResetPassword = false;

    protected static final int REQUESTCODE_FORGET = 100;

    SharedPreferencesUtil util;

    boolean just_finish =false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRdContentView(R.layout.login_gesture);
        setNavigationBarTitleText("手势密码");
        initView();
        just_finish = getIntent().getBooleanExtra("just_finish",false);

        isHasPwd();
        // Built after isHasPwd, which does not use it; onResume and the forget link both need it,
        // and both can only run after onCreate returns.
        util = SharedPreferencesUtil.Build(this);
        user_photoUrl = util.getStringValue("user_photoUrl");
        // With no saved photo URL the image view keeps its layout default; otherwise the loader
        // fetches the photo into circleImage, with default_head set as its default image.
        if (!TextUtils.isEmpty(user_photoUrl)) {
            /**加载头像**/
            ImageLoader imageLoader = ImageLoader.getInstance("img_cache");
            imageLoader.setDefaultImageResource(R.drawable.default_head);
            imageLoader.addTask(user_photoUrl, circleImage);
            imageLoader.doTask();
        }

    }

    @Override
    protected void onResume() {
        util.getIntValue("action_type", 0);
        // Resets the stored action_type to 0 each time this screen comes to the front.
        util.putIntValue("action_type", 0);
        super.onResume();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses must fall within 2000 ms. A first press at t=10000 with exitTime 0 gives
            // 10000 > 2000, so the hint shows and exitTime becomes 10000; a press at t=11500 gives
            // 1500, so the app exits. Returning true consumes the key, so back does not simply
            // close this screen.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                AppApplication.getInstance().exitApp();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        root = (RelativeLayout) findViewById(R.id.root);
        view = new GestureLockView(this);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(params);
        root.addView(view);

        circleImage = (CircleImageView) findViewById(R.id.login_gesture);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_GestrueActivity.this,New_LoginActivity.class);
                // Both gesture flags go false, the stored gesture is blanked and the login state
                // is cleared before switching; from_gesture_login false is the value
                // MainTabMenuBottomActivity.isShowGestureDialog checks before offering a new
                // gesture.
                util.putBooleanValue("from_gesture_login",false);
                util.putBooleanValue("open_Gesture",false);
                AppConstants.putGesture(Login_GestrueActivity.this, "");
                AppConstants.putIsLogin(Login_GestrueActivity.this, false);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 100 switches to reset mode; isHasPwd reads this flag
        // when it installs its listener.
        if (requestCode == REQUESTCODE_FORGET && resultCode == RESULT_OK) {
            isResetPassword = true;
        }

    }

    private void isHasPwd() {

        if (!isResetPassword) {

            tv_tip.setText("请输入手势密码");

            view.setKey(AppConstants.getGesture(this));

            view.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
                @Override
                public void OnGestureFinish(boolean success,String key) {
                    if (success) {
                        Toast.makeText(Login_GestrueActivity.this, "解锁成功", Toast.LENGTH_SHORT).show();
                        // just_finish closes only this screen; otherwise the main tab activity
                        // opens and this screen finishes, so back does not return here.
                        if(just_finish){
                            finish();
                        }else {
                            Intent intent = new Intent(Login_GestrueActivity.this,MainTabMenuBottomActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        // A wrong pattern only shows a toast; no attempt limit is kept here.
                        Toast.makeText(Login_GestrueActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }else {
            tv_tip.setText("请重新设置手势密码");
            view.setKey(AppConstants.getGesture(this));
            view.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
                @Override
                public void OnGestureFinish(boolean success,String key) {

                    // This check must come before the count == 0 block. In the opposite order the
                    // first gesture would set count to 1 and then at once be compared with itself,
                    // saving it without confirmation.
                    if(count == 1){//第二次输入

                        // A mismatch leaves count at 1 and tempKey unchanged, so each later
                        // gesture is compared with the first one until one matches.
                        if(tempKey.equals(key)){//两次输入手势密码一致
                            ToastUtils.showToast(Login_GestrueActivity.this, "设置成功");
                            AppConstants.putGesture(Login_GestrueActivity.this, tempKey);
                            Login_GestrueActivity.this.startActivity(new Intent(Login_GestrueActivity.this,MainTabMenuBottomActivity.class));
                            finish();
                            // -1 fails both checks, so gestures that arrive after finish() do
                            // nothing.
                            count = -1;
                        }else {
                            ToastUtils.showToast(Login_GestrueActivity.this, "两次手势密码输入不一致");
                        }

                    }
                    if(count == 0){
                        tempKey = key;
                        count++;
                        tv_tip.setText("请确认手势密码");
                        ToastUtils.showToast(Login_GestrueActivity.this,"请确认手势密码");
                    }
                }
            });

        }
    }
}
