/*
 * Part of the stand-in for the app's server: the user's own lists under "me" (meetings, stays,
 * meals, events, blessings, followed masters), cancelling with a reason (which gives the places
 * back), check-in on a confirmed meeting or event, and the read marks of blessing replies.
 */
package com.cx.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Mine {

    /** The status choices of every booking list, as {key, value}. */
    private static final String[][] STATUS = {{"1", "待确认"}, {"2", "已确认"}, {"3", "已签到"}, {"0", "已取消"}};

    static void register(final ApiServer server) {
        final JsonObject data = server.catalogue;
        for (String kind : new String[]{"meetup", "guadan", "suzhai", "events"}) {
            server.on("my/" + kind + "/index", true, request -> list(server.records(request.user, kind), request, true));
            server.on("my/" + kind + "/cancel", true, request -> {
                JsonObject booking = Masters.find(server.records(request.user, kind), "id", request.get(kind + "_id"));
                if (booking == null || booking.get("status").getAsInt() != 1 && booking.get("status").getAsInt() != 2) {
                    return ApiServer.error(401, booking == null ? "订单不存在" : "该订单不能取消");
                }
                giveBack(data, kind, booking);
                Temples.status(booking, 0, "用户取消");
                booking.addProperty("message", request.get("message"));
                return Masters.reply("取消成功");
            });
        }
        for (String kind : new String[]{"meetup", "events"}) {
            server.on("my/" + kind + "/checkin", true, request -> {
                JsonObject booking = Masters.find(server.records(request.user, kind), "id", request.get(kind + "_id"));
                if (booking == null || booking.get("status").getAsInt() != 2) {
                    return ApiServer.error(402, "只有已确认的预约可以签到");
                }
                Temples.status(booking, 3, "已签到");
                return Masters.reply("签到成功");
            });
        }
        server.on("my/app/cancelmessage", true, request -> {
            JsonObject items = new JsonObject();
            items.add("items", data.getAsJsonArray("cancel_reasons"));
            return ApiServer.ok(items);
        });
        server.on("my/enchants/index", true, request -> list(server.records(request.user, "enchant"), request, false));
        server.on("my/enchants/info", true, request -> {
            JsonObject enchant = Masters.find(server.records(request.user, "enchant"), "enchants_id", request.get("enchants_id"));
            if (enchant == null) {
                return ApiServer.error(403, "加持不存在");
            }
            JsonObject info = new JsonObject();
            info.add("title", enchant.get("enchants_data"));
            info.add("enchant_date", enchant.get("enchants_date"));
            info.add("master_name", enchant.get("master_name"));
            info.add("master_headpic", enchant.get("master_headpic"));
            JsonArray replies = new JsonArray();
            for (JsonObject reply : ApiServer.list(enchant.getAsJsonArray("replies"))) {
                JsonObject row = reply.deepCopy();
                for (String file : new String[]{"image", "audio"}) {
                    if (row.has(file)) {
                        row.addProperty(file, request.base + row.get(file).getAsString());
                    }
                }
                replies.add(row);
                if (!reply.get("type").getAsString().equals("audio")) {
                    reply.addProperty("is_read", 1);
                }
            }
            markRead(enchant);
            JsonObject items = new JsonObject();
            items.add("info", info);
            items.add("replies", replies);
            return ApiServer.ok(items);
        });
        server.on("my/enchants/read", true, request -> {
            JsonObject enchant = Masters.find(server.records(request.user, "enchant"), "enchants_id", request.get("enchants_id"));
            JsonObject reply = enchant == null ? null : Masters.find(enchant.getAsJsonArray("replies"), "reply_id", request.get("reply_id"));
            if (reply == null) {
                return ApiServer.error(404, "回复不存在");
            }
            reply.addProperty("is_read", 1);
            markRead(enchant);
            return ApiServer.ok(new JsonObject());
        });
        server.on("my/profile/focus", true, request -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject focus : ApiServer.list(server.records(request.user, "focus"))) {
                JsonObject master = Catalogue.withTemple(data, Catalogue.find(data.getAsJsonArray("masters"), focus.get("master_id").getAsString()));
                master.add("master_id", master.get("id"));
                master.add("focus_date", focus.get("focus_date"));
                rows.add(master);
            }
            Collections.reverse(rows);
            return ApiServer.ok(ApiServer.page(rows, request.getInt("page", 1)));
        });
    }

    /** One page of the user's records, newest first, narrowed by status; the served rows turn read. */
    private static JsonObject list(JsonArray records, ApiServer.Request request, boolean withStatusInfo) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject record : ApiServer.list(records)) {
            if (request.get("status").isEmpty() || record.get("status").getAsString().equals(request.get("status"))) {
                rows.add(record);
            }
        }
        Collections.reverse(rows);
        JsonObject served = ApiServer.page(rows, request.getInt("page", 1));
        JsonObject items = served.deepCopy();
        for (JsonElement row : served.getAsJsonArray("datas")) {
            if (!row.getAsJsonObject().has("replies")) {
                row.getAsJsonObject().addProperty("is_read", 1);
            }
        }
        if (withStatusInfo) {
            JsonArray statusInfo = new JsonArray();
            for (String[] status : STATUS) {
                JsonObject choice = new JsonObject();
                choice.addProperty("key", Integer.parseInt(status[0]));
                choice.addProperty("value", status[1]);
                statusInfo.add(choice);
            }
            items.add("status_info", statusInfo);
        }
        return ApiServer.ok(items);
    }

    /** A blessing is read once every reply is. */
    private static void markRead(JsonObject enchant) {
        int read = 1;
        for (JsonObject reply : ApiServer.list(enchant.getAsJsonArray("replies"))) {
            read = Math.min(read, reply.get("is_read").getAsInt());
        }
        enchant.addProperty("is_read", read);
    }

    /** A cancel frees the places that the booking took. */
    private static void giveBack(JsonObject data, String kind, JsonObject booking) {
        if (kind.equals("meetup") && booking.has("schedule_id")) {
            JsonObject master = Catalogue.find(data.getAsJsonArray("masters"), booking.get("master_id").getAsString());
            JsonObject slot = Masters.find(master.getAsJsonArray("schedule"), "schedule_id", booking.get("schedule_id").getAsString());
            Temples.take(slot, "current_users", "max_users", -1);
        } else if (kind.equals("events")) {
            Temples.take(Catalogue.find(data.getAsJsonArray("events"), booking.get("id").getAsString()), "current_users", "max_users", -1);
        } else if (!kind.equals("meetup")) {
            JsonObject temple = Catalogue.find(data.getAsJsonArray("temples"), booking.getAsJsonObject("temple_info").get("id").getAsString());
            JsonObject day = Temples.day(temple, kind, booking.get("date").getAsString());
            if (day != null && kind.equals("guadan")) {
                Temples.take(day, "male_current", "male_total", -booking.get("male_total").getAsInt());
                Temples.take(day, "female_current", "female_total", -booking.get("female_total").getAsInt());
                Temples.take(day, "current", "totals", -booking.get("male_total").getAsInt() - booking.get("female_total").getAsInt());
            } else if (day != null) {
                String type = booking.get("type").getAsString();
                Temples.take(day, type + "_current_totals", type + "_totals", -booking.get("totals").getAsInt());
                Temples.take(day, "current", "totals", -booking.get("totals").getAsInt());
            }
        }
    }
}
