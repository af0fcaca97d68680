/*
 * Part of the stand-in for the app's server: codes by phone (written to the server's log, as the SMS
 * service would send them), login with a one-time code, logout, the profile with its two pictures,
 * feedback, the message center with each user's read state, the user's unread counts, and the
 * push registration ids of the devices.
 */
package com.cx.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** the kinds of a user's records that count as unread, in NewMsgCountModel's names */
    private static final String[][] UNREAD = {{"meetup", "meetup_new"}, {"enchant", "enchant_new"},
            {"suzhai", "suzhai_new"}, {"guadan", "guadan_new"}, {"events", "events_new"}, {"question", "question_new"}};

    static void register(final ApiServer server) {
        final Map<String, JsonObject> users = server.users;
        server.on("site/captcha", false, request -> {
            String phone = request.get("mobile");
            if (!phone.matches("1\\d{10}")) {
                return ApiServer.error(101, "手机号格式不正确");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            server.codes.put(phone, code);
            server.log("captcha " + phone + " " + code);
            return ApiServer.ok(new JsonObject());
        });
        server.on("my/app/login", false, request -> {
            String phone = request.get("mobile");
            String code = server.codes.get(phone);
            if (code == null || !code.equals(request.get("code"))) {
                return ApiServer.error(102, "验证码错误");
            }
            server.codes.remove(phone);
            String token = UUID.randomUUID().toString();
            server.tokens.put(token, phone);
            JsonObject user = users.computeIfAbsent(phone, p -> new JsonObject());
            return ApiServer.ok(loginModel(user, token));
        });
        server.on("my/app/logout", true, request -> {
            server.tokens.remove(request.get("token"));
            return ApiServer.ok(new JsonObject());
        });
        server.on("my/profile/update", true, request -> {
            JsonObject user = users.get(request.user);
            for (String field : new String[]{"nickname", "realname", "gender", "birthday", "is_zener", "company_name", "company_title"}) {
                if (request.params.containsKey(field)) {
                    user.addProperty(field, request.get(field));
                }
            }
            for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
                String path = "files/" + UUID.randomUUID() + ".png";
                server.files.put(path, file.getValue());
                user.addProperty(file.getKey(), request.base + path);
            }
            return ApiServer.ok(loginModel(user, request.get("token")));
        });
        server.on("my/app/support", true, request -> {
            if (request.get("message").trim().isEmpty()) {
                return ApiServer.error(103, "请填写反馈内容");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("type", request.get("type"));
            feedback.addProperty("message", request.get("message"));
            server.records(request.user, "support").add(feedback);
            server.log("support " + request.user + " " + feedback);
            return ApiServer.ok(new JsonObject());
        });
        server.on("site/message", false, request -> {
            // a caller who is logged in reads the page: its messages turn read for the next call
            JsonArray read = request.user == null ? new JsonArray() : server.records(request.user, "message_read");
            JsonObject items = ApiServer.page(ApiServer.list(server.catalogue.getAsJsonArray("messages").deepCopy()), request.getInt("page", 1));
            for (JsonElement element : items.getAsJsonArray("datas")) {
                JsonObject message = element.getAsJsonObject();
                JsonElement id = message.get("id");
                message.addProperty("is_read", read.contains(id) ? 1 : 0);
                if (request.user != null && !read.contains(id)) {
                    read.add(id);
                }
            }
            return ApiServer.ok(items);
        });
        server.on("site/getui", false, request -> {
            if (request.get("3rd_token").isEmpty()) {
                return ApiServer.error(104, "缺少设备标识");
            }
            JsonObject device = new JsonObject();
            device.addProperty("3rd_token", request.get("3rd_token"));
            device.addProperty("user", request.user == null ? "" : request.user);
            server.devices.add(device);
            server.log("getui " + request.get("3rd_token"));
            return ApiServer.ok(new JsonObject());
        });
        server.on("my/app/unreads", true, request -> {
            JsonObject counts = new JsonObject();
            for (String[] kind : UNREAD) {
                int unread = 0;
                for (JsonElement record : server.records(request.user, kind[0])) {
                    JsonObject marks = record.getAsJsonObject().has("qinfo") ? record.getAsJsonObject().getAsJsonObject("qinfo") : record.getAsJsonObject();
                    unread += marks.get("is_read").getAsInt() == 0 ? 1 : 0;
                }
                counts.addProperty(kind[1], unread);
            }
            counts.addProperty("message_new", server.catalogue.getAsJsonArray("messages").size()
                    - server.records(request.user, "message_read").size());
            JsonObject items = new JsonObject();
            items.add("datas", counts);
            return ApiServer.ok(items);
        });
    }

    /** {user, token, next}: next is 1 until nickname, real name, gender and birthday are filled. */
    static JsonObject loginModel(JsonObject user, String token) {
        boolean complete = true;
        for (String field : new String[]{"nickname", "realname", "gender", "birthday"}) {
            complete &= user.has(field) && !user.get(field).getAsString().isEmpty() && !user.get(field).getAsString().equals("0");
        }
        JsonObject model = new JsonObject();
        model.add("user", user);
        model.addProperty("token", token);
        model.addProperty("next", complete ? 0 : 1);
        return model;
    }
}
