/*
 * Part of the stand-in for the app's server: a temple's page, its stay (guadan) and meal (suzhai)
 * schedules and bookings, an event's page and sign-up, and the texts to share.
 */
package com.cx.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registers request handlers on the given server that read and change the shared in-memory
 * catalogue: they look up temples, events and masters by id, return copies or trimmed rows of
 * them, and build share texts from whichever name and description fields a row has. Stay, meal and
 * event bookings lock the matching schedule day or event object, check the requested count with
 * take so that a count never exceeds its limit or goes negative, and only then append a booking
 * with a fresh id and a pending status to the user's records.
 */
class Temples {

    static void register(final ApiServer server) {
        final JsonObject data = server.catalogue;
        server.on("temple/info", false, request -> {
            JsonObject temple = Catalogue.find(data.getAsJsonArray("temples"), request.get("id"));
            if (temple == null) {
                return ApiServer.error(301, "寺院不存在");
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("master", count(data.getAsJsonArray("masters"), temple));
            counts.addProperty("events", count(data.getAsJsonArray("events"), temple));
            counts.addProperty("guadan", temple.has("guadan") ? 1 : 0);
            counts.addProperty("suzhai", temple.has("suzhai") ? 1 : 0);
            JsonArray gallery = new JsonArray();
            for (String url : urls(request, temple)) {
                JsonObject image = new JsonObject();
                image.addProperty("title", temple.get("name").getAsString());
                image.addProperty("image_url", url);
                image.addProperty("thumb_url", url);
                gallery.add(image);
            }
            JsonObject items = new JsonObject();
            items.add("info", row(temple));
            items.add("counts", counts);
            items.add("gallery", gallery);
            return ApiServer.ok(items);
        });
        server.on("temple/service", false, request -> {
            JsonObject temple = Catalogue.find(data.getAsJsonArray("temples"), request.get("id"));
            String type = request.get("type");
            if (temple == null || !temple.has(type)) {
                return ApiServer.error(302, "该寺院暂不提供此服务");
            }
            return ApiServer.ok(temple.getAsJsonObject(type).deepCopy());
        });
        server.on("temple/guadan", true, request -> {
            JsonObject temple = Catalogue.find(data.getAsJsonArray("temples"), request.get("id"));
            JsonObject day = day(temple, "guadan", request.get("date"));
            int male = request.getInt("male_total", 0), female = request.getInt("female_total", 0);
            if (day == null) {
                return ApiServer.error(303, "该日期不可预订");
            }
            synchronized (day) {
                if (male < 0 || female < 0 || male + female == 0) {
                    return ApiServer.error(304, "请选择挂单人数");
                }
                if (!take(day, "male_current", "male_total", male) || !take(day, "female_current", "female_total", female)) {
                    return ApiServer.error(305, "剩余名额不足");
                }
                day.addProperty("current", day.get("current").getAsInt() + male + female);
            }
            JsonObject booking = booking(temple, request.get("date"));
            booking.addProperty("male_total", male);
            booking.addProperty("female_total", female);
            server.records(request.user, "guadan").add(booking);
            return Masters.reply("预订成功，请等待寺院确认");
        });
        server.on("temple/suzhai", true, request -> {
            JsonObject temple = Catalogue.find(data.getAsJsonArray("temples"), request.get("id"));
            JsonObject day = day(temple, "suzhai", request.get("date"));
            String type = request.get("type");
            int total = request.getInt("total", 0);
            if (day == null || !type.matches("zao|zhong|wan")) {
                return ApiServer.error(303, "该日期不可预订");
            }
            synchronized (day) {
                if (total <= 0) {
                    return ApiServer.error(304, "请选择用斋人数");
                }
                if (!take(day, type + "_current_totals", type + "_totals", total)) {
                    return ApiServer.error(305, "剩余名额不足");
                }
                day.addProperty("current", day.get("current").getAsInt() + total);
            }
            JsonObject booking = booking(temple, request.get("date"));
            booking.addProperty("type", type);
            booking.addProperty("totals", total);
            server.records(request.user, "suzhai").add(booking);
            return Masters.reply("预订成功，请等待寺院确认");
        });
        server.on("events/lists/info", false, request -> {
            JsonObject event = Catalogue.find(data.getAsJsonArray("events"), request.get("events_id"));
            if (event == null) {
                return ApiServer.error(306, "活动不存在");
            }
            JsonArray gallery = new JsonArray();
            for (String url : urls(request, event)) {
                gallery.add(url);
            }
            JsonObject items = new JsonObject();
            items.add("info", Catalogue.withTemple(data, event));
            items.add("gallery", gallery);
            items.addProperty("is_signup", request.user != null
                    && Masters.find(server.records(request.user, "events"), "id", event.get("id").getAsString()) != null ? 1 : 0);
            return ApiServer.ok(items);
        });
        server.on("events/signup/do", true, request -> {
            JsonObject event = Catalogue.find(data.getAsJsonArray("events"), request.get("events_id"));
            if (event == null) {
                return ApiServer.error(306, "活动不存在");
            }
            JsonArray mine = server.records(request.user, "events");
            synchronized (event) {
                JsonObject signed = Masters.find(mine, "id", event.get("id").getAsString());
                if (signed != null && !isCancelled(signed)) {
                    return ApiServer.error(307, "您已报名该活动");
                }
                if (!take(event, "current_users", "max_users", 1)) {
                    return ApiServer.error(308, "报名人数已满");
                }
                mine.remove(signed);
            }
            JsonObject row = Catalogue.withTemple(data, event);
            JsonObject booking = new JsonObject();
            for (String field : new String[]{"id", "title", "master_id", "master_name", "coverimage", "start_time", "end_time",
                    "address", "max_users", "province", "temple_name", "temple_id"}) {
                booking.add(field, row.get(field));
            }
            status(booking, 1, "待确认");
            mine.add(booking);
            return Masters.reply("报名成功");
        });
        server.on("share/get", false, request -> {
            String type = request.get("type");
            JsonArray rows = data.getAsJsonArray(type.equals("master") ? "masters" : type.equals("temple") ? "temples" : "events");
            JsonObject row = Catalogue.find(rows, request.get("id"));
            if (row == null) {
                return ApiServer.error(309, "分享内容不存在");
            }
            JsonObject share = new JsonObject();
            share.addProperty("title", row.has("fahao") ? row.get("fahao").getAsString()
                    : row.has("name") ? row.get("name").getAsString() : row.get("title").getAsString());
            share.addProperty("description", row.has("slogan") ? row.get("slogan").getAsString()
                    : row.has("detail") ? row.get("detail").getAsString() : row.get("content").getAsString());
            share.addProperty("image", "");
            share.addProperty("url", request.base + "share/" + type + "/" + row.get("id").getAsString());
            JsonObject items = new JsonObject();
            items.add("share", share);
            return ApiServer.ok(items);
        });
    }

    static boolean isCancelled(JsonObject booking) {
        return booking.get("status").getAsInt() <= 0;
    }

    static void status(JsonObject booking, int status, String text) {
        booking.addProperty("status", status);
        booking.addProperty("status_text", text);
        booking.addProperty("status_date", Masters.now());
        booking.addProperty("is_read", 1);
    }

    /** Takes count places of field, up to limit; false and nothing taken when too few are left. */
    static boolean take(JsonObject counts, String field, String limit, int count) {
        int taken = counts.get(field).getAsInt() + count;
        if (taken > counts.get(limit).getAsInt() || taken < 0) {
            return false;
        }
        counts.addProperty(field, taken);
        return true;
    }

    static JsonObject day(JsonObject temple, String service, String date) {
        return temple == null || !temple.has(service) ? null
                : Masters.find(temple.getAsJsonObject(service).getAsJsonArray("schedule_lists"), "date", date);
    }

    /** The temple as the app's TempleModel, without its service schedules. */
    static JsonObject row(JsonObject temple) {
        JsonObject row = temple.deepCopy();
        row.remove("guadan");
        row.remove("suzhai");
        row.remove("gallery");
        return row;
    }

    private static JsonObject booking(JsonObject temple, String date) {
        JsonObject booking = new JsonObject();
        booking.addProperty("id", Masters.newId("b"));
        booking.addProperty("date", date);
        booking.add("temple_info", row(temple));
        status(booking, 1, "待确认");
        return booking;
    }

    private static int count(JsonArray rows, JsonObject temple) {
        int count = 0;
        for (JsonElement row : rows) {
            count += row.getAsJsonObject().get("temple_id").equals(temple.get("id")) ? 1 : 0;
        }
        return count;
    }

    static String[] urls(ApiServer.Request request, JsonObject row) {
        JsonArray paths = row.has("gallery") ? row.getAsJsonArray("gallery") : new JsonArray();
        String[] urls = new String[paths.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = request.base + paths.get(i).getAsString();
        }
        return urls;
    }
}
