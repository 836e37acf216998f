/*
 * Tests the password reset screen: a phone gets a code, the code with a new password resets the
 * password once, and a malformed or unregistered phone is refused. Both tests call fillUrls first,
 * then drive FindPwdActivity with act and wait on toasts. The first test checks the result with
 * autoLogin, once with the new password and once with the old one.
 */
package com.lanvafen.ydt.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.lanvafen.ydt.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.StubServer;

public class FindPwdActivityTest extends AppTest {
    @Test
    public void theSentCodeSetsANewPasswordOnce() {
        fillUrls();
        FindPwdActivity activity = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        act(activity, "et_dy_phone=" + PHONE, "获取验证码");
        await(() -> "验证码获取成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read back from the server's account data, so no SMS is needed. It is read
        // only after the success toast, when the request has been handled.
        String code = StubServer.api(AccountApi.class).sentCode(PHONE, 1);
        act(activity, "et_dy_yz=" + code, "et_dy_pwd=new456", "确定");
        await(activity::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(New_LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("onSuccess", autoLogin(user("new456")));
        // The old password no longer logs in, so the reset replaced it.
        assertEquals(User.RELOGIN_ERROR, autoLogin(user(PASSWORD)));

        // A fresh screen with the same, already used code must be refused, because a code resets
        // the password only once.
        FindPwdActivity again = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        act(again, "et_dy_phone=" + PHONE, "et_dy_yz=" + code, "et_dy_pwd=abc789", "确定");
        await(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnknownPhoneGetsNoCode() {
        fillUrls();
        FindPwdActivity activity = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        act(activity, "et_dy_phone=12345", "获取验证码");
        // A five-digit phone is refused before any request, so the toast is asserted at once
        // without await.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        act(activity, "et_dy_phone=13900139000", "获取验证码");
        await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a User with only the phone and a password set, as input for autoLogin.
     */
    private static User user(String password) {
        User user = new User();
        user.telephone = PHONE;
        user.password = password;
        return user;
    }
}
