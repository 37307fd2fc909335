/*
 * Stand-in for the app's server (a small working replacement, not the real service): one okhttp3
 * MockWebServer on 127.0.0.1:18080 that answers every path of api/TvApi, the Bugly upgrade check and
 * download, the browser's pages (/page/<name>.html) and media (/media/<name>), and the push WebSocket
 * (/push). Every answer is computed from data.json (next to this file, on the class path) and from
 * what earlier requests did. Test hooks (Java calls only, never HTTP): markFollowed, markPaid,
 * confirmLogin, setNextPrize, setUpgradeVersionCode, clearFavorites, failNext. Started alone by:
 *   mvn -q compile exec:java -Dexec.mainClass=standin.StandInServer
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.net.InetAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;
import okio.Okio;

public class StandInServer {

    private static final int PORT = 18080;
    private static final String BASE = "http://127.0.0.1:" + PORT;
    /** A 1x1 PNG, served for every /media/<name>.png. */
    private static final ByteString PNG = ByteString.decodeBase64(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /** The start of an MP4 file (an ftyp box), served for every /media/<name>.mp4. */
    private static final ByteString MP4 = ByteString.decodeHex("000000186674797069736f6d0000020069736f6d6d703431");

    private static StandInServer running;

    private final MockWebServer server = new MockWebServer();
    private final JSONObject data;
    private final Random random = new Random();

    // State built by earlier requests and by the test hooks.
    private final Map<String, JSONObject> devices = new HashMap<>();        // deviceid -> device info
    private final List<String> peerids = new ArrayList<>();
    private final Map<String, JSONObject> favorites = new HashMap<>();      // appid -> folders by pathid
    private final Map<String, Integer> watchCounts = new HashMap<>();       // "type url" -> count
    private final Set<String> followed = new HashSet<>();                   // appids
    private final Map<String, JSONObject> logins = new HashMap<>();         // token -> {deviceid, session, confirmed}
    private final Map<String, JSONObject> sessions = new HashMap<>();       // session -> {userid, nickname, score, faceimg}
    private final Map<String, String> draws = new HashMap<>();              // session -> day of the last draw
    private final Map<String, Integer> reports = new HashMap<>();           // "session appid day" -> count
    private final Map<String, Integer> orders = new HashMap<>();            // "session appid" -> 0 unpaid, 1 paid
    private final Map<String, Integer> requests = new HashMap<>();          // path -> count
    private final Map<String, List<WebSocket>> sockets = new HashMap<>();   // "login token" / "pay appid"
    private final Set<String> unsent = new HashSet<>();                     // results no socket has heard yet
    private final Set<String> failing = new HashSet<>();                    // paths whose next request fails
    private String lastLoginToken;
    private Integer nextPrize;
    private int upgradeVersionCode;

    private StandInServer() throws IOException {
        data = JSON.parseObject(Okio.buffer(Okio.source(StandInServer.class.getResourceAsStream("data.json")))
                .readUtf8(), Feature.OrderedField);
        upgradeVersionCode = data.getJSONObject("upgrade").getIntValue("versionCode");
    }

    /** Starts the server on 127.0.0.1:18080, or returns the one already running. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                final StandInServer standIn = new StandInServer();
                standIn.server.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        return standIn.dispatch(request);
                    }
                });
                standIn.server.start(InetAddress.getByName("127.0.0.1"), PORT);
                running = standIn;
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return running;
    }

    public static synchronized void shutdown() {
        if (running != null) {
            try {
                running.server.shutdown();
            } catch (IOException ignored) {
            }
            running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in server on " + BASE + "/");
        Thread.currentThread().join();
    }

    // ---- Test hooks ----

    /** The device of this appid now follows the service account: the subscription check succeeds. */
    public synchronized void markFollowed(String appid) {
        followed.add(appid);
        for (JSONObject device : devices.values()) {
            if (appid.equals(device.getString("appid"))) device.put("userid", "u" + appid);
        }
    }

    /** The user of this appid removed every favourite on the phone page: no folders, no items. */
    public synchronized void clearFavorites(String appid) {
        favorites.put(appid, new JSONObject());
    }

    /** Pays the open orders of the sessions logged in on the device of this appid; tells its pay socket. */
    public synchronized void markPaid(String appid) {
        for (JSONObject login : logins.values()) {
            JSONObject device = devices.get(login.getString("deviceid"));
            if (device == null || !appid.equals(device.getString("appid"))) continue;
            for (String order : new ArrayList<>(orders.keySet())) {
                if (order.startsWith(login.getString("session") + " ")) orders.put(order, 1);
            }
        }
        push("pay " + appid);
    }

    /** The phone scanned the QR code of this token and logged in: the session gets a user. */
    public synchronized void confirmLogin(String token) {
        JSONObject login = logins.get(token);
        if (login == null) throw new IllegalArgumentException("unknown login token " + token);
        login.put("confirmed", true);
        JSONObject user = new JSONObject(true);
        user.put("userid", "s" + (sessions.size() + 1));
        user.putAll(data.getJSONObject("session_user"));
        sessions.put(login.getString("session"), user);
        push("login " + token);
    }

    /** The next draw awards this score (one of data.json's lottery prizes) instead of a weighted random one. */
    public synchronized void setNextPrize(int score) {
        nextPrize = score;
    }

    /** The versionCode of the upgrade the server holds; 0 = none. */
    public synchronized void setUpgradeVersionCode(int versionCode) {
        upgradeVersionCode = versionCode;
    }

    /** The next request on this path (e.g. "/tv/page_list") answers errorde 1, errinfo "BUSY". */
    public synchronized void failNext(String path) {
        failing.add(path);
    }

    // ---- Read-only views for tests ----

    public synchronized int watchCount(int type, String url) {
        Integer count = watchCounts.get(type + " " + url);
        return count == null ? 0 : count;
    }

    public synchronized int requestCount(String path) {
        Integer count = requests.get(path);
        return count == null ? 0 : count;
    }

    public synchronized String lastLoginToken() {
        return lastLoginToken;
    }

    // ---- HTTP ----

    private synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        Integer count = requests.get(path);
        requests.put(path, count == null ? 1 : count + 1);
        if (failing.remove(path)) return error("BUSY");
        if (path.equals("/push")) return new MockResponse().withWebSocketUpgrade(pushListener);
        if (path.startsWith("/page/")) return page(path.substring("/page/".length()));
        if (path.startsWith("/media/")) return media(path.substring("/media/".length()));
        if (path.startsWith("/bugly/download/")) return apk(path.substring("/bugly/download/".length()));

        // Query and form fields alike; a form body is read as a query string.
        Map<String, String> params = new HashMap<>();
        String body = request.getBody().readUtf8();
        for (HttpUrl fields : new HttpUrl[]{url, HttpUrl.get("http://form/?" + body)}) {
            for (String name : fields.queryParameterNames()) params.put(name, fields.queryParameter(name));
        }
        switch (path) {
            case "/common/peerid":
                String peerid = "peer" + (1001 + peerids.size());
                peerids.add(peerid);
                return ok(object("peerid", peerid));
            case "/tv/device_info":
                return isEmpty(params.get("deviceid")) ? error("NO_DEVICEID") : ok(device(params.get("deviceid")));
            case "/user/device_info":
                JSONObject device = deviceOf(params.get("appid"));
                return device == null ? error("NO_DEVICE") : ok(device);
            case "/tv/js_data":
            case "/tv/launcher_info":
            case "/tv/config_switch":
            case "/tv/tv_list":
            case "/tv/live_list":
            case "/expert/report_reasons":
                return ok(data.get(path.substring(path.lastIndexOf('/') + 1)));
            case "/tv/homepage":
                return ok(homepage());
            case "/tv/page_list":
                return ok(page(listItems(params.get("type"), Integer.MAX_VALUE), params.get("pagenum")));
            case "/tv/info":
                JSONObject info = info(params.get("type"), params.get("id"));
                return info == null ? error("NOT_FOUND") : ok(info);
            case "/tv/watch_count_add":
                String key = params.get("type") + " " + params.get("url");
                watchCounts.put(key, watchCount(Integer.parseInt(params.get("type")), params.get("url")) + 1);
                return ok(object("count", watchCounts.get(key)));
            case "/tv/favorite_tv_list":
                JSONObject folder = folders(params.get("appid")).getJSONObject(params.get("pathid"));
                if (folder != null) return ok(folder);
                JSONObject empty = object("path", new JSONArray());
                empty.put("item", new JSONArray());
                return ok(empty);
            case "/tv/favorite_list":
                return ok(page(favoriteItems(params.get("appid")), params.get("pagenum")));
            case "/search/search_tag_list":
                return ok(data.getJSONObject("search").get("tags"));
            case "/search/search_list":
                return ok(search(params.get("searchword")));
            case "/search/search_info":
                for (Object entry : data.getJSONObject("search").getJSONArray("entries")) {
                    JSONObject e = (JSONObject) entry;
                    if (e.getString("type").equals(params.get("type")) && e.getString("url").equals(params.get("url"))) {
                        return ok(e.get("episodes"));
                    }
                }
                return ok(new JSONArray());
            case "/weixin/qrcode_url":
                return ok(object("qrcode", data.getString("qrcode_url")));
            case "/weixin/subscribe_info":
                return ok(subscribeInfo(params.get("appid")));
            case "/user/neighbor_list":
                return ok(object("data", neighbors(params.get("appid"))));
            case "/user/rank_list":
                return ok(ranks(params.get("appid")));
            case "/user/user_info":
                for (Object user : neighbors(null)) {
                    if (((JSONObject) user).getString("userid").equals(params.get("userid"))) return ok(user);
                }
                return error("NO_USER");
            case "/user/login_token":
                return isEmpty(params.get("deviceid")) ? error("NO_DEVICEID") : ok(loginToken(params.get("deviceid")));
            case "/user/device_user_info":
                JSONObject login = logins.get(params.get("token"));
                if (login == null || !login.getString("session").equals(params.get("session"))) return error("NO_TOKEN");
                if (!login.getBooleanValue("confirmed")) return error("NOT_LOGGED_IN");
                JSONObject deviceUser = object("userid", sessions.get(params.get("session")).getString("userid"));
                deviceUser.put("session", params.get("session"));
                return ok(deviceUser);
            case "/user/session_user_info":
                JSONObject user = sessions.get(params.get("session"));
                if (user == null) return error("NO_SESSION");
                JSONObject userInfo = object("nickname", user.getString("nickname"));
                userInfo.put("score", user.getIntValue("score"));
                userInfo.put("faceimg", user.getString("faceimg"));
                return ok(userInfo);
            case "/user/roulette_start":
                return roulette(params.get("session"));
            case "/expert/expert_list":
                return ok(object("data", experts(params.get("session"))));
            case "/expert/report":
                return report(params.get("session"), params.get("appid"));
            case "/expert/payment_info":
                return payment(params.get("session"), params.get("appid"));
            case "/bugly/upgrade":
                return ok(upgrade(Integer.parseInt(params.get("versionCode"))));
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private JSONObject device(String deviceid) {
        JSONObject device = devices.get(deviceid);
        if (device == null) {
            device = new JSONObject(true);
            device.put("appid", String.valueOf(10001 + devices.size()));
            device.put("deviceid", deviceid);
            device.put("password", String.format("%06d", random.nextInt(1000000)));
            device.put("userid", "");
            device.putAll(data.getJSONObject("device"));
            devices.put(deviceid, device);
        }
        device.put("resnum", favoriteItems(device.getString("appid")).size());
        return device;
    }

    private JSONObject deviceOf(String appid) {
        for (JSONObject device : devices.values()) {
            if (device.getString("appid").equals(appid)) return device;
        }
        return null;
    }

    private JSONObject homepage() {
        JSONObject home = new JSONObject(true);
        JSONArray slides = new JSONArray();
        for (Object slide : data.getJSONArray("slides")) slides.add(object("data", JSON.toJSONString(slide)));
        home.put("block_slide", slides);
        // Each block holds the first items of its type: "block_movie_list": 8 = the first 8 movies.
        for (Map.Entry<String, Object> block : data.getJSONObject("homepage").entrySet()) {
            String type = block.getKey().substring("block_".length(), block.getKey().length() - "_list".length());
            home.put(block.getKey(), listItems(type, (Integer) block.getValue()));
        }
        return home;
    }

    /** The first items of a type as the lists carry them: "images" as JSON-array text. */
    private List<Object> listItems(String type, int max) {
        List<Object> items = new ArrayList<>();
        JSONArray entries = data.getJSONObject("catalogue").getJSONArray(type);
        if (entries == null) return items;
        for (int i = 0; i < entries.size() && i < max; i++) {
            JSONObject item = new JSONObject(true);
            item.putAll(entries.getJSONObject(i));
            item.remove("series");
            item.put("images", entries.getJSONObject(i).getJSONArray("images").toJSONString());
            items.add(item);
        }
        return items;
    }

    private JSONObject page(List<Object> all, String pagenum) {
        int size = data.getIntValue("pagesize");
        int from = Math.min(all.size(), (Math.max(1, Integer.parseInt(pagenum)) - 1) * size);
        JSONObject page = object("pagesize", size);
        page.put("total", all.size());
        page.put("data", new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)))));
        return page;
    }

    /** A movie, live or dramas entry with its type's detail defaults under it; null when unknown. */
    private JSONObject info(String type, String id) {
        JSONObject defaults = data.getJSONObject("info").getJSONObject(type);
        if (defaults == null) return null;
        for (Object entry : data.getJSONObject("catalogue").getJSONArray(type)) {
            if (((JSONObject) entry).getString(type + "id").equals(id)) {
                JSONObject info = new JSONObject(true);
                info.putAll(defaults);
                info.putAll((JSONObject) entry);
                return info;
            }
        }
        return null;
    }

    /** The favourite folders of an appid, copied from the data's template the first time. */
    private JSONObject folders(String appid) {
        JSONObject folders = favorites.get(appid);
        if (folders == null) {
            folders = JSON.parseObject(data.getJSONObject("favorites").toJSONString(), Feature.OrderedField);
            favorites.put(appid, folders);
        }
        return folders;
    }

    private List<Object> favoriteItems(String appid) {
        List<Object> items = new ArrayList<>();
        for (Object folder : folders(appid).values()) items.addAll(((JSONObject) folder).getJSONArray("item"));
        return items;
    }

    private JSONArray search(String word) {
        JSONArray result = new JSONArray();
        if (isEmpty(word)) return result;
        JSONObject search = data.getJSONObject("search");
        for (Object blocked : search.getJSONArray("blocked")) {
            if (word.contains((String) blocked)) {
                result.add(object("filter", blocked));
                return result;
            }
        }
        for (Object entry : search.getJSONArray("entries")) {
            if (((JSONObject) entry).getString("title").contains(word)) {
                JSONObject item = new JSONObject(true);
                item.putAll((JSONObject) entry);
                item.remove("episodes");
                result.add(item);
            }
        }
        return result;
    }

    private JSONObject subscribeInfo(String appid) {
        if (!followed.contains(appid)) return new JSONObject();
        JSONObject info = object("resnum", favoriteItems(appid).size());
        info.put("userid", "u" + appid);
        info.put("userinfo", data.getJSONObject("follow_user"));
        return info;
    }

    /** The data's neighbours other than the asking appid. */
    private JSONArray neighbors(String appid) {
        JSONArray neighbors = new JSONArray();
        for (Object neighbor : data.getJSONArray("neighbors")) {
            if (!((JSONObject) neighbor).getString("appid").equals(appid)) neighbors.add(neighbor);
        }
        return neighbors;
    }

    /** Neighbours, and the asking device once it follows, by shared resources, most first. */
    private JSONArray ranks(String appid) {
        JSONArray ranks = neighbors(appid);
        JSONObject device = deviceOf(appid);
        if (followed.contains(appid) && device != null) {
            JSONObject self = subscribeInfo(appid);
            self.put("appid", appid);
            self.put("nation", device.getString("nation"));
            self.put("province", device.getString("province"));
            self.put("city", device.getString("city"));
            ranks.add(self);
        }
        Collections.sort(ranks, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return ((JSONObject) b).getIntValue("resnum") - ((JSONObject) a).getIntValue("resnum");
            }
        });
        return ranks;
    }

    private JSONObject loginToken(String deviceid) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        JSONObject login = object("deviceid", deviceid);
        login.put("session", Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(logins.size()));
        login.put("confirmed", false);
        logins.put(token, login);
        lastLoginToken = token;
        JSONObject answer = object("login", token);
        answer.put("session", login.getString("session"));
        return answer;
    }

    /** One draw a day per session; the prize is drawn by the data's weights and added to the score. */
    private MockResponse roulette(String session) {
        JSONObject user = sessions.get(session);
        if (user == null) return error("NO_SESSION");
        String today = LocalDate.now().toString();
        if (today.equals(draws.get(session))) return error("JOINED");
        draws.put(session, today);
        JSONObject lottery = data.getJSONObject("lottery");
        JSONArray weights = lottery.getJSONArray("weights");
        int total = 0;
        for (int i = 0; i < weights.size(); i++) total += weights.getIntValue(i);
        int pick = random.nextInt(total);
        int i = 0;
        while (pick >= weights.getIntValue(i)) pick -= weights.getIntValue(i++);
        int score = nextPrize != null ? nextPrize : lottery.getJSONArray("prizes").getIntValue(i);
        nextPrize = null;
        user.put("score", user.getIntValue("score") + score);
        return ok(object("score", score));
    }

    private JSONArray experts(String session) {
        JSONArray experts = new JSONArray();
        for (Object entry : data.getJSONArray("experts")) {
            JSONObject expert = new JSONObject(true);
            expert.putAll((JSONObject) entry);
            Integer status = orders.get(session + " " + expert.getString("appid"));
            expert.put("subscibeInfo", status == null ? new JSONObject() : object("status", status));
            experts.add(expert);
        }
        return experts;
    }

    private boolean isExpert(String appid) {
        for (Object expert : data.getJSONArray("experts")) {
            if (((JSONObject) expert).getString("appid").equals(appid)) return true;
        }
        return false;
    }

    private MockResponse report(String session, String appid) {
        if (!sessions.containsKey(session)) return error("NO_SESSION");
        if (!isExpert(appid)) return error("NO_EXPERT");
        String key = session + " " + appid + " " + LocalDate.now();
        Integer count = reports.get(key);
        if (count != null && count >= data.getIntValue("report_limit")) return error("TOTAL_LIMIT");
        reports.put(key, count == null ? 1 : count + 1);
        return ok(new JSONObject());
    }

    /** Opens an unpaid order (kept unpaid until markPaid) and answers the text of its pay QR code. */
    private MockResponse payment(String session, String appid) {
        if (!sessions.containsKey(session)) return error("NO_SESSION");
        if (!isExpert(appid)) return error("NO_EXPERT");
        String order = session + " " + appid;
        if (!orders.containsKey(order)) orders.put(order, 0);
        return ok(object("qrcode", data.getString("pay_qrcode") + appid + "-" + Integer.toHexString(order.hashCode())));
    }

    private JSONObject upgrade(int versionCode) {
        if (upgradeVersionCode <= versionCode) return null;
        JSONObject held = data.getJSONObject("upgrade");
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"title", "versionName", "newFeature", "fileSize", "publishTime"}) {
            info.put(key, held.get(key));
        }
        info.put("versionCode", upgradeVersionCode);
        info.put("apkUrl", BASE + "/bugly/download/" + held.getString("apk"));
        return info;
    }

    private MockResponse page(String name) {
        String html = data.getJSONObject("pages").getString(name.replaceFirst("\\.html$", ""));
        if (html == null) return new MockResponse().setResponseCode(404);
        // The cookie a site sets, which the browser hands to the player with the video URL.
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setHeader("Set-Cookie", "page=" + name + "; Path=/").setBody(html);
    }

    private MockResponse media(String name) {
        Buffer body = new Buffer();
        String type;
        if (name.endsWith(".m3u8")) {
            type = "application/vnd.apple.mpegurl";
            body.writeUtf8(data.getString("playlist"));
        } else if (name.endsWith(".ts")) {
            type = "video/mp2t";
            // Each .ts answer is a single 188-byte packet that holds no audio or video, unlike a
            // real stream segment, which carries encoded media a player can decode.
            body.writeByte(0x47).write(new byte[187]);
        } else if (name.endsWith(".mp4")) {
            type = "video/mp4";
            body.write(MP4);
        } else if (name.endsWith(".png")) {
            type = "image/png";
            body.write(PNG);
        } else {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", type).setBody(body);
    }

    private MockResponse apk(String name) {
        JSONObject held = data.getJSONObject("upgrade");
        if (!held.getString("apk").equals(name)) return new MockResponse().setResponseCode(404);
        // The body is fileSize zero bytes. It has the length that data.json names but is not a
        // package archive, unlike a real upgrade download, which Android's package installer has
        // to be able to open.
        return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(new byte[held.getIntValue("fileSize")]));
    }

    private static MockResponse ok(Object data) {
        return answer(0, "", data);
    }

    private static MockResponse error(String errinfo) {
        return answer(1, errinfo, null);
    }

    private static MockResponse answer(int errorde, String errinfo, Object data) {
        JSONObject bean = object("errorde", errorde);
        bean.put("datatype", data instanceof List ? "array" : "object");
        bean.put("errinfo", errinfo);
        bean.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(JSON.toJSONString(bean, SerializerFeature.WriteMapNullValue));
    }

    private static JSONObject object(String key, Object value) {
        JSONObject object = new JSONObject(true);
        object.put(key, value);
        return object;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    // ---- Push socket ----

    /** Sends {"result":1} to the sockets listening for this key, or to the next one that asks. */
    private void push(String key) {
        List<WebSocket> listeners = sockets.get(key);
        if (listeners == null || listeners.isEmpty()) {
            unsent.add(key);
            return;
        }
        for (WebSocket socket : listeners) socket.send("{\"result\":1}");
    }

    private synchronized void listen(String key, WebSocket socket) {
        if (!sockets.containsKey(key)) sockets.put(key, new ArrayList<WebSocket>());
        sockets.get(key).add(socket);
        if (unsent.remove(key)) socket.send("{\"result\":1}");
    }

    private synchronized void forget(WebSocket socket) {
        for (List<WebSocket> listeners : sockets.values()) listeners.remove(socket);
    }

    private final WebSocketListener pushListener = new WebSocketListener() {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JSONObject message = JSON.parseObject(text);
            JSONObject body = message.getJSONObject("data");
            if ("login".equals(message.getString("event"))) listen("login " + body.getString("token"), webSocket);
            if ("pay".equals(message.getString("event"))) listen("pay " + body.getString("appid"), webSocket);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            forget(webSocket);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            forget(webSocket);
        }
    };
}
