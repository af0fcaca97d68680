/*
 * Robolectric tests of helpers that several screens share. They cover the search history in
 * DatabaseManager.SearchControl, unread counts in NewMessageManager and the dot on the fourth
 * bottom tab, HttpUtil.post with an empty form and with a server that never replies, CfgIni's
 * defaults for missing keys, and WheelView's clamping and change events. Each test sets up what it
 * needs itself; the unread test logs out in a finally block so its login does not leak into later
 * tests.
 */
package com.cx.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.cx.customer.activity.MainActivity;
import com.cx.customer.common.Contants;
import com.cx.customer.common.log.CfgIni;
import com.cx.customer.util.DatabaseManager;
import com.cx.customer.util.HttpUtil;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.view.wheel.WheelView;
import com.cx.customer.view.wheel.adapter.NumericWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Test
    public void searchHistoryKeepsTheTenNewestPerTypeWithoutRepeats() {
        DatabaseManager.SearchControl control = new DatabaseManager.SearchControl();
        for (int i = 1; i <= 12; i++) {
            control.addInfo(DatabaseManager.SearchControl.CMD_MASTER, "m" + i);
        }
        // After m1 to m12, adding m5 again moves it to the front instead of adding a second copy.
        control.addInfo(DatabaseManager.SearchControl.CMD_MASTER, "m5");
        control.addInfo(DatabaseManager.SearchControl.CMD_TEMPLE, "t1");
        List<String> history = control.getAll(DatabaseManager.SearchControl.CMD_MASTER);
        // Newest first and ten at most, so m1 and m2, the oldest, are gone.
        assertEquals(Arrays.asList("m5", "m12", "m11", "m10", "m9", "m8", "m7", "m6", "m4", "m3"), history);
        control.delAll(DatabaseManager.SearchControl.CMD_MASTER);
        assertTrue(control.getAll(DatabaseManager.SearchControl.CMD_MASTER).isEmpty());
        // Each type has its own history, and delAll clears only the type it is given.
        assertEquals(Arrays.asList("t1"), control.getAll(DatabaseManager.SearchControl.CMD_TEMPLE));
    }

    @Test
    public void unreadCountsFromTheServerLightTheMeTabAndFallWithIt() throws Exception {
        StandIn.server();
        StandIn.login("13800000009");
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Child 3 of bottomLayout is the fourth tab, whose v_unread dot shows unread messages.
            final View dot = ((android.view.ViewGroup) activity.findViewById(R.id.bottomLayout)).getChildAt(3).findViewById(R.id.v_unread);
            StandIn.waitFor(() -> dot.getVisibility() == View.VISIBLE);
            // Key 6 holds the count of 12 that the server sent.
            assertEquals(12, NewMessageManager.getInstance().getValue(6));

            NewMessageManager.getInstance().setCount(6, 0);
            // Setting the count to 0 hides the dot once the main looper runs; it becomes
            // INVISIBLE, not GONE.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.INVISIBLE, dot.getVisibility());
        } finally {
            // Logging out in finally keeps the login from reaching later tests even when an
            // assertion fails.
            Contants.loginOut();
        }
    }

    @Test
    public void aFormPostIsSentEvenWithoutFieldsAndGivesUpOnAServerThatNeverAnswers() throws Exception {
        StandIn.server();
        // An empty form is still posted, and the reply carries "status":1.
        assertTrue(new HttpUtil().post(Contants.HTTP_DOMAIN + "home/static", new HashMap<String, Object>()).contains("\"status\":1"));
        // Port 0 picks a free port; the socket never calls accept, so the connection waits in the
        // backlog of 1 and no reply ever comes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HashMap<String, Object> form = new HashMap<String, Object>();
            form.put("page", 1);
            Future<String> reply = Executors.newSingleThreadExecutor().submit(
                    () -> new HttpUtil().post("http://127.0.0.1:" + silent.getLocalPort() + "/", form));
            // HttpUtil's timeout must make post return null within three times TIME_OUT; otherwise
            // get throws TimeoutException and the test fails.
            assertNull(reply.get(HttpUtil.TIME_OUT * 3, TimeUnit.MILLISECONDS));
        }
    }

    @Test
    public void anIniSettingMissingFromItsFileGivesTheCallersDefault() throws Exception {
        // The file sits in a subfolder of the cache dir, and setValueByFilename is expected to
        // create that folder.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ini/config.ini");
        CfgIni.setValueByFilename(file.getPath(), "app", "name", "cx");
        // The folder it creates must not be writable by other users.
        assertFalse(Files.getPosixFilePermissions(file.getParentFile().toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        assertEquals("cx", CfgIni.getValueByFilename(file.getPath(), "app", "name", "x"));
        // A key that is not in the file returns the default the caller passed, whether it is a
        // string or a boolean.
        assertEquals("x", CfgIni.getValueByFilename(file.getPath(), "app", "missing", "x"));
        assertTrue(CfgIni.getValueByFilename(file.getPath(), "app", "missing", true));
        // getInstance reads its own file and also falls back to the caller's default.
        assertTrue(CfgIni.getInstance().getValue("app", "missing", true));
    }

    @Test
    public void theWheelClampsItsItemAndReportsEachChange() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        // The adapter covers 1 to 31, so the item indexes run from 0 to 30.
        wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 1, 31));
        final List<String> changes = new ArrayList<String>();
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 300x500 gives the wheel a size, which touch scrolling needs.
        wheel.layout(0, 0, 300, 500);

        wheel.setCurrentItem(40);
        // Index 40 is past the end and is clamped to the last index, 30.
        assertEquals(30, wheel.getCurrentItem());
        // Setting the index it already has reports no change; the list later holds only the 0>30
        // change from the clamp.
        wheel.setCurrentItem(30);

        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 150, 310, 0));
        // Dragging 210 pixels down, from y 100 to 310, moves the wheel back two items, from 30 to
        // 28.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 150, 310, 0));
        assertEquals(28, wheel.getCurrentItem());
        // Each change reports old and new index, and exactly two changes were recorded.
        assertEquals(Arrays.asList("0>30", "30>28"), changes);
    }
}
