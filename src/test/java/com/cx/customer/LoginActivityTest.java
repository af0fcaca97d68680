/*
 * Robolectric tests of the login screen: a code login by a new user, input checks that stop a
 * request from being sent, and the back button. Before each test, setUp resets the StandIn server,
 * logs out and builds a new LoginActivity.
 */
package com.cx.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cx.customer.activity.LoginActivity;
import com.cx.customer.activity.profile.ProfileActivity;
import com.cx.customer.common.Contants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Contants.loginOut();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void aNewUserLogsInWithTheCodeAndIsAskedForTheProfile() throws Exception {
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000001");
        activity.findViewById(R.id.tv_code).performClick();
        // The code arrives asynchronously. Any exception from codeFor is rethrown as a
        // RuntimeException inside the lambda.
        StandIn.waitFor(() -> {
            try {
                return StandIn.codeFor("13800000001") != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        ((EditText) activity.findViewById(R.id.et_code)).setText(StandIn.codeFor("13800000001"));
        activity.findViewById(R.id.tv_login).performClick();
        // Login is complete once a token is stored.
        StandIn.waitFor(() -> !Contants.getToken().isEmpty());

        // A new user must complete the profile: the next screen is ProfileActivity with type 1,
        // and the login screen finishes.
        assertTrue(Contants.isNeedPerfectProfile());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPhoneOrEmptyCodeShowsItsErrorAndSendsNothing() throws Exception {
        // the push id that the app registers at its start reaches the log at no fixed time
        long logged = StandIn.server().getLog().stream().filter(line -> !line.startsWith("getui ")).count();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("12345");
        // A five-digit phone number is rejected before any request is made.
        activity.findViewById(R.id.tv_code).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error_phone).getVisibility());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000002");
        activity.findViewById(R.id.tv_login).performClick();
        // With a valid phone and no code, the phone error is hidden and the code error is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_error_phone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error_code).getVisibility());
        // Gives a request, if one had been sent, time to reach the log before the counts are
        // compared.
        Thread.sleep(300);
        assertEquals(logged, StandIn.server().getLog().stream().filter(line -> !line.startsWith("getui ")).count());
        assertEquals("", Contants.getToken());
    }

    @Test
    public void theTitleBarBackClosesTheScreen() {
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
