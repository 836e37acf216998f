/*
 * Tests RegistActivity. A new phone gets a code and registers with it, and the login screen below
 * then receives the new user and logs in with it. A registered phone, a missing code and a wrong
 * code are refused and create no account. NEW_PHONE must have no staff record on the server, as
 * the null check in the second test shows.
 */
package com.lanvafen.ydt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.R;
import com.lanvafen.ydt.activity.MainTabMenuBottomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.StubServer;

public class RegistActivityTest extends AppTest {
    static final String NEW_PHONE = "13900139000";

    @Test
    public void theSentCodeRegistersTheNewPhoneWhichLogsIn() {
        fillUrls();
        // The login screen is built first and kept, so the registration's outgoing intent can be
        // delivered to it later through newIntent.
        ActivityController<New_LoginActivity> login = Robolectric.buildActivity(New_LoginActivity.class).setup();
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
        act(activity, "et_dy_phone=" + NEW_PHONE, "获取验证码");
        await(() -> "验证码获取成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Once a code is sent, the get-code button shows something other than its idle label.
        assertNotEquals("获取验证码", ((TextView) activity.findViewById(R.id.dy_cb)).getText().toString());
        act(activity, "et_dy_yz=" + StubServer.api(AccountApi.class).sentCode(NEW_PHONE, 2), "et_dy_pwd=new456", "注册");
        await(activity::isFinishing);
        // The account exists on the server with the chosen password as soon as the screen
        // finishes.
        assertEquals("new456", StubServer.api(AccountApi.class).staff(NEW_PHONE).get("password").getAsString());

        // the login screen below (singleTask) gets the new user and logs in with it
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(New_LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Delivering the intent to the existing screen, as singleTask does, must log in with the
        // new user without any typing.
        login.newIntent(intent);
        await(login.get()::isFinishing);
        assertEquals(MainTabMenuBottomActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NEW_PHONE, AppApplication.getInstance().getCurUser().telephone);
    }

    @Test
    public void aRegisteredPhoneOrAWrongCodeIsRefused() {
        fillUrls();
        RegistActivity activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
        act(activity, "获取验证码");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        act(activity, "et_dy_phone=" + PHONE, "获取验证码");
        await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A refused phone leaves the button on its idle label.
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.dy_cb)).getText().toString());

        act(activity, "et_dy_phone=" + NEW_PHONE, "获取验证码");
        await(() -> "验证码获取成功!".equals(ShadowToast.getTextOfLatestToast()));
        act(activity, "et_dy_pwd=new456", "注册");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        act(activity, "et_dy_yz=12345", "注册");
        await(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must not create the account, and the screen stays open for another try.
        assertNull(StubServer.api(AccountApi.class).staff(NEW_PHONE));
        assertTrue(!activity.isFinishing());
    }
}
