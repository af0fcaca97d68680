/*
 * Robolectric tests that drive the temple, event, map and share screens against the ApiServer that
 * StandIn runs, checking both what the screens show and what the server records. setUp makes sure
 * a server is running for this sandbox and logs out. templePage and eventPage open the detail
 * screens for ids t1 and e1 and wait until the title is filled. next checks which class a screen
 * started and builds that activity from the same intent, so a test can walk from screen to screen.
 * service reads a temple's schedule straight from the server, so free places can be compared
 * before and after a booking.
 */
package com.cx.customer;

import static com.cx.customer.MastersTest.login;
import static com.cx.customer.MastersTest.records;
import static com.cx.customer.MastersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.cx.customer.activity.ActionDetailActivity;
import com.cx.customer.activity.ActionListActivity;
import com.cx.customer.activity.CommonWebActivity;
import com.cx.customer.activity.ImagePagerActivity;
import com.cx.customer.activity.MainActivity;
import com.cx.customer.activity.MapActivity;
import com.cx.customer.activity.MasterListActivity;
import com.cx.customer.activity.ShareActivity;
import com.cx.customer.activity.TempleDetailActivity;
import com.cx.customer.activity.TempleOrderGuadanActivity;
import com.cx.customer.activity.TempleOrderSuzhaiActivity;
import com.cx.customer.activity.TempleSearchActivity;
import com.cx.customer.common.Contants;
import com.cx.customer.model.LocationModel;
import com.cx.customer.model.MapIntentModel;
import com.cx.customer.model.ShareModel;
import com.cx.customer.model.WebModel;
import com.cx.customer.util.SharedPreferencesUtil;
import com.cx.customer.view.CommonListView;
import com.cx.standin.ApiServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlacesTest {

    @Before
    public void setUp() throws Exception {
        // server() starts a new server when none is running or when another sandbox's copy holds
        // the cx.standin property, so every test here talks to a live instance.
        StandIn.server();
        // Clears any login left by an earlier test, so tests that do not call login run logged
        // out.
        Contants.loginOut();
    }

    static TempleDetailActivity templePage() throws Exception {
        // setup() runs the activity through create, start and resume, which is where the screen
        // sends its request for temple t1.
        TempleDetailActivity page = Robolectric.buildActivity(TempleDetailActivity.class, new Intent().putExtra("id", "t1")).setup().get();
        // The title is empty until the detail reply has been applied, so a non-empty title means
        // the other fields of that reply are shown too.
        StandIn.waitFor(() -> text(page, R.id.tv_title).length() > 0);
        return page;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The start may only follow a network reply, so the loop keeps running the main looper
        // until it appears.
        StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands the new screen exactly the extras the previous
        // screen put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ActionDetailActivity eventPage() throws Exception {
        ActionDetailActivity event = Robolectric.buildActivity(ActionDetailActivity.class, new Intent().putExtra("id", "e1")).setup().get();
        StandIn.waitFor(() -> text(event, R.id.tv_title).length() > 0);
        return event;
    }

    static JsonObject service(String type) throws Exception {
        // Posts id=t1 and the type (guadan or suzhai here) and returns element 0 of
        // items.schedule_lists; an empty list makes get(0) throw, so the test fails rather than
        // comparing nothing.
        return JsonParser.parseString(StandIn.call("temple/service", "id=t1&type=" + type)).getAsJsonObject()
                .getAsJsonObject("items").getAsJsonArray("schedule_lists").get(0).getAsJsonObject();
    }

    @Test
    public void aTempleFoundBySearchOpensWithItsDetailsGalleryMastersAndEvents() throws Exception {
        TempleSearchActivity search = Robolectric.buildActivity(TempleSearchActivity.class).setup().get();
        // searchAndOpen waits for exactly one result row and taps it, so this also shows that the
        // search word matches a single temple.
        assertEquals("t1", StandIn.searchAndOpen(search, "灵隐").getStringExtra("id"));
        // a new search that fails leaves the last results, and a tap on them still opens the temple
        StandIn.server().stop();
        // Removing the property as well as stopping the server makes the later StandIn.server()
        // call start a fresh one; if the property stayed, server() would hand back the stopped
        // instance.
        System.getProperties().remove("cx.standin");
        // Resetting first means the wait below is satisfied only by the toast the failed search
        // shows.
        ShadowToast.reset();
        StandIn.search(search, "寺");
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Position 1 is the same position searchAndOpen taps for the single result, and the tap
        // must still open t1 from the rows kept from the earlier search.
        shadowOf((ListView) search.findViewById(R.id.listView)).performItemClick(1);
        assertEquals("t1", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
        // Brings a server back up for the rest of the test.
        StandIn.server();

        TempleDetailActivity page = templePage();
        assertEquals("灵隐寺简介", text(page, R.id.tv_temple_jianjie));
        // Both counts are formatted through string resources, so the expected text is built from
        // the same format with 4.
        assertEquals(page.getString(R.string.master_count, 4), text(page, R.id.tv_master_count));
        assertEquals(page.getString(R.string.action_count, 4), text(page, R.id.tv_action_count));
        page.findViewById(R.id.iv_temple).performClick();
        // Tapping the main image starts the gallery with the temple's images, three of them for
        // t1.
        assertEquals(3, shadowOf(page).getNextStartedActivity().getStringArrayExtra("images").length);
        page.findViewById(R.id.rel_address).performClick();
        // The address row hands the map screen a MapIntentModel under "data", carrying the
        // temple's coordinates from the server.
        MapIntentModel place = (MapIntentModel) shadowOf(page).getNextStartedActivity().getSerializableExtra("data");
        assertEquals(30.241, place.lat, 1e-9);

        page.findViewById(R.id.rel_master).performClick();
        MasterListActivity masters = next(page, MasterListActivity.class);
        // The masters list loads after the screen opens; rows() leaves out header and footer, so 4
        // matches the count shown on the temple page.
        StandIn.waitFor(() -> StandIn.rows((ListView) masters.findViewById(R.id.listView)) == 4);
        page.findViewById(R.id.rel_action).performClick();
        ActionListActivity events = next(page, ActionListActivity.class);
        // The events list is checked the same way against the event count of 4.
        StandIn.waitFor(() -> StandIn.rows((ListView) events.findViewById(R.id.listView)) == 4);
    }

    @Test
    public void theMapCentresOnTheFirstFixAndHandsThePlaceToTheWebOrAMapApp() throws Exception {
        // All requests go through the application's services, which Robolectric shadows, so the
        // fixes and packages set up below are what the map screen sees.
        Context app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        // A current timestamp lets the seeded fix count as recent.
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The seeded GPS fix at 30.25,120.15 is what the map screen gets when it asks for the
        // device's location.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The place to show is 30.241,120.101, close to the fix but different from it.
        Intent open = new Intent().putExtra("data", new MapIntentModel(30.241, 120.101, "灵隐寺", "浙江杭州"));

        MapActivity map = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        // Running the main looper delivers the posted location callback.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BaiduMap baidu = ((MapView) map.findViewById(R.id.mapView)).getMap();
        // One overlay, the place marker; the camera target of 30.25 shows the map centred on the
        // device's fix, not on the place.
        assertEquals(1, baidu.getOverlays().size());
        assertEquals(30.25, baidu.getMapStatus().target.latitude, 1e-9);
        LocationModel mine = Contants.getMyLocation();
        // The fix is also stored as the user's location, and later screens read it back through
        // Contants.getMyLocation().
        assertEquals(120.15, mine.lng, 1e-9);

        // With no map app installed, the navigation button in the marker's info window starts a
        // web URL.
        baidu.getInfoWindow().view.findViewById(R.id.navgation).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String web = shadowOf(map).getNextStartedActivity().getDataString();
        // The offsets 14 and 19 are the lengths of the "origin=latlng:" and "destination=latlng:"
        // prefixes, so each substring starts just after the colon and runs to a '|'.
        String origin = web.substring(web.indexOf("origin=latlng:") + 14, web.indexOf('|'));
        String destination = web.substring(web.indexOf("destination=latlng:") + 19, web.lastIndexOf('|'));
        // The origin latitude may be up to 0.01 away from 30.256; for example a plain 30.25
        // differs by 0.006 and passes.
        assertTrue(web, Math.abs(Double.parseDouble(origin.split(",")[0]) - 30.256) < 0.01);
        // The route must start somewhere other than the place itself.
        assertFalse(origin.equals(destination));

        PackageInfo baiduApp = new PackageInfo();
        baiduApp.packageName = "com.baidu.BaiduMap";
        // Installing a package under the Baidu Map name makes that app available to the map
        // screen; the screen is rebuilt after the install before the button is tapped again.
        shadowOf(app.getPackageManager()).installPackage(baiduApp);
        MapActivity again = Robolectric.buildActivity(MapActivity.class, open).setup().get();
        ((BaiduMap) ((MapView) again.findViewById(R.id.mapView)).getMap()).getInfoWindow().view.findViewById(R.id.navgation).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The latest dialog is the app chooser that the tap opened.
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((CheckBox) chooser.findViewById(R.id.select)).setChecked(true);
        shadowOf((ListView) chooser.findViewById(android.R.id.list)).performItemClick(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Row 0 launches an intent addressed to the Baidu Map package.
        assertEquals("com.baidu.BaiduMap", shadowOf(again).getNextStartedActivity().getPackage());
        assertEquals(MapActivity.MAP_BAIDU, SharedPreferencesUtil.getIntValue("KEY_DEFAULT_MAP", 0));
    }

    @Test
    public void aStayTakesThePlacesAndAZeroCountIsRefused() throws Exception {
        // Booking needs a logged-in user; each booking test uses its own number.
        login("13800000031");
        TempleDetailActivity page = templePage();
        // Free male places before booking are male_total minus male_current, for example 10 - 3 =
        // 7; service is called twice, and both calls happen before anything is booked.
        int left = service("guadan").get("male_total").getAsInt() - service("guadan").get("male_current").getAsInt();
        page.findViewById(R.id.ll_order_guadan).performClick();
        TempleOrderGuadanActivity stay = next(page, TempleOrderGuadanActivity.class);

        // Submitting with a count of zero shows set_guadan_count and the screen stays open.
        stay.findViewById(R.id.tv_right).performClick();
        assertEquals(stay.getString(R.string.set_guadan_count), ShadowToast.getTextOfLatestToast());
        stay.findViewById(R.id.man_add).performClick();
        // Two taps raise the male count from 0 to 2.
        stay.findViewById(R.id.man_add).performClick();
        stay.findViewById(R.id.tv_right).performClick();
        // The screen finishes only after the booking is accepted, so waiting on isFinishing waits
        // for the server's reply.
        StandIn.waitFor(stay::isFinishing);
        JsonObject day = service("guadan");
        // The free places drop by exactly the two booked, so 7 would become 5.
        assertEquals(left - 2, day.get("male_total").getAsInt() - day.get("male_current").getAsInt());
        // The stored booking carries the requested count under male_total, and only one booking
        // was recorded.
        assertEquals(2, records("guadan").get(0).getAsJsonObject().get("male_total").getAsInt());
        assertEquals(1, records("guadan").size());
    }

    @Test
    public void aMealTakesThePlacesOfItsSittingAndAFullSittingCannotBeChosen() throws Exception {
        login("13800000032");
        TempleDetailActivity page = templePage();
        int taken = service("suzhai").get("zao_current_totals").getAsInt();
        page.findViewById(R.id.ll_order_vegetarian).performClick();
        TempleOrderSuzhaiActivity meal = next(page, TempleOrderSuzhaiActivity.class);

        // The v_wan sitting is disabled as soon as the screen opens, before the user picks
        // anything.
        assertFalse(meal.findViewById(R.id.v_wan).isEnabled());
        meal.findViewById(R.id.tv_right).performClick();
        // Submitting before a sitting and a count are chosen shows set_suzhai_count.
        assertEquals(meal.getString(R.string.set_suzhai_count), ShadowToast.getTextOfLatestToast());
        meal.findViewById(R.id.v_zao).performClick();
        for (int i = 0; i < 3; i++) {
            // Three taps after choosing v_zao set the count to 3, which tv_count shows.
            meal.findViewById(R.id.v_add).performClick();
        }
        assertEquals("3", text(meal, R.id.tv_count));
        meal.findViewById(R.id.tv_right).performClick();
        StandIn.waitFor(meal::isFinishing);
        // The zao sitting's taken places rise by exactly the three booked.
        assertEquals(taken + 3, service("suzhai").get("zao_current_totals").getAsInt());
        JsonObject booking = records("suzhai").get(0).getAsJsonObject();
        // The recorded booking names its sitting by type and its size by totals.
        assertEquals("zao", booking.get("type").getAsString());
        assertEquals(3, booking.get("totals").getAsInt());
    }

    @Test
    public void anEventOpensWithItsTabsAndGalleryAndSignUpCountsTheUserOnce() throws Exception {
        login("13800000033");
        ActionDetailActivity event = eventPage();
        // onKeyDown returns false for the volume key, so the event is not consumed by the screen.
        assertFalse("a volume key is left to the system", event.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The counter reads position/total, here the first of the event's two images.
        assertEquals("1/2", text(event, R.id.tv_imagecount));
        // The event shows the name of the temple it belongs to.
        assertEquals("灵隐寺", text(event, R.id.tv_temple));
        event.findViewById(R.id.rdo33).performClick();
        // Selecting the rdo33 tab is applied on the looper, so it is run before the note is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请着素色衣物，准时到达。", text(event, R.id.tv_note));

        event.findViewById(R.id.ll_tel).performClick();
        StandIn.waitFor(() -> shadowOf(event).peekNextStartedActivity() != null);
        Intent dial = shadowOf(event).getNextStartedActivity();
        // The dial intent uses the support_phone value from the server's catalogue, not a number
        // in the app.
        assertEquals("tel:" + StandIn.server().catalogue.get("support_phone").getAsString(), dial.getDataString());

        event.findViewById(R.id.ll_baoming).performClick();
        // The sign-up label switches to order_baominged only after the server accepts, and exactly
        // one event record is stored.
        StandIn.waitFor(() -> text(event, R.id.tv_baoming).equals(event.getString(R.string.order_baominged)));
        assertEquals(1, records("events").size());
    }

    @Test
    public void anHtmlEventOpensAsAWebPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 2 of the main screen holds the events list.
        MainActivityTest.tapTab(main, 2);
        CommonListView events = MainActivityTest.list(main);
        // Waits for the first page of ten rows to load.
        StandIn.waitFor(() -> StandIn.rows(events) == 10);
        // Row 3 is an HTML event, which opens CommonWebActivity with a WebModel under "obj"
        // instead of the event detail screen.
        shadowOf(events).performItemClick(3);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // The test fetches the WebModel's URL itself and checks that the served page contains the
        // event's title.
        String page = new String(ApiServer.readAll(new URL(((WebModel) web.getSerializableExtra("obj")).url).openStream()), "UTF-8");
        assertTrue(page, page.contains("寒山寺抄经班"));
    }

    @Test
    public void eachShareButtonHandsTheFetchedTextToItsApp() throws Exception {
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "com.tencent.mm.Share";
        // Registering a resolver for a text/plain ACTION_SEND aimed at com.tencent.mm makes that
        // app appear installed to the share screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm"), wechat);

        // Master m1, temple t1 and event e1 line up by index with the titles and the share types
        // checked below.
        Activity[] pages = {MastersTest.masterPage("m1"), templePage(), eventPage()};
        String[] titles = {"慧明法师", "灵隐寺", "灵隐寺禅修营"};
        for (int i = 0; i < pages.length; i++) {
            pages[i].findViewById(R.id.shareLayout).performClick();
            ShareActivity share = next(pages[i], ShareActivity.class);
            ShareModel asked = (ShareModel) share.getIntent().getSerializableExtra("obj");
            // Each page sends its own shareType in the ShareModel it passes under "obj".
            assertEquals(new String[]{"master", "temple", "events"}[i], asked.shareType);
            StandIn.waitFor(() -> {
                // The tap is repeated on every poll until a start is recorded, so a tap made
                // before the share screen is ready is simply tried again.
                share.findViewById(R.id.iv_wx).performClick();
                return shadowOf(share).peekNextStartedActivity() != null;
            });
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals("com.tencent.mm", sent.getPackage());
            // The shared text starts with the page's title followed by a newline.
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith(titles[i] + "\n"));
        }
    }

}
