/*
 * Checks that the login saved through Contants survives the loss of its in-memory copy, and that
 * loginOut removes the saved copy too.
 */
package com.cx.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cx.customer.common.Contants;
import com.cx.customer.model.response.UserInfoResponse;
import com.cx.customer.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Sets the static mUserLoginModel in Contants to null through reflection, so the reads that
     * follow must come from what Contants saved elsewhere, much as after a restart.
     */
    private static void forgetInMemoryLogin() throws Exception {
        Field field = Contants.class.getDeclaredField("mUserLoginModel");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void loginSurvivesARestartAndLoginOutForgetsIt() throws Exception {
        // The test application is the app's own CXApplication instance.
        assertSame(RuntimeEnvironment.getApplication(), CXApplication.getInstance());
        UserInfoResponse response = JsonUtil.fromJson(
                "{\"status\":1,\"items\":{\"token\":\"t-1\",\"next\":0,\"user\":{\"nickname\":\"慧明\"}}}", UserInfoResponse.class);
        Contants.setLoginUser(response.items);

        forgetInMemoryLogin();
        assertEquals("慧明", Contants.getLoginUser().nickname);
        assertEquals("t-1", Contants.getToken());

        Contants.loginOut();
        // Cleared again so that the null user and the empty token below come from the saved state,
        // not from the cache.
        forgetInMemoryLogin();
        assertNull(Contants.getLoginUser());
        assertEquals("", Contants.getToken());
    }
}
