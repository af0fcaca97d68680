/*
 * Robolectric tests of the main screen and of the ApiCenter client. They cover the first tab's
 * list and paging, the other tabs, the update dialog, an expired token, an unreadable reply and
 * the events filter. setUp resets the StandIn server and logs out. tearDown takes the activity
 * through pause, stop and destroy when the test started one. AccountTest also uses tapTab.
 */
package com.cx.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cx.customer.activity.LoginActivity;
import com.cx.customer.activity.MainActivity;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.model.LocationModel;
import com.cx.customer.model.response.MasterListResponse;
import com.cx.customer.view.CommonListView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so this is null unless start ran in the current
     * test.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Contants.loginOut();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Returns the list inside the first visible child of the tab container, or null when no child
     * is visible, so call it after switching tabs.
     */
    static CommonListView list(MainActivity activity) {
        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(R.id.fl_tabcontent);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (CommonListView) content.getChildAt(i).findViewById(R.id.listView);
            }
        }
        return null;
    }

    static void tapTab(MainActivity activity, int index) {
        ((android.view.ViewGroup) activity.findViewById(R.id.bottomLayout)).getChildAt(index).performClick();
        // Runs the work the click posted to the main looper, so the new tab is showing when this
        // returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void startsOnTheMastersAndLoadsTheNextPage() throws Exception {
        MainActivity activity = start();
        final CommonListView listView = list(activity);
        StandIn.waitFor(() -> StandIn.rows(listView) == 10);
        // Position 1 holds the first master of the loaded page.
        MasterListResponse.MasterModel first = (MasterListResponse.MasterModel) listView.getItemAtPosition(1);
        assertEquals("慧明法师", first.fahao);
        assertEquals("灵隐寺", first.temple_name);

        ListAdapter adapter = listView.getAdapter();
        // Clicking the last row loads the next page, bringing the count from 10 to 12.
        adapter.getView(adapter.getCount() - 1, null, listView).performClick();
        StandIn.waitFor(() -> StandIn.rows(listView) == 12);
    }

    @Test
    public void tabsShowTemplesWithDistanceEventsAndMe() throws Exception {
        // With a saved location the temples tab shows distances, and the row's distance text ends
        // in m.
        Contants.saveMyLocation(new LocationModel(30.25, 120.10, "杭州", ""));
        MainActivity activity = start();
        tapTab(activity, 1);
        final CommonListView temples = list(activity);
        StandIn.waitFor(() -> StandIn.rows(temples) == 3);
        View row = temples.getAdapter().getView(1, null, temples);
        assertEquals("灵隐寺", ((TextView) row.findViewById(R.id.tv_temple_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_distance)).getText().toString().endsWith("m"));

        tapTab(activity, 2);
        final CommonListView events = list(activity);
        StandIn.waitFor(() -> StandIn.rows(events) == 10);

        tapTab(activity, 3);
        // setUp logged out, so the Me tab shows the login button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        // Raises latest_version in the server's shared catalogue so the update dialog appears; the
        // finally block puts 1.0 back for later tests.
        JsonObject latest = StandIn.server().catalogue.getAsJsonObject("latest_version");
        latest.addProperty("version", "9.0");
        try {
            start();
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        } finally {
            latest.addProperty("version", "1.0");
        }
    }

    @Test
    public void anExpiredLoginLogsOutAndOpensLogin() throws Exception {
        Contants.setLoginUser(com.cx.customer.util.JsonUtil.fromJson(
                "{\"items\":{\"token\":\"no-such-token\",\"user\":{}}}", com.cx.customer.model.response.UserInfoResponse.class).items);
        // A one-element array lets the lambda record the code; -1 means no reply yet.
        final int[] result = {-1};
        ApiCenter.getInstance().executeGet(Contants.HTTP_ACTION_UNREAD_MSG_COUNT + "?token=no-such-token", null,
                com.cx.customer.model.response.NewMsgCountResponse.class, (code, tag, value) -> result[0] = code);
        StandIn.waitFor(() -> result[0] != -1);
        // An expired token is expected to clear the stored token and start LoginActivity from the
        // application.
        assertEquals(ApiCenter.RESULT_TOKEN_EXPIRED, result[0]);
        assertEquals("", Contants.getToken());
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnreadableReplyComesBackAsAnError() throws Exception {
        StandIn.server();
        final int[] result = {-1};
        // A path the server has no call for must come back to the callback as RESULT_ERROR.
        ApiCenter.getInstance().executeGet(Contants.HTTP_DOMAIN + "no/such/call", null,
                com.cx.customer.model.response.StatusResponse.class, (code, tag, value) -> result[0] = code);
        StandIn.waitFor(() -> result[0] != -1);
        assertEquals(ApiCenter.RESULT_ERROR, result[0]);
    }

    @Test
    public void theEventsFilterNarrowsTheList() throws Exception {
        MainActivity activity = start();
        tapTab(activity, 2);
        final CommonListView events = list(activity);
        StandIn.waitFor(() -> StandIn.rows(events) == 10);
        ((View) events.getParent()).findViewById(R.id.tv_right).performClick();
        // The popup is reached through reflection: the element at index 2 of the activity's
        // fragments array, then its filterPopWindow field.
        View filter = ((android.widget.PopupWindow) field(field(activity, "fragments", 2), "filterPopWindow", -1)).getContentView();
        filter.findViewById(R.id.rdo2).performClick();
        android.widget.GridView grid = (android.widget.GridView) filter.findViewById(R.id.gridView);
        // Choosing grid item 1 after rdo2 narrows the events to 4 rows, each of whose province is
        // checked below.
        grid.performItemClick(null, 1, 1);
        StandIn.waitFor(() -> StandIn.rows(events) == 4);
        for (int i = 1; i <= 4; i++) {
            assertEquals("浙江", ((com.cx.customer.model.response.ActionListResponse.ActionModel) events.getItemAtPosition(i)).province);
        }
    }

    /**
     * Reads a field declared on the owner's own class, not a superclass. A negative index returns
     * the value itself; any other index treats it as an array and picks that element.
     */
    private static Object field(Object owner, String name, int index) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(owner);
        return index < 0 ? value : ((Object[]) value)[index];
    }
}
