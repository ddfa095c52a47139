/*
 * Stand-in for the VK API server (https://api.vk.com), which this machine cannot reach.
 * It is a small HTTPS server (NanoHTTPD) on 127.0.0.1:443 that the app reaches unchanged through
 * the JVM settings of the build (jdk.net.hosts.file maps api.vk.com here, javax.net.ssl.trustStore
 * trusts its key). Every reply is computed from a JSON data file, read again on each request:
 *
 *   {"owner": id, "lp_key": "key",
 *    "users": [{"id", "first_name", "last_name", "sex", "online", "last_seen", "screen_name",
 *               "photo_50", "photo_100", "photo_200", "friends": [ids in hints order]}],
 *    "groups": [{"id", "name", "photo_50", "photo_100", "photo_200"}],
 *    "wall": [{"id", "from_id", "date", "likes": [ids], "comments": [{"id", "from_id", "date", "text"}]}],
 *    "photos": [{"id", "likes": [ids], "comments": [...]}],
 *    "events": [{"user_id", "online": 1 or 0}], "lp_ts": position of the next long poll server}
 *
 * A negative time (date, last_seen) means that many seconds before now.
 * Methods: users.get, friends.get, groups.getById, execute (the app's two wall and photo scripts only),
 * messages.getLongPollServer, and the long poll itself at /lp. VK's sign-in cannot be had here:
 * TOKEN is the owner's token that the start hands to the app in its place.
 */
package vkstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;

public class VkStandIn extends NanoHTTPD {

    public static final String TOKEN = "standin-owner-token";

    private static final Pattern OWNER = Pattern.compile("var myId = (-?\\d+);");
    private static final Pattern WALL = Pattern.compile("API\\.wall\\.get\\(\\{\"count\" : (\\d+),\"owner_id\" : myId\\}\\)");
    private static final Pattern PHOTOS = Pattern.compile("API\\.photos\\.getAll\\(\\{\"extended\" : 1,\"count\" : (\\d+),\"owner_id\" : myId,\"skip_hidden\": 1\\}\\)");

    private final Path dataFile;
    /** Long poll requests received so far. */
    public final AtomicInteger longPolls = new AtomicInteger();

    public VkStandIn(Path dataFile) throws Exception {
        super("127.0.0.1", 443);
        this.dataFile = dataFile;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        makeSecure(makeSSLSocketFactory(keyStore, keys), null);
        start(60000, true);
    }

    @Override
    public Response serve(IHTTPSession session) {
        JsonObject reply;
        Map<String, String> params = new HashMap<>();
        try {
            session.parseBody(new HashMap<String, String>());
            for (Map.Entry<String, List<String>> param : session.getParameters().entrySet())
                params.put(param.getKey(), param.getValue().get(0));
            reply = session.getUri().equals("/lp") ? longPoll(params) : method(session.getUri().replaceFirst("^/method/", ""), params);
        } catch (Exception e) {
            reply = error(1, "Unknown error occurred: " + e, params);
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", reply.toString());
    }

    private JsonObject method(String name, Map<String, String> params) throws IOException {
        JsonObject data = data();
        if (!TOKEN.equals(params.get("access_token")))
            return error(5, "User authorization failed: invalid access_token.", params);
        JsonElement response;
        switch (name) {
            case "users.get": {
                JsonArray users = new JsonArray();
                String ids = params.get("user_ids");
                for (String id : (ids == null || ids.trim().isEmpty() ? data.get("owner").getAsString() : ids).split(",")) {
                    JsonObject user = user(data, id.trim());
                    if (user == null)
                        return error(113, "Invalid user id", params);
                    users.add(user);
                }
                response = users;
                break;
            }
            case "friends.get": {
                String id = params.get("user_id");
                JsonObject stored = stored(data, id == null || id.equals("0") ? data.get("owner").getAsString() : id);
                if (stored == null)
                    return error(113, "Invalid user id", params);
                int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 0;
                JsonArray items = new JsonArray();
                // Unlike VK's friends.get, which gives only ids unless fields are asked for, this
                // always gives full user objects. A count that is absent or 0 gives all friends.
                for (JsonElement friend : stored.getAsJsonArray("friends"))
                    if (count <= 0 || items.size() < count)
                        items.add(user(data, friend.getAsString()));
                JsonObject list = new JsonObject();
                list.addProperty("count", items.size());
                list.add("items", items);
                response = list;
                break;
            }
            // Only the two scripts that WALL and PHOTOS match are run. VK runs any VKScript, but
            // here any other code gives error 12.
            case "execute":
                response = execute(data, params.get("code"));
                if (response == null)
                    return error(12, "Unable to compile code", params);
                break;
            case "groups.getById": {
                JsonArray groups = new JsonArray();
                for (String id : params.getOrDefault("group_ids", "").split(",")) {
                    JsonObject group = stored(data.getAsJsonArray("groups"), id.trim());
                    if (group == null)
                        return error(100, "One of the parameters specified was missing or invalid: group_ids is undefined", params);
                    groups.add(group);
                }
                response = groups;
                break;
            }
            case "messages.getLongPollServer": {
                JsonObject server = new JsonObject();
                server.addProperty("key", lpKey(data));
                // A fixed path on this same host, where VK names a separate long poll server.
                server.addProperty("server", "api.vk.com/lp");
                server.addProperty("ts", data.has("lp_ts") ? data.get("lp_ts").getAsLong() : 0);
                response = server;
                break;
            }
            default:
                return error(3, "Unknown method passed", params);
        }
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        return reply;
    }

    /**
     * Runs the app's wall or photo script: the owner's newest items with their likes and comments,
     * index-aligned; status 0 alone when there are none.
     */
    private JsonObject execute(JsonObject data, String code) {
        String script = code == null ? "" : code;
        Matcher owner = OWNER.matcher(script);
        Matcher wall = WALL.matcher(script);
        Matcher photos = PHOTOS.matcher(script);
        boolean isWall = wall.find();
        if (!owner.find() || !(isWall || photos.find()))
            return null;
        int ownerId = Integer.parseInt(owner.group(1));
        int count = Integer.parseInt(isWall ? wall.group(1) : photos.group(1));
        JsonArray items = new JsonArray();
        JsonArray likes = new JsonArray();
        JsonArray comments = new JsonArray();
        boolean own = ownerId == 0 || ownerId == data.get("owner").getAsInt();
        for (JsonElement element : own ? data.getAsJsonArray(isWall ? "wall" : "photos") : new JsonArray()) {
            if (items.size() == count)
                break;
            JsonObject stored = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", stored.get("id"));
            item.addProperty("owner_id", data.get("owner").getAsInt());
            if (isWall) {
                item.add("from_id", stored.get("from_id"));
                item.addProperty("date", time(stored.get("date").getAsLong()));
            }
            items.add(item);
            likes.add(stored.getAsJsonArray("likes"));
            JsonArray itemComments = new JsonArray();
            for (JsonElement c : stored.getAsJsonArray("comments")) {
                JsonObject comment = c.getAsJsonObject().deepCopy();
                comment.addProperty("date", time(comment.get("date").getAsLong()));
                itemComments.add(comment);
            }
            comments.add(itemComments);
        }
        JsonObject result = new JsonObject();
        if (items.size() > 0) {
            result.add(isWall ? "post" : "photos", items);
            result.add("likes", likes);
            result.add("comments", comments);
        }
        result.addProperty("status", items.size() > 0 ? 1 : 0);
        return result;
    }

    /**
     * The long poll: events after ts as [8, -uid, 7, time] (online) or [9, -uid, 0, time]
     * (offline); with none it holds the request up to wait seconds.
     */
    private JsonObject longPoll(Map<String, String> params) throws IOException {
        longPolls.incrementAndGet();
        long ts = Long.parseLong(params.get("ts"));
        long until = System.currentTimeMillis() + 1000L * Long.parseLong(params.getOrDefault("wait", "25"));
        while (true) {
            JsonObject data = data();
            JsonObject reply = new JsonObject();
            if (!lpKey(data).equals(params.get("key"))) {
                reply.addProperty("failed", 2);
                return reply;
            }
            JsonArray events = data.has("events") ? data.getAsJsonArray("events") : new JsonArray();
            if (events.size() > ts || System.currentTimeMillis() >= until) {
                JsonArray updates = new JsonArray();
                for (int i = (int) ts; i < events.size(); i++) {
                    JsonObject event = events.get(i).getAsJsonObject();
                    boolean online = event.get("online").getAsInt() == 1;
                    JsonArray update = new JsonArray();
                    update.add(online ? 8 : 9);
                    update.add(-event.get("user_id").getAsInt());
                    update.add(online ? 7 : 0);
                    // Each event gets the reply's time, not a time of its own. The third value is
                    // a fixed 7 or 0, where VK gives the platform or how the user went offline.
                    update.add(System.currentTimeMillis() / 1000);
                    updates.add(update);
                }
                reply.addProperty("ts", Math.max(ts, events.size()));
                reply.add("updates", updates);
                return reply;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    /** A user as the API shows it: stored fields, last_seen as an object, is_friend to the owner. */
    private static JsonObject user(JsonObject data, String idOrName) {
        JsonObject stored = stored(data, idOrName);
        if (stored == null)
            return null;
        JsonObject user = stored.deepCopy();
        user.remove("friends");
        if (stored.has("last_seen")) {
            JsonObject lastSeen = new JsonObject();
            lastSeen.addProperty("time", time(stored.get("last_seen").getAsLong()));
            // The platform is always 7 here, whatever VK would report for the user.
            lastSeen.addProperty("platform", 7);
            user.add("last_seen", lastSeen);
        }
        JsonObject owner = stored(data, data.get("owner").getAsString());
        user.addProperty("is_friend", owner != null && owner.has("friends")
                && owner.getAsJsonArray("friends").contains(stored.get("id")) ? 1 : 0);
        return user;
    }

    private static JsonObject stored(JsonObject data, String idOrName) {
        return stored(data.getAsJsonArray("users"), idOrName);
    }

    private static JsonObject stored(JsonArray list, String idOrName) {
        for (JsonElement element : list) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("id").getAsString().equals(idOrName)
                    || (user.has("screen_name") && user.get("screen_name").getAsString().equals(idOrName)))
                return user;
        }
        return null;
    }

    private static long time(long stored) {
        return stored < 0 ? System.currentTimeMillis() / 1000 + stored : stored;
    }

    private static String lpKey(JsonObject data) {
        return data.has("lp_key") ? data.get("lp_key").getAsString() : "standin";
    }

    /** VK's error reply, which names the request's parameters as VK does. */
    private static JsonObject error(int code, String message, Map<String, String> params) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_msg", message);
        JsonArray requestParams = new JsonArray();
        for (Map.Entry<String, String> param : params.entrySet()) {
            JsonObject pair = new JsonObject();
            pair.addProperty("key", param.getKey());
            pair.addProperty("value", param.getValue());
            requestParams.add(pair);
        }
        error.add("request_params", requestParams);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }

    private JsonObject data() throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
