/*
 * Tests New_LoginActivity. A good login opens MainTabMenuBottomActivity, stores the user as logged
 * in and keeps the phone for the reset screen. Bad input, a wrong password and an unreachable
 * login URL are each refused with a toast and leave no user. The second test also checks the eye
 * button beside the password field.
 */
package com.lanvafen.ydt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.MainTabMenuBottomActivity;
import com.lanvafen.ydt.bean.PublicUrls.UrlBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class New_LoginActivityTest extends AppTest {
    @Test
    public void aGoodLoginOpensTheMainFrameAndIsKept() {
        fillUrls();
        New_LoginActivity activity = Robolectric.buildActivity(New_LoginActivity.class).setup().get();
        act(activity, "et_phone=" + PHONE, "et_pwd=" + PASSWORD, "登录");
        await(activity::isFinishing);
        assertEquals(MainTabMenuBottomActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        User user = AppApplication.getInstance().getCurUser();
        assertTrue(user.logined);
        assertEquals(PHONE + "/" + PASSWORD, user.telephone + "/" + user.password);
        // the login name is kept: the password reset screen fills it in
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        assertEquals(PHONE, ((EditText) find.findViewById(R.id.et_dy_phone)).getText().toString());
    }

    @Test
    public void theInputIsCheckedARefusalShownAndThePasswordShownOnDemand() {
        fillUrls();
        New_LoginActivity activity = Robolectric.buildActivity(New_LoginActivity.class).setup().get();
        // Each row is phone, password and expected toast, run in order on one screen and checked
        // without await, so none of them needs a request. For example, 1380013800 has ten digits
        // and gets the wrong-number toast, and abc12 has five characters, one below six.
        String[][] cases = {{"", PASSWORD, "请输入手机号"}, {"1380013800", PASSWORD, "请输入正确的手机号"},
                {PHONE, " ", "请输入密码"}, {PHONE, "abc12", "密码必须是6-16位的数字或字母"}};
        for (String[] c : cases) {
            act(activity, "et_phone=" + c[0], "et_pwd=" + c[1], "登录");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Only the password changes and the phone field keeps PHONE from the last case, so this
        // login reaches the server and gets the wrong-credentials toast.
        act(activity, "et_pwd=abc124", "登录");
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Storing another URL for 40002 makes the next login fail outside the credentials check,
        // which must show login_fail, start nothing and leave no user.
        UrlBean url = UrlBean.getItem("40002");
        url.url = "http://api.example/api/none";
        UrlBean.insertOrUpdate(url);
        act(activity, "登录");
        await(() -> activity.getString(R.string.login_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(AppApplication.getInstance().getCurUser());

        // the eye shows and hides the password
        EditText password = (EditText) activity.findViewById(R.id.et_pwd);
        ((ViewGroup) password.getParent()).getChildAt(1).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        ((ViewGroup) password.getParent()).getChildAt(1).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
