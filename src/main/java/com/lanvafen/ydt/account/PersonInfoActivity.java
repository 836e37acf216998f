/*
 * Shows the signed-in user's profile screen: on creation it binds the views, attaches the setting
 * rows, avatar and logout button to one shared click listener, and fetches the profile from the
 * server. The fetched bean is kept in mData, rendered by parseData, and passed to the edit screen.
 * When that screen returns RESULT_OK, the profile is fetched again. Logout asks the server first
 * and clears the stored user, preferences and activity stack only after a reply with code "0". A
 * second back press within two seconds closes the activity and exits the app.
 */
package com.lanvafen.ydt.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.AboutActivity;
import com.lanvafen.ydt.activity.AbsBaseActivity;
import com.lanvafen.ydt.activity.ModifyPersonInfoActivity;
import com.lanvafen.ydt.activity.SuggestFeedbackActivity;
import com.lanvafen.ydt.activity.UpdatePswActivity;
import com.lanvafen.ydt.appversion.AppVersionCheckTool;
import com.lanvafen.ydt.bean.BaseResponse;
import com.lanvafen.ydt.bean.PersonInfoModel;
import com.lanvafen.ydt.bean.PublicUrls;
import com.lanvafen.ydt.util.AndroidUtils;
import com.lanvafen.ydt.util.ScreenUtils;
import com.lanvafen.ydt.util.SharedPreferencesUtil;
import com.lanvafen.ydt.util.ToastUtils;
import com.lanvafen.ydt.volley.AppLogger;
import com.lanvafen.ydt.volley.IVolleyListener;
import com.lanvafen.ydt.volley.VolleyUtil;
import com.lanvafen.ydt.widgets.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class PersonInfoActivity extends AbsBaseActivity {

    RelativeLayout rl_head;
    CircleImageView iv_avator;
    TextView tv_tel;
    TextView tv_tip;
    TextView tv_shop_name;
    RelativeLayout rl_safe;
    RelativeLayout rl_shop;
    RelativeLayout rl_about;
    RelativeLayout rl_suggest;
    RelativeLayout rl_update;
    Button btn_logout;
    /**
     * Profile from the last load that returned code "0"; it stays null until such a reply arrives,
     * and later loads replace it.
     */
    PersonInfoModel.PersonBean mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_person_info);
        // initView must run before loadData because the response handler writes into the views
        // that initView looks up.
        initView();
        loadData();
    }

    /**
     * One listener serves every clickable view here and dispatches on the view id; an id with no
     * matching case does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_update://检查更新
                    // The version-check URL is read from the public URL table; if the entry is
                    // missing, no check runs and only an error is logged.
                    PublicUrls.UrlBean item = PublicUrls.UrlBean.getItem("00012");
                    if (item != null) {
                        String url = item.url;
                        Map<String, String> params = new HashMap<>();
                        params.put("appType","4");
                        params.put("via","1");
                        AppVersionCheckTool tool = new AppVersionCheckTool(PersonInfoActivity.this,
                                url, params, R.drawable.icon_app_about,true,true);
                        tool.startCheckVersion();
                    } else {
                        AppLogger.e("CODE_GET_VERSION_BY_VIA is null !");
                    }
                    break;
                case R.id.rl_about: //关于我们

                    Intent it_about = new Intent(PersonInfoActivity.this, AboutActivity.class);
                    startActivity(it_about);
                    break;
                case R.id.rl_suggest: //意见反馈

                    Intent it_suggest = new Intent(PersonInfoActivity.this, SuggestFeedbackActivity.class);
                    startActivity(it_suggest);
                    break;
                case R.id.iv_avator: //个人信息

                    Intent it_modify = new Intent(PersonInfoActivity.this, ModifyPersonInfoActivity.class);
                    it_modify.putExtra("person_info", mData);
                    // Request code 101 is not compared on return; onActivityResult reloads on any
                    // RESULT_OK.
                    startActivityForResult(it_modify, 101);
                    break;
                case R.id.rl_safe: //修改密码

                    Intent it_update = new Intent(PersonInfoActivity.this, UpdatePswActivity.class);
                    startActivity(it_update);
                    break;
                case R.id.btn_logout: //退出登录

                    // The dialog is stored in the inherited field so that both Volley callbacks
                    // can dismiss the same instance.
                    mLoadingDialog = AndroidUtils.showLoading(PersonInfoActivity.this, mLoadingDialog);
                    String url = PublicUrls.UrlBean.getItem("40004").url;
                    VolleyUtil.getInstance(PersonInfoActivity.this).doGsonObjRequestGet(url,
                            BaseResponse.class, new HashMap<String, String>(), new IVolleyListener<BaseResponse>() {
                                @Override
                                public void onResponse(BaseResponse t) {
                                    AndroidUtils.dismissLoading(mLoadingDialog);
                                    // Only code "0" logs out locally; any other code leaves the
                                    // session untouched and shows the server's message as a toast.
                                    if (t.code.equals("0")) {
                                        // The user is marked logged out and saved through the
                                        // application before exitApp runs. Preferences are then
                                        // cleared, and the login screen is started through
                                        // startActivityClearTop.
                                        User user = AppApplication.getInstance().getCurUser();
                                        user.logined = false;
                                        AppApplication.getInstance().updateCurUser(user);
                                        AppApplication.getInstance().exitApp();
                                        SharedPreferencesUtil.Build(PersonInfoActivity.this).clear();
                                        AndroidUtils.startActivityClearTop(PersonInfoActivity.this, New_LoginActivity.class);

                                    } else {
                                        showToast(t.message);
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // On a network error only the dialog is dismissed; the user
                                    // stays logged in and no message is shown.
                                    AndroidUtils.dismissLoading(mLoadingDialog);
                                }
                            });
                    break;
            }
        }
    };

    private void initView() {
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        iv_avator = (CircleImageView) findViewById(R.id.iv_avator);
        iv_avator.setBorderWidth(0);
        iv_avator.setBorderColor(0);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);

        // The header height is half the screen width, so a 1080 px wide screen gives a 540 px
        // header. initScreen is called before getScreenW reads the width.
        ScreenUtils.initScreen(this);
        int screenWidth = ScreenUtils.getScreenW();
        rl_head.getLayoutParams().height = screenWidth / 2;

        rl_safe = (RelativeLayout) findViewById(R.id.rl_safe);
        rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_suggest = (RelativeLayout) findViewById(R.id.rl_suggest);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);

        rl_safe.setOnClickListener(clickListener);
        rl_shop.setOnClickListener(clickListener);
        rl_about.setOnClickListener(clickListener);
        rl_suggest.setOnClickListener(clickListener);
        rl_update.setOnClickListener(clickListener);

        iv_avator.setOnClickListener(clickListener);
        btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(clickListener);
    }

    public void getPersonInfo() {

    }

    /**
     * Time of the last back press that showed the exit hint. Because it starts at 0, the first
     * press always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed; every other key goes to default handling.
        // Example: a press at 10000 ms shows the hint and stores 10000. A press at 11500 ms (1500
        // ms later) finishes and exits, but one at 12500 ms (2500 ms later) shows the hint again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showToast(this, R.string.app_exit_hint);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                AppApplication.getInstance().exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadData() {
        // Sends a GET with no parameters. On code "0" the bean is stored in mData before it is
        // rendered; other codes are ignored. Errors are only logged, so whatever the screen showed
        // before stays in place.
        String url = PublicUrls.UrlBean.getItem("40009").url;
        VolleyUtil.getInstance(this).doGsonObjRequestGet(url, PersonInfoModel.class, new HashMap<String, String>(), new IVolleyListener<PersonInfoModel>() {
            @Override
            public void onResponse(PersonInfoModel t) {
                if (t.code.equals("0")) {
                    mData = t.getData();
                    parseData(mData);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppLogger.e(volleyError.getLocalizedMessage());
            }
        });
    }

    /**
     * 解析返回数据
     *
     * @param data 返回给当前页的实体类
     */
    private void parseData(PersonInfoModel.PersonBean data) {
        tv_shop_name.setText(data.pharmacyName);
        // Both placeholder images are set before setImageUrl is called, so they are already
        // configured when loading of headImage begins.
        iv_avator.setErrorImageResId(R.drawable.person_avator_default);
        iv_avator.setDefaultImageResId(R.drawable.person_avator_default);
        iv_avator.setImageUrl(data.headImage, AppApplication.getImageLoader(this));
        // A non-empty full name is shown and tv_tip is made visible. Otherwise the telephone is
        // shown and tv_tip's visibility is left as it was.
        if (!TextUtils.isEmpty(data.fullName)) {
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setText(data.fullName);
        } else {
            tv_tip.setText(data.telephone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, triggers a fresh load so that changes made on
        // the edit screen appear here.
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }
}
