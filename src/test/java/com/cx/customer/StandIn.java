package com.cx.customer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cx.standin.ApiServer;

import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server once, at the address that cx.api names, and waits for the app's calls.
 */
public class StandIn {

    private static ApiServer server;

    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            URI uri = URI.create(System.getProperty("cx.api"));
            server = new ApiServer(uri.getHost(), uri.getPort());
            server.start();
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the app's replies come through it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code the stand-in "sent" to the phone, from its log. */
    public static String codeFor(String phone) throws Exception {
        String code = null;
        for (String line : server().getLog()) {
            if (line.startsWith("captcha " + phone + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }
}
