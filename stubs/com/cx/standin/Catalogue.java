/*
 * Part of the stand-in for the app's server: the catalogue calls (masters, temples, events, their
 * filters, hot names, support phone and the latest app version), answered from catalogue.json.
 */
package com.cx.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Catalogue {

    static void register(final ApiServer server) {
        final JsonObject data = server.catalogue;
        server.on("master/index", false, request -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject master : ApiServer.list(data.getAsJsonArray("masters"))) {
                JsonObject temple = find(data.getAsJsonArray("temples"), master.get("temple_id").getAsString());
                if (contains(master, "fahao", request.get("keyword"))
                        && (request.get("tid").isEmpty() || request.get("tid").equals(master.get("temple_id").getAsString()))) {
                    JsonObject row = master.deepCopy();
                    row.addProperty("temple_name", temple.get("name").getAsString());
                    row.addProperty("km", distance(request, temple));
                    rows.add(row);
                }
            }
            if (!request.get("lat").isEmpty()) {
                rows.sort(ApiServer.byNumber("km"));
            }
            return ApiServer.ok(ApiServer.page(rows, request.getInt("page", 1)));
        });
        server.on("temple/search", false, request -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject temple : ApiServer.list(data.getAsJsonArray("temples"))) {
                if (contains(temple, "name", request.get("keyword"))) {
                    JsonObject row = temple.deepCopy();
                    double km = distance(request, temple);
                    row.addProperty("km", km);
                    row.addProperty("distance", request.get("lat").isEmpty() ? ""
                            : km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
                    rows.add(row);
                }
            }
            if (!request.get("lat").isEmpty()) {
                rows.sort(ApiServer.byNumber("km"));
            }
            return ApiServer.ok(ApiServer.page(rows, request.getInt("page", 1)));
        });
        server.on("events/lists", false, request -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject event : ApiServer.list(data.getAsJsonArray("events"))) {
                if (contains(event, "title", request.get("keyword"))
                        && matches(event, "province_key", request.get("province"))
                        && matches(event, "type", request.get("type"))
                        && matches(event, "temple_id", request.get("temple_id"))) {
                    JsonObject row = withTemple(data, event);
                    row.addProperty("weburl", event.get("weburl").getAsString().isEmpty() ? "" : request.base + event.get("weburl").getAsString());
                    rows.add(row);
                }
            }
            return ApiServer.ok(ApiServer.page(rows, request.getInt("page", 1)));
        });
        server.on("events/lists/filter", false, request -> {
            JsonObject items = data.getAsJsonObject("filter").deepCopy();
            return ApiServer.ok(items);
        });
        server.on("home/hot", false, request -> {
            JsonObject items = new JsonObject();
            items.add("master", names(data.getAsJsonArray("masters"), "fahao"));
            items.add("temple", names(data.getAsJsonArray("temples"), "name"));
            return ApiServer.ok(items);
        });
        server.on("home/static", false, request -> {
            JsonObject support = new JsonObject();
            support.addProperty("phone", data.get("support_phone").getAsString());
            JsonObject items = new JsonObject();
            items.add("support", support);
            return ApiServer.ok(items);
        });
        server.on("site/checkupdate", false, request -> {
            JsonObject latest = data.getAsJsonObject("latest_version");
            JsonObject items = new JsonObject();
            items.addProperty("update", newer(latest.get("version").getAsString(), request.get("version")) ? 1 : 0);
            items.add("datas", latest);
            return ApiServer.ok(items);
        });
    }

    static JsonObject find(JsonArray array, String id) {
        return Masters.find(array, "id", id);
    }

    /** An event row with the name of its temple. */
    static JsonObject withTemple(JsonObject data, JsonObject event) {
        JsonObject row = event.deepCopy();
        row.addProperty("temple_name", find(data.getAsJsonArray("temples"), event.get("temple_id").getAsString()).get("name").getAsString());
        return row;
    }

    private static boolean contains(JsonObject row, String field, String keyword) {
        return keyword.isEmpty() || row.get(field).getAsString().contains(keyword);
    }

    private static boolean matches(JsonObject row, String field, String value) {
        return value.isEmpty() || row.get(field).getAsString().equals(value);
    }

    private static JsonArray names(JsonArray rows, String field) {
        JsonArray names = new JsonArray();
        for (JsonElement row : rows) {
            names.add(row.getAsJsonObject().get(field).getAsString());
        }
        return names;
    }

    /** Kilometres from the caller's lat/lng to the temple, 0 when the caller sent none. */
    private static double distance(ApiServer.Request request, JsonObject temple) {
        if (request.get("lat").isEmpty() || request.get("lng").isEmpty()) {
            return 0;
        }
        double lat1 = Math.toRadians(Double.parseDouble(request.get("lat")));
        double lat2 = Math.toRadians(temple.get("gcj_lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(temple.get("gcj_lng").getAsDouble() - Double.parseDouble(request.get("lng")));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** Whether version a is later than version b, compared part by part as numbers. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }
}
