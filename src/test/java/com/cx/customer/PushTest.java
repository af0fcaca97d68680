/*
 * Robolectric tests of what happens when the user taps a JPush notification. tap sends the
 * ACTION_NOTIFICATION_OPENED broadcast with a JSON payload under EXTRA_EXTRA, runs the main looper
 * so the receiver handles it, and returns the activity the app started, or null when it started
 * none. The payload's "k" key picks the screen, and an "id" key feeds screens that need one. setUp
 * makes sure the server is running and logs out, so each test chooses its own login state.
 */
package com.cx.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cx.customer.activity.ActionDetailActivity;
import com.cx.customer.activity.KaishiListActivity;
import com.cx.customer.activity.MainActivity;
import com.cx.customer.activity.my.MessageCenterActivity;
import com.cx.customer.activity.my.MyActionActivity;
import com.cx.customer.activity.my.MyCareActivity;
import com.cx.customer.activity.my.MyGuadanActivity;
import com.cx.customer.activity.my.MyJiachiActivity;
import com.cx.customer.activity.my.MyMeetMasterActivity;
import com.cx.customer.activity.my.MySuzhaiActivity;
import com.cx.customer.common.Contants;
import com.cx.standin.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Contants.loginOut();
        app = RuntimeEnvironment.getApplication();
    }

    /** The push service's broadcast of a tapped notification; returns the screen it started, if any. */
    private Intent tap(String payload) {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, payload);
        // With a receiver permission, only receivers that hold the app's JPUSH_MESSAGE permission
        // get the broadcast.
        app.sendBroadcast(opened, Manifest.permission.JPUSH_MESSAGE);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, which several tests assert.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startingTheAppRegistersItsIdWithTheStandIn() throws Exception {
        ApiServer server = StandIn.server();
        // The push registration id is read from the "jpush" preferences; the test passes once the
        // server log shows a "getui" line with that id.
        String id = app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("registration_id", null);
        StandIn.waitFor(() -> server.getLog().contains("getui " + id));
    }

    @Test
    public void eachKeyOpensItsScreen() throws Exception {
        // Key s01 opens the message center even when nobody is logged in.
        assertEquals(MessageCenterActivity.class.getName(), tap("{\"k\":\"s01\"}").getComponent().getClassName());

        StandIn.login("13800000051");
        // The u keys need a login; u01 to u07 map in order to these seven screens.
        Class<?>[] mine = {MyCareActivity.class, MyJiachiActivity.class, MyActionActivity.class, MyMeetMasterActivity.class,
                MyGuadanActivity.class, MySuzhaiActivity.class, KaishiListActivity.class};
        for (int i = 0; i < mine.length; i++) {
            // i + 1 builds keys u01 through u07.
            assertEquals(mine[i].getName(), tap("{\"k\":\"u0" + (i + 1) + "\"}").getComponent().getClassName());
        }
        // e02 opens the event detail and passes the payload's id on as the "id" extra.
        Intent event = tap("{\"k\":\"e02\",\"id\":\"e1\"}");
        assertEquals(ActionDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("e1", event.getStringExtra("id"));
    }

    @Test
    public void loggedOutUnknownAndBadPayloadsOpenOnlyTheMainScreenWhenNothingIsOpen() throws Exception {
        // Logged out, a u key opens the main screen instead of the screen it names.
        assertEquals(MainActivity.class.getName(), tap("{\"k\":\"u04\"}").getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clears the starts made while the main screen was built, so the next check sees only what
        // the tap starts.
        shadowOf(app).clearNextStartedActivities();
        // With the main screen already open, the same logged-out tap starts nothing.
        assertNull(tap("{\"k\":\"u04\"}"));

        StandIn.login("13800000052");
        assertNull(tap("{\"k\":\"x99\"}"));
        assertNull(tap("not json"));
        // An unknown key, text that is not JSON and e02 with no id all start nothing.
        assertNull(tap("{\"k\":\"e02\"}"));
    }

    @Test
    public void backFromAPushedScreenWithNothingElseOpenReturnsToTheMainScreen() throws Exception {
        StandIn.login("13800000053");
        MyCareActivity care = Robolectric.buildActivity(MyCareActivity.class, tap("{\"k\":\"u01\"}")).setup().get();
        // Back on a screen opened from a push, with no other activity open, starts the main
        // screen.
        care.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
