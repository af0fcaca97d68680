/*
 * Robolectric tests that walk the account screens end to end against the StandIn server. They
 * cover completing a first profile with a cropped avatar, the birthday picker's starting date,
 * saving a profile choice, sending feedback, paging the message center and logging out. Before
 * each test, setUp calls StandIn.server() and logs out, so no test inherits another's login. The
 * child helper drives each sub-screen that a parent opens for a result, then delivers that result
 * back to the parent.
 */
package com.cx.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cx.customer.activity.CommonWebActivity;
import com.cx.customer.activity.CropActivity;
import com.cx.customer.activity.DateWheelActivity;
import com.cx.customer.activity.MainActivity;
import com.cx.customer.activity.PicActivity;
import com.cx.customer.activity.my.FeedbackActivity;
import com.cx.customer.activity.my.MessageCenterActivity;
import com.cx.customer.activity.my.SettingActivity;
import com.cx.customer.activity.profile.ProfileActivity;
import com.cx.customer.activity.profile.ProfileTimeActivity;
import com.cx.customer.common.Contants;
import com.cx.customer.model.WebModel;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.view.CommonListView;
import com.cx.standin.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        StandIn.server();
        Contants.loginOut();
    }

    /** Opens the screen that parent started for a result, lets act work on it, and hands its result back. */
    static <T extends Activity> T child(Activity parent, Class<T> type, Consumer<T> act) {
        // Takes the next activity the parent started for a result, so child must be called right
        // after the click that opens that screen. The assert fails if a different screen was
        // opened.
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // Built with the same intent the parent sent, so the sub-screen sees the same extras.
        T screen = Robolectric.buildActivity(type, started.intent).setup().get();
        act.accept(screen);
        // A screen the action didn't finish is closed with Back, so every path ends with the
        // screen closed before its result is read.
        if (!screen.isFinishing()) {
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        // Hands the sub-screen's result code and intent to the parent, as Android does when a
        // screen opened for a result returns.
        shadowOf(parent).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /**
     * The screen must have an EditText with the id et.
     */
    static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.et)).setText(text);
    }

    @Test
    public void aFirstLoginFillsTheProfileWithACroppedAvatarAndTheMeTabShowsIt() throws Exception {
        StandIn.login("13800000011");
        Contants.setTempUserLoginModel();
        // This is the same type extra that LoginActivityTest sees on the intent after a new user
        // logs in.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("type", 1)).setup().get();

        profile.findViewById(R.id.nicknameLayout).performClick();
        // The spaces around the name are deliberate: the nickname assertion after saving expects
        // them removed.
        child(profile, com.cx.customer.activity.profile.ProfileEditActivity.class, s -> type(s, "  明心  "));
        profile.findViewById(R.id.realnameLayout).performClick();
        child(profile, com.cx.customer.activity.profile.ProfileEditActivity.class, s -> type(s, "王明"));
        profile.findViewById(R.id.sexLayout).performClick();
        child(profile, com.cx.customer.activity.profile.ProfileCheckActivity.class,
                s -> ((RadioButton) s.findViewById(R.id.rdo2)).setChecked(true));
        profile.findViewById(R.id.birthdayLayout).performClick();
        // Nested use of child: the time screen opens the wheel screen for a result. Pressing Done
        // without moving a wheel takes the wheel's starting date, which the birthday assertion
        // below expects.
        child(profile, ProfileTimeActivity.class, time -> {
            time.findViewById(R.id.timeLayout).performClick();
            child(time, DateWheelActivity.class, wheel -> wheel.findViewById(R.id.done).performClick());
        });
        assertEquals("女", ((TextView) profile.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("1990-01-01", ((TextView) profile.findViewById(R.id.tv_birthday)).getText().toString());

        // the avatar: a picture from the album, cropped
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The picture is wider than it is tall and red everywhere, so any square crop of it must
        // also be red.
        picture.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.iconLayout).performClick();
        child(profile, PicActivity.class, pic -> {
            pic.findViewById(R.id.tv_album).performClick();
            ShadowActivity.IntentForResult album = shadowOf(pic).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
            // Answers the album request with the saved file's URI; the crop screen is driven next.
            shadowOf(pic).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            child(pic, CropActivity.class, crop -> crop.findViewById(R.id.tv_right).performClick());
        });

        profile.findViewById(R.id.tv_right).performClick();
        // Waits for the profile screen to finish before checking the stored login.
        StandIn.waitFor(profile::isFinishing);

        assertFalse(Contants.isNeedPerfectProfile());
        assertEquals("明心", Contants.getLoginUser().nickname);
        String headpic = Contants.getLoginUser().headpic;
        // The avatar is downloaded from the URL in the stored login. It must be 640 px wide and
        // red at its centre.
        Bitmap uploaded = android.graphics.BitmapFactory.decodeStream(new URL(headpic).openStream());
        assertEquals(640, uploaded.getWidth());
        assertEquals(Color.RED, uploaded.getPixel(320, 320));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(3);
        // Idling the main looper runs the work selectTab posted, so the Me tab's views are filled
        // in before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("明心", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void theBirthdayWheelOpensOnTheStoredDateWhateverPickerRanBefore() {
        // Opens a picker first with a year and minimum year of 2026; the birthday picker below
        // must not take these on.
        Intent meetingPicker = new Intent(RuntimeEnvironment.getApplication(), DateWheelActivity.class)
                .putExtra("MIN_YEAR", 2026).putExtra("YEAR", 2026);
        Robolectric.buildActivity(DateWheelActivity.class, meetingPicker).setup();

        ProfileTimeActivity time = Robolectric.buildActivity(ProfileTimeActivity.class,
                new Intent().putExtra("value", "1985-06-15")).setup().get();
        time.findViewById(R.id.timeLayout).performClick();
        // Done without moving a wheel must return the date the time screen was opened with.
        child(time, DateWheelActivity.class, wheel -> wheel.findViewById(R.id.done).performClick());
        assertEquals("1985-06-15", ((TextView) time.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void theRefugeChoiceRoundTripsAndAnUnchangedProfileSendsNothing() throws Exception {
        StandIn.login("13800000012");
        // Stores a full profile on the server, then logs in again so the local login carries these
        // values. The next save therefore changes nothing.
        StandIn.call("my/profile/update", "token=" + Contants.getToken()
                + "&nickname=a&realname=b&gender=1&birthday=1980-01-01&is_zener=0");
        StandIn.login("13800000012");
        Contants.setTempUserLoginModel();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();

        // Saving with nothing changed shows the no-change toast and opens no dialog.
        profile.findViewById(R.id.tv_right).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_no_change), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        profile.findViewById(R.id.guiyiLayout).performClick();
        // Checking rdo2 on the check screen should end with is_zener set to 1 once the profile is
        // saved.
        child(profile, com.cx.customer.activity.profile.ProfileCheckActivity.class,
                s -> ((RadioButton) s.findViewById(R.id.rdo2)).setChecked(true));
        profile.findViewById(R.id.tv_right).performClick();
        // The save is confirmed through the local login model. Unlike the first-login save, this
        // profile screen stays open.
        StandIn.waitFor(() -> Contants.getLoginUser().is_zener == 1);
        assertFalse(profile.isFinishing());

        // A fresh login shows that the server kept the value, and a new profile screen displays
        // it.
        StandIn.login("13800000012");
        assertEquals(1, Contants.getLoginUser().is_zener);
        Contants.setTempUserLoginModel();
        assertEquals("是", ((TextView) Robolectric.buildActivity(ProfileActivity.class).setup().get()
                .findViewById(R.id.tv_guiyi)).getText().toString());
    }

    @Test
    public void feedbackReachesTheStandInAndAnEmptyOneSendsNothing() throws Exception {
        StandIn.login("13800000013");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertTrue("the keyboard opens for typing", shadowOf((android.view.inputmethod.InputMethodManager)
                feedback.getApplication().getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        ApiServer server = StandIn.server();
        // Server log lines for this phone's support requests. The list is rebuilt on each get, so
        // waitFor sees lines that arrive later.
        java.util.function.Supplier<List<String>> sent = () -> server.getLog().stream()
                .filter(line -> line.startsWith("support 13800000013")).collect(java.util.stream.Collectors.toList());

        feedback.findViewById(R.id.tv_right).performClick();
        // An empty submission is refused with a toast, and the empty-list check below confirms
        // that nothing was sent.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

        feedback.findViewById(R.id.typeLayout).performClick();
        // The type picker is a popup window; its list is reached through the application's latest
        // popup.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        shadowOf(types).performItemClick(1);
        assertEquals("系统意见", ((TextView) feedback.findViewById(R.id.tv_type)).getText().toString());
        assertTrue(sent.get().isEmpty());

        type(feedback, "地图打不开");
        feedback.findViewById(R.id.tv_right).performClick();
        StandIn.waitFor(() -> !sent.get().isEmpty());
        String line = sent.get().get(0);
        // The logged line must carry both the typed text and the asserted number.
        assertTrue(line, line.contains("地图打不开") && line.contains("22"));
    }

    @Test
    public void theMessageCenterPagesTheMessagesAndLowersTheUnreadCount() throws Exception {
        StandIn.login("13800000014");
        // Seeds an unread count in NewMessageManager before the screen opens.
        NewMessageManager.getInstance().setCount(6, 12);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        CommonListView list = (CommonListView) center.findViewById(R.id.listView);
        StandIn.waitFor(() -> StandIn.rows(list) == 10);

        // The row at position 1 shows its unread dot.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.pointView).getVisibility());
        center.findViewById(R.id.iv_back).performClick();
        // Leaving the screen lowers the value under key 6 from 12 to 2, and the server's unreads
        // reply agrees.
        assertEquals(2, NewMessageManager.getInstance().getValue(6));
        String unreads = StandIn.call("my/app/unreads", "token=" + Contants.getToken());
        assertTrue(unreads, unreads.contains("\"message_new\":2"));
    }

    @Test
    public void logoutAsksThenEndsTheLoginAndTheAgreementOpensAsAPage() throws Exception {
        StandIn.login("13800000015");
        String token = Contants.getToken();
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // tapTab clicks the tab and idles the main looper.
        MainActivityTest.tapTab(main.get(), 3);
        View messageDot = main.get().findViewById(R.id.messagePointView);
        View tabDot = ((android.view.ViewGroup) main.get().findViewById(R.id.bottomLayout)).getChildAt(3).findViewById(R.id.v_unread);
        // Both unread dots are visible before logout, so the checks after it show that logout hid
        // them.
        StandIn.waitFor(() -> messageDot.getVisibility() == View.VISIBLE && tabDot.getVisibility() == View.VISIBLE);
        // The main screen is paused while settings is in front. After logout it is resumed, and
        // the dots are expected to be hidden.
        main.pause();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.protocolLayout).performClick();
        Intent web = shadowOf(setting).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // Fetches the agreement page from the WebModel's URL; it must contain the expected title
        // text.
        String page = new String(ApiServer.readAll(new URL(((WebModel) web.getSerializableExtra("obj")).url).openStream()), "UTF-8");
        assertTrue(page, page.contains("用户协议"));

        setting.findViewById(R.id.loginOutLayout).performClick();
        // The first click only asks: the token is unchanged until the dialog's OK is pressed.
        assertEquals(token, Contants.getToken());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        StandIn.waitFor(setting::isFinishing);
        assertEquals("", Contants.getToken());
        // The server also rejects the old token afterwards, with status -1.
        assertTrue(StandIn.call("my/app/unreads", "token=" + token).contains("\"status\":-1"));
        main.resume();
        assertEquals(View.INVISIBLE, messageDot.getVisibility());
        assertEquals(View.INVISIBLE, tabDot.getVisibility());

        StandIn.login("13800000015");
        // After a new login, restarting NewMessageManager brings both dots back.
        NewMessageManager.getInstance().start();
        StandIn.waitFor(() -> messageDot.getVisibility() == View.VISIBLE && tabDot.getVisibility() == View.VISIBLE);
    }
}
