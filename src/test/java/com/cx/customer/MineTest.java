package com.cx.customer;

import static com.cx.customer.AccountTest.child;
import static com.cx.customer.MastersTest.login;
import static com.cx.customer.MastersTest.records;
import static com.cx.customer.MastersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cx.customer.activity.MasterDetailActivity;
import com.cx.customer.activity.my.CancelMyOrderActivity;
import com.cx.customer.activity.my.MyActionActivity;
import com.cx.customer.activity.my.MyActionDetailActivity;
import com.cx.customer.activity.my.MyCareActivity;
import com.cx.customer.activity.my.MyGuadanActivity;
import com.cx.customer.activity.my.MyGuadanDetailActivity;
import com.cx.customer.activity.my.MyJiachiActivity;
import com.cx.customer.activity.my.MyJiachiDetailActivity;
import com.cx.customer.activity.my.MyMeetMasterActivity;
import com.cx.customer.activity.my.MyMeetMasterDetailActivity;
import com.cx.customer.activity.my.MySuzhaiActivity;
import com.cx.customer.adapter.MyMeetMasterAdapter;
import com.cx.customer.adapter.MySuzhaiAdapter;
import com.cx.customer.common.Contants;
import com.cx.customer.model.response.MyMeetupListResponse;
import com.cx.customer.model.response.MySuzhaiListResponse;
import com.cx.customer.util.FileUtil;
import com.cx.customer.util.JsonUtil;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.view.CommonListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Contants.loginOut();
    }

    static <T extends Activity> CommonListView list(T screen, int rows) {
        CommonListView list = (CommonListView) screen.findViewById(R.id.listView);
        StandIn.waitFor(() -> StandIn.rows(list) == rows);
        return list;
    }

    static String row(ListView list, int position, int id) {
        return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void bookingsShowInTheirListsWithTheirStatusAndTheFilterNarrowsThem() throws Exception {
        login("13800000041");
        String token = "&token=" + Contants.getToken();
        StandIn.call("temple/guadan", "id=t1&date=2027-01-08&male_total=1&female_total=0" + token);
        StandIn.call("temple/suzhai", "id=t1&date=2027-01-08&type=zhong&total=1" + token);
        StandIn.call("master/meetupform", "master_id=m2&message=请教&begin_time=2027-02-01&end_time=2027-02-02" + token);
        StandIn.call("events/signup/do", "events_id=e2" + token);
        StandIn.call("events/signup/do", "events_id=e5" + token);
        StandIn.call("my/events/cancel", "message=行程有变&events_id=e2" + token);

        Class<?>[] screens = {MyGuadanActivity.class, MySuzhaiActivity.class, MyMeetMasterActivity.class};
        for (Class<?> screen : screens) {
            CommonListView list = list(Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get(), 1);
            assertEquals("待确认", row(list, 1, R.id.tv_status));
        }
        MyActionActivity events = Robolectric.buildActivity(MyActionActivity.class).setup().get();
        CommonListView list = list(events, 2);
        assertEquals("少林寺茶禅一味", row(list, 1, R.id.tv_title));
        events.findViewById(R.id.tv_right).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = (ListView) filter.getContentView().findViewById(R.id.listView);
        assertEquals("已取消", ((com.cx.customer.model.OrderStatusModel) choices.getAdapter().getItem(4)).value);
        shadowOf(choices).performItemClick(4);
        StandIn.waitFor(() -> StandIn.rows(list) == 1 && row(list, 1, R.id.tv_status).equals("用户取消"));
    }

    @Test
    public void cancellingWithAReasonChangesTheStatusEverywhereAndFreesThePlaces() throws Exception {
        login("13800000042");
        StandIn.call("temple/guadan", "id=t1&date=2027-01-08&male_total=0&female_total=2&token=" + Contants.getToken());
        int left = PlacesTest.service("guadan").get("female_current").getAsInt();
        MyGuadanActivity stays = Robolectric.buildActivity(MyGuadanActivity.class).setup().get();
        CommonListView list = list(stays, 1);
        shadowOf(list).performItemClick(1);
        child(stays, MyGuadanDetailActivity.class, detail -> {
            detail.findViewById(R.id.tv_cancel).performClick();
            child(detail, CancelMyOrderActivity.class, cancel -> {
                ListView reasons = (ListView) cancel.findViewById(R.id.listView);
                StandIn.waitFor(() -> StandIn.rows(reasons) == 3);
                cancel.findViewById(R.id.tv_submit).performClick();
                assertEquals(1, records("guadan").get(0).getAsJsonObject().get("status").getAsInt());
                shadowOf(reasons).performItemClick(1);
                cancel.findViewById(R.id.tv_submit).performClick();
                StandIn.waitFor(cancel::isFinishing);
            });
            assertEquals(View.VISIBLE, detail.findViewById(R.id.cancelContentLayout).getVisibility());
            assertEquals("时间冲突", text(detail, R.id.tv_cancel_content));
        });
        assertEquals("用户取消", row(list, 1, R.id.tv_status));
        assertEquals(0, records("guadan").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(left - 2, PlacesTest.service("guadan").get("female_current").getAsInt());
    }

    @Test
    public void aConfirmedMeetingAndEventCheckIn() throws Exception {
        login("13800000000");
        Class<?>[][] screens = {{MyMeetMasterActivity.class, MyMeetMasterDetailActivity.class}, {MyActionActivity.class, MyActionDetailActivity.class}};
        for (Class<?>[] pair : screens) {
            Activity mine = Robolectric.buildActivity((Class<? extends Activity>) pair[0]).setup().get();
            android.view.KeyEvent volume = new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_VOLUME_UP);
            assertFalse("a volume key is left to the system", mine.onKeyDown(volume.getKeyCode(), volume));
            CommonListView list = list(mine, 1);
            shadowOf(list).performItemClick(1);
            child(mine, (Class<Activity>) pair[1], detail -> {
                assertFalse(detail.onKeyDown(volume.getKeyCode(), volume));
                assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_menu).getVisibility());
                detail.findViewById(R.id.tv_qiandao).performClick();
                StandIn.waitFor(() -> detail.findViewById(R.id.layout_menu).getVisibility() == View.GONE);
            });
            assertEquals("已签到", row(list, 1, R.id.tv_status));
        }
        assertEquals(3, records("meetup").get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(3, records("events").get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void anAnsweredBlessingShowsItsRepliesAndItsAudioPlaysAndTurnsRead() throws Exception {
        login("13800000000");
        NewMessageManager.getInstance().setCount(2, 1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtil.getDirPath() + "audio/r3.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MyJiachiActivity blessings = Robolectric.buildActivity(MyJiachiActivity.class).setup().get();
        CommonListView list = list(blessings, 1);
        assertEquals("[语音]", row(list, 1, R.id.tv_replay_content));
        shadowOf(list).performItemClick(1);
        child(blessings, MyJiachiDetailActivity.class, detail -> {
            CommonListView replies = list(detail, 4);
            assertEquals("愿家人平安", row(replies, 1, R.id.tv_text));
            assertEquals("愿你家人平安吉祥。", row(replies, 2, R.id.tv_text));
            assertEquals(View.VISIBLE, replies.getAdapter().getView(3, null, replies).findViewById(R.id.imageLayout).getVisibility());
            com.cx.customer.model.response.MyJiachiListResponse.ReplyModel picture = ((com.cx.customer.adapter.MyJiachiDetailAdapter) ((android.widget.HeaderViewListAdapter) replies.getAdapter())
                    .getWrappedAdapter()).getList().replies.get(1);
            picture.image_width = picture.image_height = 0;
            assertTrue("a picture of unknown size still shows", replies.getAdapter().getView(3, null, replies).findViewById(R.id.imageLayout).getLayoutParams().height > 0);
            View audio = replies.getAdapter().getView(4, null, replies);
            audio.findViewById(R.id.audioProgressLayout).performClick();
            StandIn.waitFor(() -> ((ImageView) audio.findViewById(R.id.iv_audio)).getDrawable() instanceof AnimationDrawable);
            assertEquals(View.GONE, audio.findViewById(R.id.pointView).getVisibility());
            StandIn.waitFor(() -> records("enchant").get(0).getAsJsonObject().get("is_read").getAsInt() == 1);
            assertTrue("the played reply is no longer downloading", com.cx.customer.util.HttpDownUtil.downloadList.isEmpty());
            detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        });
        assertEquals(0, NewMessageManager.getInstance().getValue(2));
        assertTrue(StandIn.call("my/app/unreads", "token=" + Contants.getToken()).contains("\"enchant_new\":0"));
    }

    @Test
    public void unfollowingRemovesTheMasterAndARowOpensItsPage() throws Exception {
        login("13800000043");
        StandIn.call("master/focus", "master_id=m2&status=1&token=" + Contants.getToken());
        StandIn.call("master/focus", "master_id=m1&status=1&token=" + Contants.getToken());
        MyCareActivity care = Robolectric.buildActivity(MyCareActivity.class).setup().get();
        CommonListView list = list(care, 2);
        assertEquals("慧明法师", row(list, 1, R.id.tv_master));
        shadowOf(list).performItemClick(2);
        Intent page = shadowOf(care).getNextStartedActivity();
        assertEquals(MasterDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("m2", page.getStringExtra("id"));

        View first = list.getAdapter().getView(1, null, list);
        first.findViewById(R.id.tv_cancel_care).performClick();
        StandIn.waitFor(() -> StandIn.rows(list) == 1);
        assertEquals(1, records("focus").size());
        assertEquals("m2", records("focus").get(0).getAsJsonObject().get("master_id").getAsString());
    }

    @Test
    public void openingAListMarksItsRecordsReadAndTheUnreadCountsFall() throws Exception {
        login("13800000000");
        NewMessageManager.getInstance().setCount(4, 1);
        MyGuadanActivity stays = Robolectric.buildActivity(MyGuadanActivity.class).setup().get();
        CommonListView list = list(stays, 1);
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.pointView).getVisibility());
        stays.findViewById(R.id.iv_back).performClick();
        assertEquals(0, NewMessageManager.getInstance().getValue(4));
        assertTrue(StandIn.call("my/app/unreads", "token=" + Contants.getToken()).contains("\"guadan_new\":0"));
    }

    @Test
    public void aRecycledRowOfAMealOfAnotherTypeOrWithoutPicturesKeepsNothingOfTheEarlierRow() {
        MySuzhaiListResponse response = JsonUtil.fromJson("{\"status\":1,\"items\":{\"datas\":[{\"id\":\"y\",\"type\":\"zao\",\"totals\":1,"
                + "\"status\":1,\"temple_info\":{\"name\":\"灵隐寺\",\"cover_image\":\"http://127.0.0.1:9/c.png\"}},{\"id\":\"z\",\"type\":\"brunch\",\"totals\":1,"
                + "\"status\":1,\"temple_info\":{\"name\":\"灵隐寺\"}}]}}", MySuzhaiListResponse.class);
        MySuzhaiAdapter adapter = new MySuzhaiAdapter(RuntimeEnvironment.getApplication());
        adapter.addAll(response.items.datas);
        android.widget.FrameLayout parent = new android.widget.FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals(null, row.findViewById(R.id.iv_odertime_status).getBackground());
        assertEquals("no earlier picture still loads into the row", null, row.findViewById(R.id.icon).getTag());

        MyMeetMasterAdapter meetings = new MyMeetMasterAdapter(RuntimeEnvironment.getApplication());
        meetings.addAll(JsonUtil.fromJson("{\"status\":1,\"items\":{\"datas\":[{\"master_headpic\":\"http://127.0.0.1:9/m.png\"},{}]}}",
                MyMeetupListResponse.class).items.datas);
        row = meetings.getView(1, meetings.getView(0, null, parent), parent);
        assertEquals(null, row.findViewById(R.id.icon).getTag());
    }
}
