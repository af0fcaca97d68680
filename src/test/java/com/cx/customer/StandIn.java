package com.cx.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cx.customer.common.Contants;
import com.cx.customer.model.response.UserInfoResponse;
import com.cx.customer.util.JsonUtil;
import com.cx.standin.ApiServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server once a sandbox, at the address that cx.api names, and waits for the app's calls.
 */
public class StandIn {

    private static ApiServer server;

    /**
     * Another sandbox's server belongs to a different class loader, so it is stopped by
     * reflection; a cast would fail. cx.api must hold a host and port.
     */
    public static synchronized ApiServer server() throws Exception {
        // each Robolectric sandbox loads its own copy of this class: the one that runs last owns the port
        Object running = System.getProperties().get("cx.standin");
        if (server == null || running != server) {
            if (running != null) {
                running.getClass().getMethod("stop").invoke(running);
            }
            URI uri = URI.create(System.getProperty("cx.api"));
            server = new ApiServer(uri.getHost(), uri.getPort());
            server.start();
            System.getProperties().put("cx.standin", server);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the app's replies come through it). */
    public static void waitFor(BooleanSupplier condition) {
        // Fails after 15 seconds rather than hanging the build.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets the app's background threads deliver replies to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of the list without its header and footer. */
    public static int rows(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // A list with no adapter counts 0. One header, four rows and one footer give 6 − 1 − 1 =
        // 4.
        return adapter == null ? 0 : adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /** Types word into the search field and confirms it, as a user does. */
    public static void search(Activity search, String word) {
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText(word);
        // This fires the field's editor-action listener the way the keyboard's search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Searches for word as a user types and confirms it, waits for the one result and taps it; returns what that starts. */
    public static Intent searchAndOpen(Activity search, String word) {
        search(search, word);
        ListView results = (ListView) search.findViewById(R.id.listView);
        waitFor(() -> rows(results) == 1);
        shadowOf(results).performItemClick(1);
        return shadowOf(search).getNextStartedActivity();
    }

    /** Logs phone in at the stand-in, as LoginActivity does, and stores the login in the app. */
    public static void login(String phone) throws Exception {
        call("site/captcha", "mobile=" + phone);
        String reply = call("my/app/login", "mobile=" + phone + "&code=" + codeFor(phone));
        Contants.setLoginUser(JsonUtil.fromJson(reply, UserInfoResponse.class).items);
    }

    /** Posts a form to the stand-in and returns its reply. */
    public static String call(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Contants.HTTP_DOMAIN + path).openConnection();
        // Output turns the request into a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(ApiServer.readAll(connection.getInputStream()), StandardCharsets.UTF_8);
    }

    /** The code the stand-in "sent" to the phone, from its log. */
    public static String codeFor(String phone) throws Exception {
        String code = null;
        // The last matching line wins, so a repeated login uses the newest code. Returns null if
        // none was logged.
        for (String line : server().getLog()) {
            if (line.startsWith("captcha " + phone + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }
}
