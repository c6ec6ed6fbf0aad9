/*
 * Stand-in API server (see ApiServer): one request as the handlers see it, with the shared
 * mechanics of reading parameters, finding the signed-in user, paging and building answers.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Req {
    final ApiServer server;
    final Db db;
    final String endpoint;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Db.Upload> files = new HashMap<>();
    String token;

    Req(ApiServer server, String endpoint) {
        this.server = server;
        this.db = server.db;
        this.endpoint = endpoint;
    }

    /** A parameter, "" when missing. */
    String p(String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    /** The first of several parameter names that is set. */
    String p(String... keys) {
        for (String key : keys) {
            if (!p(key).isEmpty()) {
                return p(key);
            }
        }
        return "";
    }

    int i(String key, int fallback) {
        try {
            return Integer.parseInt(p(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    double d(String key) {
        try {
            return Double.parseDouble(p(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A parameter that must be set, refused with msg otherwise. */
    String need(String key, String msg) {
        String value = p(key);
        if (value.isEmpty()) {
            throw new ApiServer.Refused(ApiServer.FAIL, msg);
        }
        return value;
    }

    /** The user the access token belongs to, or null when it is missing, unknown or expired. */
    JsonObject tokenUser() {
        String userID = db.userOfToken(token);
        return userID == null ? null : db.get("user", userID);
    }

    /** The signed-in user; an invalid token answers HTTP 401 (the app then refreshes and retries). */
    JsonObject me() {
        JsonObject user = tokenUser();
        if (user == null) {
            throw new ApiServer.Unauthorized();
        }
        return user;
    }

    String meID() {
        return Db.s(me(), "userID");
    }

    /**
     * The viewer for reads that work without signing in: the token's user, else the user named by
     * the userID parameter (GET requests carry no token), else null.
     */
    JsonObject viewer() {
        JsonObject user = tokenUser();
        if (user == null) {
            user = db.get("user", p("userID", "user_id", "aUserID"));
        }
        return user;
    }

    String viewerID() {
        JsonObject user = viewer();
        return user == null ? "0" : Db.s(user, "userID");
    }

    // ---- answers ----

    static JsonObject ok(JsonElement result) {
        return ApiServer.reply(ApiServer.OK, "操作成功", result == null ? JsonNull.INSTANCE : result);
    }

    static JsonObject ok(String msg) {
        return ApiServer.reply(ApiServer.OK, msg, JsonNull.INSTANCE);
    }

    static JsonObject ok(String msg, JsonElement result) {
        return ApiServer.reply(ApiServer.OK, msg, result);
    }

    /** An object answer; a missing object is "nothing found". */
    static JsonObject one(JsonObject object, String missing) {
        if (object == null) {
            return ApiServer.reply(ApiServer.NONE, missing, JsonNull.INSTANCE);
        }
        return ok(object);
    }

    static ApiServer.Refused refuse(String msg) {
        return new ApiServer.Refused(ApiServer.FAIL, msg);
    }

    /** The page asked for (page or pageIndex, pageSize or page_size) of the rows, 101 when empty. */
    JsonObject page(Collection<JsonObject> rows) {
        JsonArray array = pageArray(rows);
        if (array.size() == 0) {
            return ApiServer.reply(ApiServer.NONE, "暂无数据", new JsonArray());
        }
        return ok(array);
    }

    JsonArray pageArray(Collection<JsonObject> rows) {
        int page = Math.max(1, i("page", i("pageIndex", 1)));
        int size = i("pageSize", i("page_size", 0));
        List<JsonObject> list = new ArrayList<>(rows);
        int from = size <= 0 ? 0 : Math.min(list.size(), (page - 1) * size);
        int to = size <= 0 ? list.size() : Math.min(list.size(), from + size);
        JsonArray array = new JsonArray();
        for (JsonObject row : list.subList(from, to)) {
            array.add(row.deepCopy());
        }
        return array;
    }

    /** All the rows as a list answer, 101 when empty. */
    static JsonObject all(Collection<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row.deepCopy());
        }
        if (array.size() == 0) {
            return ApiServer.reply(ApiServer.NONE, "暂无数据", new JsonArray());
        }
        return ok(array);
    }
}
