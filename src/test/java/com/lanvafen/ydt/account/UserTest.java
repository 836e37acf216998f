/*
 * Tests User auto-login against the server: the staff password must give onSuccess, and a wrong
 * one must give User.RELOGIN_ERROR.
 */
package com.lanvafen.ydt.account;

import static org.junit.Assert.assertEquals;

import com.lanvafen.ydt.AppTest;

import org.junit.Test;

public class UserTest extends AppTest {
    @Test
    public void autoLoginWithTheStaffLoginSucceeds() {
        fillUrls();
        assertEquals("onSuccess", autoLogin(user(PASSWORD)));
    }

    @Test
    public void autoLoginWithAWrongPasswordFails() {
        fillUrls();
        assertEquals(User.RELOGIN_ERROR, autoLogin(user("wrong123")));
    }

    /**
     * Builds a User with only the phone and the password set, the two fields these tests vary.
     */
    private static User user(String password) {
        User user = new User();
        user.telephone = PHONE;
        user.password = password;
        return user;
    }
}
