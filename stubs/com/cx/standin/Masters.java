/*
 * Part of the stand-in for the app's server: a master's page (gallery, follow), the meeting schedule
 * and bookings, blessing requests, and questions with their threads. Answers and confirmations
 * come from the server's side: the sample records in catalogue.json are served like any other.
 */
package com.cx.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Masters {

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    static void register(final ApiServer server) {
        final JsonObject data = server.catalogue;
        server.on("master/info", false, request -> {
            JsonObject master = Catalogue.find(data.getAsJsonArray("masters"), request.get("master_id"));
            if (master == null) {
                return ApiServer.error(201, "师父不存在");
            }
            JsonArray gallery = new JsonArray();
            for (String url : Temples.urls(request, master)) {
                JsonObject image = new JsonObject();
                image.addProperty("image_url", url);
                image.addProperty("thumb_url", url);
                gallery.add(image);
            }
            JsonObject items = new JsonObject();
            items.add("info", Catalogue.withTemple(data, master));
            items.add("gallery", gallery);
            items.addProperty("is_focus", request.user != null
                    && find(server.records(request.user, "focus"), "master_id", master.get("id").getAsString()) != null ? 1 : 0);
            return ApiServer.ok(items);
        });
        server.on("master/focus", true, request -> {
            JsonArray focus = server.records(request.user, "focus");
            boolean wasFollowing = focus.remove(find(focus, "master_id", request.get("master_id")));
            boolean follows = request.getInt("status", 0) == 1;
            if (follows) {
                JsonObject followed = new JsonObject();
                followed.addProperty("master_id", request.get("master_id"));
                followed.addProperty("focus_date", now());
                focus.add(followed);
            }
            JsonObject master = Catalogue.find(data.getAsJsonArray("masters"), request.get("master_id"));
            if (master != null && wasFollowing != follows) {
                synchronized (master) {
                    master.addProperty("fans_count", master.get("fans_count").getAsInt() + (follows ? 1 : -1));
                }
            }
            return ApiServer.ok(new JsonObject());
        });
        server.on("master/meetupschedule", false, request -> {
            JsonObject master = Catalogue.find(data.getAsJsonArray("masters"), request.get("master_id"));
            JsonArray schedule = master != null && master.has("schedule") ? master.getAsJsonArray("schedule").deepCopy() : new JsonArray();
            JsonObject reply = ApiServer.ok(schedule);
            reply.addProperty("info", schedule.size() == 0 ? "师父暂无可约见的档期" : "成功");
            return reply;
        });
        server.on("master/meetup", true, request -> {
            JsonObject master = Catalogue.find(data.getAsJsonArray("masters"), request.get("master_id"));
            JsonObject slot = master == null || !master.has("schedule") ? null
                    : find(master.getAsJsonArray("schedule"), "schedule_id", request.get("schedule_id"));
            if (slot == null) {
                return ApiServer.error(202, "档期不存在");
            }
            synchronized (slot) {
                if (slot.get("current_users").getAsInt() >= slot.get("max_users").getAsInt()) {
                    return ApiServer.error(203, "该时段已约满");
                }
                slot.addProperty("current_users", slot.get("current_users").getAsInt() + 1);
            }
            JsonObject meetup = meetup(data, master);
            meetup.addProperty("schedule_id", slot.get("schedule_id").getAsString());
            meetup.addProperty("meetup_date", slot.get("schedule_date").getAsString());
            meetup.addProperty("schedule_period", slot.get("schedule_period").getAsString());
            meetup.addProperty("max_users", slot.get("max_users").getAsInt());
            server.records(request.user, "meetup").add(meetup);
            return reply("预约成功，请等待确认");
        });
        server.on("master/meetupform", true, request -> {
            JsonObject master = Catalogue.find(data.getAsJsonArray("masters"), request.get("master_id"));
            if (master == null || request.get("message").trim().isEmpty()) {
                return ApiServer.error(204, "请填写见面理由");
            }
            JsonObject meetup = meetup(data, master);
            meetup.addProperty("meetup_date", request.get("begin_time"));
            meetup.addProperty("meetup_endtime", request.get("end_time"));
            meetup.addProperty("reason", request.get("message"));
            meetup.addProperty("need_guadan", request.get("need_guadan"));
            meetup.addProperty("need_suzhai", request.get("need_suzhai"));
            server.records(request.user, "meetup").add(meetup);
            return reply("提交成功，请等待确认");
        });
        server.on("master/enchant", true, request -> {
            JsonObject master = Catalogue.find(data.getAsJsonArray("masters"), request.get("master_id"));
            if (master == null || request.get("title").trim().isEmpty()) {
                return ApiServer.error(205, "请输入加持内容");
            }
            JsonObject enchant = new JsonObject();
            enchant.addProperty("enchants_id", newId("j"));
            enchant.addProperty("enchants_date", now());
            enchant.addProperty("enchants_data", request.get("title"));
            enchant.addProperty("master_id", master.get("id").getAsString());
            enchant.addProperty("master_name", master.get("fahao").getAsString());
            enchant.addProperty("master_headpic", master.get("headpic").getAsString());
            enchant.addProperty("status", 0);
            enchant.addProperty("is_read", 1);
            enchant.add("replies", new JsonArray());
            server.records(request.user, "enchant").add(enchant);
            return reply("加持请求已提交");
        });
        server.on("master/qalists", false, request -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (Map<String, JsonArray> byKind : server.records.values()) {
                for (JsonObject question : ApiServer.list(byKind.getOrDefault("question", new JsonArray()))) {
                    if (question.getAsJsonObject("master").get("reply_master_id").getAsString().equals(request.get("master_id"))
                            && question.getAsJsonObject("qinfo").get("is_replied").getAsInt() == 1) {
                        JsonObject row = new JsonObject();
                        row.addProperty("q", question.getAsJsonObject("question").get("content").getAsString());
                        row.addProperty("a", question.getAsJsonObject("last_answer").get("reply_content").getAsString());
                        row.addProperty("likes", question.getAsJsonObject("qinfo").get("like").getAsString());
                        rows.add(row);
                    }
                }
            }
            return ApiServer.ok(ApiServer.page(rows, request.getInt("page", 1)));
        });
        server.on("my/question/post", true, request -> {
            if (request.get("content").trim().isEmpty()) {
                return ApiServer.error(206, "请输入问题");
            }
            JsonObject master = Catalogue.find(data.getAsJsonArray("masters"), request.get("master_id"));
            String id = newId("q");
            JsonObject question = new JsonObject();
            question.addProperty("q_id", id);
            JsonObject qinfo = new JsonObject();
            qinfo.addProperty("status", 1);
            qinfo.addProperty("is_replied", 0);
            qinfo.addProperty("is_read", 1);
            qinfo.addProperty("like", 0);
            qinfo.addProperty("unlike", 0);
            qinfo.addProperty("reply_master_id", "0");
            question.add("qinfo", qinfo);
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("content", request.get("content").trim());
            item.addProperty("created_time", now());
            question.add("question", item);
            question.add("master", master(master));
            question.add("user", user(server, request.user));
            question.add("answer", new JsonArray());
            server.records(request.user, "question").add(question);
            JsonObject added = new JsonObject();
            added.addProperty("q_id", id);
            JsonObject items = new JsonObject();
            items.add("question", added);
            JsonObject reply = ApiServer.ok(items);
            reply.addProperty("info", "提问成功");
            return reply;
        });
        server.on("my/question/repost", true, request -> {
            JsonObject question = find(server.records(request.user, "question"), "q_id", request.get("question_id"));
            if (question == null || request.get("content").trim().isEmpty()) {
                return ApiServer.error(207, question == null ? "问题不存在" : "请输入问题");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("reply_time", now());
            reply.addProperty("reply_content", request.get("content").trim());
            JsonObject answer = new JsonObject();
            answer.addProperty("q_id", question.get("q_id").getAsString());
            answer.addProperty("a_id", newId("a"));
            answer.addProperty("is_master_reply", "0");
            answer.add("reply", reply);
            answer.add("user", user(server, request.user));
            answer.add("master", question.get("master"));
            question.getAsJsonArray("answer").add(answer);
            return reply("追问成功");
        });
        ApiServer.Handler questions = request -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject question : ApiServer.list(server.records(request.user, "question"))) {
                if (question.getAsJsonObject("qinfo").get("is_replied").getAsString().equals(request.get("is_replied"))
                        && (request.get("master_id").isEmpty()
                        || question.getAsJsonObject("master").get("reply_master_id").getAsString().equals(request.get("master_id")))) {
                    rows.add(question);
                }
            }
            Collections.reverse(rows);
            return ApiServer.ok(ApiServer.page(rows, request.getInt("page", 1)));
        };
        server.on("my/question/index", true, questions);
        server.on("my/question/master", true, questions);
        server.on("my/question/detail", true, request -> {
            JsonObject question = find(server.records(request.user, "question"), "q_id", request.get("question_id"));
            if (question == null) {
                return ApiServer.error(207, "问题不存在");
            }
            question.getAsJsonObject("qinfo").addProperty("is_read", 1);
            JsonObject head = new JsonObject();
            head.add("q_id", question.get("q_id"));
            head.add("question", question.get("question"));
            head.add("user", question.get("user"));
            JsonObject items = new JsonObject();
            items.add("question", head);
            items.add("answer", question.get("answer"));
            return ApiServer.ok(items);
        });
    }

    static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonObject row : ApiServer.list(rows)) {
            if (row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    static JsonObject reply(String info) {
        JsonObject reply = ApiServer.ok(new JsonObject());
        reply.addProperty("info", info);
        return reply;
    }

    /** A new meeting of the user's with the master, waiting for the master's side to confirm it. */
    private static JsonObject meetup(JsonObject data, JsonObject master) {
        JsonObject temple = Catalogue.find(data.getAsJsonArray("temples"), master.get("temple_id").getAsString());
        JsonObject meetup = new JsonObject();
        meetup.addProperty("id", newId("u"));
        meetup.addProperty("title", "约见" + master.get("fahao").getAsString());
        Temples.status(meetup, 1, "待确认");
        meetup.addProperty("master_id", master.get("id").getAsString());
        meetup.addProperty("master_name", master.get("fahao").getAsString());
        meetup.addProperty("master_headpic", master.get("headpic").getAsString());
        meetup.addProperty("temple_id", temple.get("id").getAsString());
        meetup.addProperty("temple_name", temple.get("name").getAsString());
        meetup.addProperty("address", temple.get("address").getAsString());
        meetup.addProperty("province", temple.get("province").getAsString());
        return meetup;
    }

    private static JsonObject master(JsonObject master) {
        JsonObject row = new JsonObject();
        row.addProperty("reply_master_id", master == null ? "" : master.get("id").getAsString());
        row.addProperty("reply_master_name", master == null ? "" : master.get("fahao").getAsString());
        row.addProperty("reply_master_headpic", master == null ? "" : master.get("headpic").getAsString());
        return row;
    }

    private static JsonObject user(ApiServer server, String phone) {
        JsonObject user = server.users.get(phone);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", phone);
        row.addProperty("user_name", user != null && user.has("nickname") ? user.get("nickname").getAsString() : phone);
        row.addProperty("user_headpic", user != null && user.has("headpic") ? user.get("headpic").getAsString() : "");
        return row;
    }
}
