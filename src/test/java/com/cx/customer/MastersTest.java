package com.cx.customer;

import static com.cx.customer.AccountTest.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cx.customer.activity.ImagePagerActivity;
import com.cx.customer.activity.KaishiActivity;
import com.cx.customer.activity.KaishiListActivity;
import com.cx.customer.activity.KaishiMasterActivity;
import com.cx.customer.activity.MasterDetailActivity;
import com.cx.customer.activity.MasterOrderJiachiActivity;
import com.cx.customer.activity.MasterOrderMeetActivity;
import com.cx.customer.activity.MasterOrderMeetNewActivity;
import com.cx.customer.activity.MasterSearchActivity;
import com.cx.customer.activity.DateWheelActivity;
import com.cx.customer.common.Contants;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.view.CommonListView;
import com.cx.customer.view.wheel.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MastersTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Contants.loginOut();
    }

    static MasterDetailActivity masterPage(String id) throws Exception {
        MasterDetailActivity page = Robolectric.buildActivity(MasterDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        StandIn.waitFor(() -> ((TextView) page.findViewById(R.id.tv_fahao)).getText().length() > 0);
        return page;
    }

    static JsonArray records(String kind) {
        try {
            return StandIn.server().records(phone, kind);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String phone;

    static void login(String number) throws Exception {
        phone = number;
        StandIn.login(number);
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void searchingPartOfANameFindsTheMasterAndKeepsTheSearch() throws Exception {
        Intent detail = StandIn.searchAndOpen(Robolectric.buildActivity(MasterSearchActivity.class).setup().get(), "慧明");
        assertEquals(MasterDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m1", detail.getStringExtra("id"));

        MasterSearchActivity again = Robolectric.buildActivity(MasterSearchActivity.class).setup().get();
        ListView history = (ListView) again.findViewById(R.id.historyListView);
        assertEquals("慧明", history.getAdapter().getItem(0));
        StandIn.waitFor(() -> ((android.widget.GridView) again.findViewById(R.id.gridView)).getCount() == 12);
    }

    @Test
    public void theMasterPageShowsIntroAnswersGalleryAndTempleAndFollows() throws Exception {
        login("13800000021");
        MasterDetailActivity page = masterPage("m1");
        assertEquals("灵隐寺", text(page, R.id.tv_temple));
        assertTrue(text(page, R.id.tv_des).contains("出家三十余年"));

        page.findViewById(R.id.rdo22).performClick();
        StandIn.waitFor(() -> ((ListView) page.findViewById(R.id.frameLayout).findViewById(R.id.listView)) != null
                && StandIn.rows((ListView) page.findViewById(R.id.frameLayout).findViewById(R.id.listView)) > 0);
        ListView answers = (ListView) page.findViewById(R.id.frameLayout).findViewById(R.id.listView);
        assertTrue(((TextView) answers.getAdapter().getView(0, null, answers).findViewById(R.id.tv_answer)).getText().toString().contains("道场"));

        page.findViewById(R.id.iv_pic).performClick();
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), gallery.getComponent().getClassName());
        String[] images = gallery.getStringArrayExtra("images");
        assertEquals(2, images.length);
        assertEquals(Contants.HTTP_DOMAIN + "files/m1_1.png", images[0]);
        page.findViewById(R.id.templeLayout).performClick();
        assertEquals("t1", shadowOf(page).getNextStartedActivity().getStringExtra("id"));

        page.findViewById(R.id.careLayout).performClick();
        StandIn.waitFor(() -> text(page, R.id.tv_care).equals(page.getString(R.string.cared)));
        assertTrue(StandIn.call("master/info", "master_id=m1&token=" + Contants.getToken()).contains("\"is_focus\":1"));
        page.findViewById(R.id.careLayout).performClick();
        StandIn.waitFor(() -> text(page, R.id.tv_care).equals(page.getString(R.string.care)));
        assertTrue(StandIn.call("master/info", "master_id=m1&token=" + Contants.getToken()).contains("\"is_focus\":0"));
    }

    @Test
    public void switchingBackAndForthBetweenTabsShowsEachTabAgain() throws Exception {
        MasterDetailActivity page = masterPage("m1");
        for (int round = 0; round < 2; round++) {
            page.findViewById(R.id.rdo22).performClick();
            page.findViewById(R.id.rdo11).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        TextView intro = (TextView) page.findViewById(R.id.frameLayout).findViewById(R.id.tv_des);
        assertTrue(intro.isShown() && intro.getText().toString().contains("出家三十余年"));
    }

    @Test
    public void theTabsCoverTheirSlotMoveUpWithThePageAndStopBelowTheTitleBar() throws Exception {
        MasterDetailActivity page = masterPage("m1");
        android.widget.ScrollView scroll = (android.widget.ScrollView) page.findViewById(R.id.scrollView);
        android.view.View slot = page.findViewById(R.id.rdoGroup), tabs = page.findViewById(R.id.rdoGroup2), title = page.findViewById(R.id.view_title);
        int titleBottom = screenY(title) + title.getHeight(), slotTop = screenY(slot);
        int[] scrolls = {0, (slotTop - titleBottom) / 2, slotTop};
        for (int y : scrolls) {
            scroll.scrollTo(0, y);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("scrolled by " + y, Math.max(screenY(slot), titleBottom), screenY(tabs));
        }
        assertTrue(screenY(slot) < titleBottom);
        page.findViewById(R.id.rdo22).performClick();
        assertTrue(((android.widget.RadioButton) page.findViewById(R.id.rdo22)).isChecked());
    }

    static int screenY(android.view.View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy[1];
    }

    @Test
    public void bookingAFreeSlotTakesAPlaceAndStoresTheMeeting() throws Exception {
        login("13800000022");
        MasterDetailActivity page = masterPage("m1");
        int before = slot("s1").get("current_users").getAsInt();
        page.findViewById(R.id.ll_order_jm).performClick();
        StandIn.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        MasterOrderMeetActivity meet = Robolectric.buildActivity(MasterOrderMeetActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ListView slots = (ListView) meet.findViewById(R.id.listView);

        shadowOf(slots).performItemClick(1);   // s2 is full
        meet.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

        shadowOf(slots).performItemClick(0);
        meet.findViewById(R.id.tv_right).performClick();
        StandIn.waitFor(meet::isFinishing);
        assertEquals(before + 1, slot("s1").get("current_users").getAsInt());
        JsonObject meetup = records("meetup").get(0).getAsJsonObject();
        assertEquals("s1", meetup.get("schedule_id").getAsString());
        assertEquals(1, meetup.get("status").getAsInt());
    }

    private static JsonObject slot(String id) throws Exception {
        JsonObject schedule = JsonParser.parseString(StandIn.call("master/meetupschedule", "master_id=m1")).getAsJsonObject();
        for (com.google.gson.JsonElement slot : schedule.getAsJsonArray("items")) {
            if (slot.getAsJsonObject().get("schedule_id").getAsString().equals(id)) {
                return slot.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void theMeetingFormPicksDatesThatReopenOnTheSameDayAndNeedsAReason() throws Exception {
        login("13800000023");
        MasterDetailActivity page = masterPage("m2");
        page.findViewById(R.id.ll_order_jm).performClick();
        MasterOrderMeetNewActivity form = Robolectric.buildActivity(MasterOrderMeetNewActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        form.findViewById(R.id.tv_start_time).performClick();
        child(form, DateWheelActivity.class, wheel -> wheel.findViewById(R.id.done).performClick());
        String start = text(form, R.id.tv_start_time);
        form.findViewById(R.id.tv_start_time).performClick();
        child(form, DateWheelActivity.class, wheel -> wheel.findViewById(R.id.done).performClick());
        assertEquals(start, text(form, R.id.tv_start_time));
        form.findViewById(R.id.tv_end_time).performClick();
        child(form, DateWheelActivity.class, wheel -> {
            ((WheelView) wheel.findViewById(R.id.year)).setCurrentItem(1);
            wheel.findViewById(R.id.done).performClick();
        });
        form.findViewById(R.id.guadanChoiceLayout).performClick();

        form.findViewById(R.id.jmLayout).performClick();
        assertEquals("请填写见面理由", ShadowToast.getTextOfLatestToast());
        assertEquals(0, records("meetup").size());

        ((EditText) form.findViewById(R.id.et_reason)).setText("请教禅修");
        form.findViewById(R.id.jmLayout).performClick();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast().equals("提交成功，请等待确认"));
        JsonObject meetup = records("meetup").get(0).getAsJsonObject();
        assertEquals(start, meetup.get("meetup_date").getAsString());
        assertEquals("请教禅修", meetup.get("reason").getAsString());
        assertEquals("1", meetup.get("need_guadan").getAsString());
    }

    @Test
    public void theMasterPageAsksForABlessingThatNeedsItsText() throws Exception {
        login("13800000024");
        MasterDetailActivity page = masterPage("m1");
        page.findViewById(R.id.ll_order_jc).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MasterOrderJiachiActivity.class.getName(), started.getComponent().getClassName());
        MasterOrderJiachiActivity blessing = Robolectric.buildActivity(MasterOrderJiachiActivity.class, started).setup().get();

        blessing.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入加持内容", ShadowToast.getTextOfLatestToast());
        AccountTest.type(blessing, "家人平安");
        assertEquals("16", text(blessing, R.id.tv_count));
        blessing.findViewById(R.id.tv_right).performClick();
        StandIn.waitFor(blessing::isFinishing);
        JsonObject enchant = records("enchant").get(0).getAsJsonObject();
        assertEquals("家人平安", enchant.get("enchants_data").getAsString());
        assertEquals("慧明法师", enchant.get("master_name").getAsString());

        com.cx.customer.activity.my.MyJiachiActivity mine = Robolectric.buildActivity(com.cx.customer.activity.my.MyJiachiActivity.class).setup().get();
        mine.findViewById(R.id.rdo2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.waitFor(() -> {
            ListView waiting = (ListView) mine.findViewById(R.id.fragment).findViewById(R.id.listView);
            return waiting != null && StandIn.rows(waiting) == 1
                    && ((TextView) waiting.getAdapter().getView(1, null, waiting).findViewById(R.id.tv_content)).getText().toString().equals("家人平安");
        });
    }

    @Test
    public void aQuestionToAMasterShowsInItsThreadAndListsAndTakesAFollowUp() throws Exception {
        login("13800000025");
        KaishiMasterActivity mine = Robolectric.buildActivity(KaishiMasterActivity.class,
                new Intent().putExtra("id", "m3").putExtra("NAME", "觉远法师")).setup().get();
        mine.findViewById(R.id.tv_right).performClick();
        KaishiActivity ask = Robolectric.buildActivity(KaishiActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        ask.findViewById(R.id.tv_send).performClick();
        assertEquals(ask.getString(R.string.please_input_ask), ShadowToast.getTextOfLatestToast());
        assertEquals(0, records("question").size());

        ((EditText) ask.findViewById(R.id.etMsg)).setText("何为放下？");
        ask.findViewById(R.id.tv_send).performClick();
        CommonListView thread = (CommonListView) ask.findViewById(R.id.listView);
        StandIn.waitFor(() -> StandIn.rows(thread) == 1);
        ((EditText) ask.findViewById(R.id.etMsg)).setText("放不下怎么办？");
        ask.findViewById(R.id.tv_send).performClick();
        StandIn.waitFor(() -> StandIn.rows(thread) == 2);
        JsonObject question = records("question").get(0).getAsJsonObject();
        assertEquals("m3", question.getAsJsonObject("master").get("reply_master_id").getAsString());

        KaishiMasterActivity again = Robolectric.buildActivity(KaishiMasterActivity.class,
                new Intent().putExtra("id", "m3").putExtra("NAME", "觉远法师")).setup().get();
        again.findViewById(R.id.rdo2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.waitFor(() -> {
            ListView list = (ListView) again.findViewById(R.id.fragment).findViewById(R.id.listView);
            return list != null && StandIn.rows(list) == 1
                    && ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_question)).getText().toString().equals("何为放下？");
        });
        again.onBackPressed();
        assertTrue("back leaves the tabs", again.isFinishing());
    }

    @Test
    public void anAnsweredQuestionLowersTheUnreadCountOnlyTheFirstTimeItIsRead() throws Exception {
        login("13800000000");
        NewMessageManager.getInstance().setCount(7, 5);
        KaishiListActivity list = Robolectric.buildActivity(KaishiListActivity.class).setup().get();
        CommonListView answered = (CommonListView) list.findViewById(R.id.listView);
        StandIn.waitFor(() -> StandIn.rows(answered) == 1);
        boolean unread = answered.getAdapter().getView(1, null, answered).findViewById(R.id.pointView).getVisibility() == android.view.View.VISIBLE;

        for (int open = 0; open < 2; open++) {
            shadowOf(answered).performItemClick(1);
            child(list, KaishiActivity.class, screen -> {
                CommonListView replies = (CommonListView) screen.findViewById(R.id.listView);
                StandIn.waitFor(() -> StandIn.rows(replies) == 2);
                screen.finish();
            });
            assertEquals(unread ? 4 : 5, NewMessageManager.getInstance().getValue(7));
        }
        assertTrue(StandIn.call("my/app/unreads", "token=" + Contants.getToken()).contains("\"question_new\":0"));
    }
}
