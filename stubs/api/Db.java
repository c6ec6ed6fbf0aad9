/*
 * Stand-in API server (see ApiServer): the in-memory state. Tables of JSON objects per kind with
 * numbered ids, relations (collect, follow, like, black, ...) as sets, tokens, SMS codes, uploads,
 * and the field lists of the app's models (api/models.json) that answers are shaped by, so every
 * field the app reads is present.
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Pattern;

class Db {
    /** A file sent with a request, served back under /files/ID. */
    static class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static final Pattern NUMERIC_NAME = Pattern.compile(
            "^(?!.*([Ll]ogistics|[Tt]elphone)Number$)(is[A-Z].*|.*(Num|Count|Price|Amount|Fees|Money|Score|Type|State|Status|Grade|Steps|Calorie|Point|Points|Integral|Times|ID|Id|Distance|Discount|Number|Total|Sum))$");

    final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    final Map<String, String> idFields = new HashMap<>();
    final JsonObject settings;
    private final JsonObject modelFields;
    private final Map<String, Integer> nextIds = new HashMap<>();
    private final Set<String> relations = new HashSet<>();
    private final Map<String, String> relationTimes = new HashMap<>();

    final Map<String, String> codes = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, String[]> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    long tokenLifetime = Long.getLong("api.tokenLifetimeMillis", 2 * 60 * 60 * 1000L);
    final Random random = new Random();

    private Db(JsonObject seed, JsonObject modelFields) {
        this.settings = seed.getAsJsonObject("settings");
        this.modelFields = modelFields;
        JsonObject ids = seed.getAsJsonObject("ids");
        for (String kind : ids.keySet()) {
            idFields.put(kind, ids.get(kind).getAsString());
            tables.put(kind, new LinkedHashMap<>());
            nextIds.put(kind, 1);
        }
        JsonObject data = seed.getAsJsonObject("tables");
        for (String kind : data.keySet()) {
            for (JsonElement row : data.getAsJsonArray(kind)) {
                insert(kind, row.getAsJsonObject());
            }
        }
        if (seed.has("relations")) {
            for (JsonElement relation : seed.getAsJsonArray("relations")) {
                relations.add(relation.getAsString());
            }
        }
        // placeholder files (name -> text) the seed rows name as "files/NAME"
        if (seed.has("files")) {
            JsonObject files = seed.getAsJsonObject("files");
            for (String name : files.keySet()) {
                uploads.put(name, new Upload(name, "application/octet-stream",
                        files.get(name).getAsString().getBytes(StandardCharsets.UTF_8)));
            }
        }
    }

    static Db load() {
        try {
            return new Db(read("seed.json", System.getProperty("api.seed")),
                    read("models.json", System.getProperty("api.models")));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed data", e);
        }
    }

    private static JsonObject read(String resource, String path) throws IOException {
        try (InputStream in = path != null ? new FileInputStream(path)
                : Db.class.getResourceAsStream("/api/" + resource)) {
            if (in == null) {
                throw new IOException("api/" + resource + " is not on the class path");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---- rows ----

    static String s(JsonObject row, String field) {
        JsonElement value = row == null ? null : row.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static double num(JsonObject row, String field) {
        try {
            return Double.parseDouble(s(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money and other decimals as the app shows them: two places. */
    static String money(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount as a plain number, without trailing zeros ("11", "0.5"). */
    static String plain(double value) {
        return new BigDecimal(money(value)).stripTrailingZeros().toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Adds a row, giving it the next id of its kind unless it has one; returns the row. */
    JsonObject insert(String kind, JsonObject row) {
        String idField = idFields.get(kind);
        if (idField == null) {
            throw new IllegalStateException("unknown kind " + kind);
        }
        String id = s(row, idField);
        int next = nextIds.get(kind);
        if (id.isEmpty() || "0".equals(id)) {
            id = String.valueOf(next);
            row.addProperty(idField, id);
        }
        try {
            nextIds.put(kind, Math.max(next, Integer.parseInt(id) + 1));
        } catch (NumberFormatException ignored) {
            // ids that are not numbers keep the counter as it is
        }
        if (!row.has("addTime")) {
            row.addProperty("addTime", now());
        }
        tables.get(kind).put(id, row);
        return row;
    }

    JsonObject get(String kind, String id) {
        return id == null ? null : tables.get(kind).get(id);
    }

    /** The row or a refusal with msg. */
    JsonObject need(String kind, String id, String msg) {
        JsonObject row = get(kind, id);
        if (row == null) {
            throw Req.refuse(msg);
        }
        return row;
    }

    JsonObject remove(String kind, String id) {
        return tables.get(kind).remove(id);
    }

    List<JsonObject> rows(String kind) {
        return new ArrayList<>(tables.get(kind).values());
    }

    List<JsonObject> where(String kind, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : tables.get(kind).values()) {
            if (filter.test(row)) {
                list.add(row);
            }
        }
        return list;
    }

    /** Rows whose field equals value (value "" or "0" matches all). */
    List<JsonObject> whereEq(String kind, String field, String value) {
        if (value == null || value.isEmpty() || "0".equals(value)) {
            return rows(kind);
        }
        return where(kind, row -> value.equals(s(row, field)));
    }

    /** Adds delta to a numeric field kept as a string. */
    static void add(JsonObject row, String field, double delta) {
        double value = num(row, field) + delta;
        row.addProperty(field, value == Math.rint(value) ? String.valueOf((long) value) : money(value));
    }

    /** Adds delta to an amount of money kept as a string with two places. */
    static void addMoney(JsonObject row, String field, double delta) {
        row.addProperty(field, money(num(row, field) + delta));
    }

    // ---- relations: "what:userID:targetID" ----

    boolean has(String what, String userID, String targetID) {
        return relations.contains(what + ":" + userID + ":" + targetID);
    }

    /** Sets or clears a relation; returns whether it changed. */
    boolean set(String what, String userID, String targetID, boolean on) {
        String key = what + ":" + userID + ":" + targetID;
        boolean changed = on ? relations.add(key) : relations.remove(key);
        if (changed && on) {
            relationTimes.put(key, now());
        }
        return changed;
    }

    /** When a relation was set ("" for one from the seed). */
    String since(String what, String userID, String targetID) {
        return relationTimes.getOrDefault(what + ":" + userID + ":" + targetID, "");
    }

    /** The target ids a user has the relation to, newest last. */
    List<String> targets(String what, String userID) {
        List<String> list = new ArrayList<>();
        String prefix = what + ":" + userID + ":";
        for (String relation : relations) {
            if (relation.startsWith(prefix)) {
                list.add(relation.substring(prefix.length()));
            }
        }
        return list;
    }

    /** The user ids that have the relation to a target. */
    List<String> sources(String what, String targetID) {
        List<String> list = new ArrayList<>();
        String suffix = ":" + targetID;
        for (String relation : relations) {
            if (relation.startsWith(what + ":") && relation.endsWith(suffix)) {
                String middle = relation.substring(what.length() + 1, relation.length() - suffix.length());
                if (!middle.contains(":")) {
                    list.add(middle);
                }
            }
        }
        return list;
    }

    int count(String what, String targetID) {
        return sources(what, targetID).size();
    }

    // ---- tokens and codes ----

    /** Issues a new token pair for the user and writes it into the user row. */
    JsonObject issueTokens(JsonObject user) {
        String userID = s(user, "userID");
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, new String[]{userID, String.valueOf(System.currentTimeMillis() + tokenLifetime)});
        refreshTokens.put(refresh, userID);
        user.addProperty("accessToken", access);
        user.addProperty("refreshToken", refresh);
        return user;
    }

    String userOfToken(String token) {
        String[] entry = token == null ? null : accessTokens.get(token);
        if (entry == null || Long.parseLong(entry[1]) < System.currentTimeMillis()) {
            return null;
        }
        return entry[0];
    }

    /**
     * The user of a refresh token. It stays valid, so two requests that get 401 at the same time
     * can both refresh.
     */
    String takeRefreshToken(String token) {
        return token == null ? null : refreshTokens.get(token);
    }

    void expireAccessTokens() {
        for (String[] entry : accessTokens.values()) {
            entry[1] = "0";
        }
    }

    /** Makes a new SMS code for phone and type, prints it to the log and returns it. */
    String newCode(String phone, String type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone + "/" + type, code);
        System.out.println("[api] SMS code for " + phone + " (type " + type + "): " + code);
        return code;
    }

    /** Checks and uses up a code; a wrong, used or missing one is refused. */
    void useCode(String phone, String type, String code) {
        String expected = codes.get(phone + "/" + type);
        if (code == null || code.isEmpty() || !code.equals(expected)) {
            throw Req.refuse("验证码错误");
        }
        codes.remove(phone + "/" + type);
    }

    // ---- shaping answers to the app's models ----

    /** Fills in every field of the model that the value lacks, recursing into lists and objects. */
    JsonElement shape(String model, JsonElement value) {
        return shape(model, value, 0);
    }

    private JsonElement shape(String model, JsonElement value, int depth) {
        if (value == null || value.isJsonNull()) {
            return value;
        }
        if (value.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement element : value.getAsJsonArray()) {
                array.add(shape(model, element, depth));
            }
            return array;
        }
        if (!value.isJsonObject() || !modelFields.has(model)) {
            return value;
        }
        JsonObject object = value.getAsJsonObject();
        JsonObject fields = modelFields.getAsJsonObject(model);
        // fields the model lacks stay in, Gson passes over them
        JsonObject shaped = object.deepCopy();
        for (String field : fields.keySet()) {
            String type = fields.get(field).getAsString();
            JsonElement present = object.get(field);
            if (type.startsWith("[")) {
                shaped.add(field, present != null && present.isJsonArray()
                        ? shape(type.substring(1), present, depth + 1) : new JsonArray());
            } else if (type.startsWith("{")) {
                if (present != null && present.isJsonObject()) {
                    shaped.add(field, shape(type.substring(1), present, depth + 1));
                } else if (depth < 2) {
                    // a missing nested object comes as an empty one, a few levels deep at most
                    shaped.add(field, shape(type.substring(1), new JsonObject(), depth + 1));
                }
            } else if (present != null && present.isJsonPrimitive() && "s".equals(type)) {
                shaped.add(field, new JsonPrimitive(present.getAsString()));
            } else if (present != null && present.isJsonPrimitive() && "n".equals(type)) {
                shaped.addProperty(field, num(object, field));
            } else if ("s".equals(type)) {
                shaped.addProperty(field, NUMERIC_NAME.matcher(field).matches() ? "0" : "");
            } else if ("b".equals(type)) {
                shaped.addProperty(field, false);
            } else {
                shaped.addProperty(field, 0);
            }
        }
        return shaped;
    }
}
