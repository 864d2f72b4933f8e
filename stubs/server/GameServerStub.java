package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the word game's server: a plain local HTTP server (JDK only) that answers the calls
 * of GameServerClient / ServerApi / JsonClient / the image loaders from a small in-memory state
 * (users, tokens, gems, energy, xp, progress, awards, invites) and the data files in
 * stubs/server/data (or the directory named by the system property "server.data").
 *
 * API: POST [any prefix]/api/users_api/v1/{area}/{path}, routed on the part after "users_api/v1/"
 * and the body's "method". The body is the JSON object itself, or a form field data=JSON. The user
 * is the header X-User-Id or the query/form field user_id, else the token given as header X-Token,
 * "Authorization: Bearer ..." or query/form field token, else the body's user_id. Tokens and hashes
 * are issued but never checked. Replies: {"method":"<request method>","result":...}.
 * For register/g the result is {"user_id","balance","gems"}, for register/fb {"user_id","is_new"
 * ("1"/"0"),"gems"}; for token and oauth2 {"token","time" (lifetime s),"balance","gems"}; for
 * m/stats/avgtimesdayfb {"1","2","3"} (average ms for daily, pro, premium).
 *
 * Plain GET resources (BASE = baseUrl(), e.g. http://127.0.0.1:8080):
 *   BASE/time.php?type=json                         {"result":"<unix seconds>"}
 *   BASE/bonuses.json                               {"crosswords":[bonus crosswords]}
 *   BASE/crossword/{daily|pro|premium}/{day}.json   crossword; day = yyyy-MM-dd or day-start millis;
 *                                                   crossword_id = the day as days since 1970-01-01
 *   BASE/img/{name}.png (or .jpg)                   solid-colour placeholder PNG, colour from name
 *   Facebook avatars: fbIconBaseUrl = BASE/img/fb/  (the client appends <fbId>.jpg)
 * URLs in replies point back at the address the client used (its Host header).
 *
 * Data files: common.json (getCommon config keys under "config", plus the stand-in's own settings),
 * ws.json / mm.json / we.json / mini.json (a category of levels each, and in "more" any further
 * {"category","levels"} of the game, served as its categories 2, 3, ...: picture puzzle game 1,
 * letter wheel game 2, Word4Pics game 3, mini crossword game 4, fetched with method getMiniPuzzle
 * on mb/puzzles/mm/{id}), daily.json (the crossword served for every day and type), bonus.json
 * (bonus feed). "{base}" in them stands for the server's address.
 */
public class GameServerStub {

    private static final String[] GAME_FILES = {"ws.json", "mm.json", "we.json", "mini.json"};

    private final HttpServer http;
    private final Map<String, Object> common;
    private final Map<String, Object> bonus;
    private final Map<String, Object> daily;
    private final Map<String, Map<String, Object>> games = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> levels = new HashMap<>();
    private final Map<String, String> levelGame = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1001;

    /** One account. */
    private static final class User {
        final int id;
        String appId, fbId, name;
        long gems, bought, energy, energySize, xp, level = 1, reportedLevel = 1, extraWords;
        long cdate, freeBonusTime, energyRestoreTime, energy6hTime, weeklyAnswered = -1;
        long placesDay; // the finished day whose tournament places getDailyPlace has reported
        boolean noAds;
        final Map<String, String> awards = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> crosses = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> minis = new LinkedHashMap<>();
        final Map<String, long[]> current = new LinkedHashMap<>();
        final List<String> solvedLevels = new ArrayList<>();
        final List<long[]> solves = new ArrayList<>();
        final List<Map<String, Object>> invites = new ArrayList<>();
        final Map<String, Object> writes = new LinkedHashMap<>();
        Object inProgress, inProgressNew;

        User(int id) {
            this.id = id;
        }
    }

    private GameServerStub(HttpServer http, Path dir) throws IOException {
        this.http = http;
        common = load(dir, "common.json");
        bonus = load(dir, "bonus.json");
        daily = load(dir, "daily.json");
        for (String f : GAME_FILES) {
            Map<String, Object> game = load(dir, f);
            String gameId = str(game.get("game_id"));
            games.put(gameId, game);
            for (Map<String, Object> part : parts(game)) {
                for (Object l : list(part.get("levels"))) {
                    levels.put(str(map(l).get("id")), map(l));
                    levelGame.put(str(map(l).get("id")), gameId);
                }
            }
        }
    }

    /** A game's categories in order: the file's own category and levels, then each of "more". */
    private static List<Map<String, Object>> parts(Map<String, Object> game) {
        List<Map<String, Object>> r = new ArrayList<>(List.of(game));
        for (Object o : list(game.get("more"))) r.add(map(o));
        return r;
    }

    public static GameServerStub start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        GameServerStub stub = new GameServerStub(http, Paths.get(System.getProperty("server.data", "stubs/server/data")));
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "8080"));
        System.out.println(start(port).baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host : baseUrl();
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            int k = path.indexOf("users_api/v1/");
            Object reply;
            if (k >= 0) {
                reply = api(ex, path.substring(k + "users_api/v1/".length()).replaceAll("/+$", ""));
            } else if (path.endsWith("/time.php")) {
                reply = obj("result", "" + now());
            } else if (path.equals("/bonuses.json")) {
                reply = bonus;
            } else if (path.startsWith("/crossword/")) {
                reply = crossword(path.substring("/crossword/".length()));
            } else {
                reply = null;
            }
            if (path.startsWith("/img/")) {
                type = "image/png";
                out = image(path.substring(5).replaceAll("\\.(png|jpg)$", ""));
            } else if (reply == null) {
                code = 404;
                out = "{\"result\":false}".getBytes(StandardCharsets.UTF_8);
            } else {
                out = Json.write(reply).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException e) {
            code = 400;
            out = Json.write(obj("result", false, "error", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 500;
            out = Json.write(obj("result", false, "error", e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object api(HttpExchange ex, String p) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        Map<String, Object> req = new LinkedHashMap<>();
        if (body.startsWith("{")) {
            req = map(Json.parse(body));
        } else {
            params.putAll(form(body));
            if (params.containsKey("data") && params.get("data").trim().startsWith("{")) req = map(Json.parse(params.get("data")));
        }
        String method = str(req.get("method"));
        User u = user(ex, params, req);
        String[] seg = p.split("/");
        Object result;
        switch (p) {
            case "main/account/register/g": result = registerGuest(req); break;
            case "main/account/register/fb": result = registerFb(req); break;
            case "main/account/token":
            case "main/account/oauth2": result = token(need(u)); break;
            case "main/account/user": result = userInfo(need(u)); break;
            case "main/common/config": result = common(need(u), req); break;
            case "main/award/award": result = "setAward".equals(method) ? setAward(need(u), req) : showAwards(need(u)); break;
            case "main/common/weekly": result = obj("place", "" + weeklyPlace(need(u))); break;
            case "main/common/invited": result = invite(need(u), req); break;
            case "main/common/invited/today":
                method = method != null ? method : "getInvitedToday";
                result = invitedToday(need(u));
                break;
            case "main/common/invited/show":
                method = method != null ? method : "getInvitedShow";
                result = obj("joined_friends", joined(need(u)));
                break;
            case "m/stats/avgtimesdayfb": result = avgTimesFb(req); break;
            case "main/puzzles/status": result = crossStatus(need(u), req); break;
            case "main/puzzles/open": cross(need(u), req); result = true; break;
            case "main/puzzles/solved": result = crossSolved(need(u), req); break;
            case "main/puzzles/progress":
                if ("setInProgress".equals(method)) need(u).inProgress = req.get("in_progress");
                else need(u).inProgressNew = req.get("in_progress");
                result = true;
                break;
            case "main/pay/puzzle":
                need(u).gems -= num(req.get("amount"));
                cross(u, req).put("paid_status", "1");
                result = true;
                break;
            case "main/buy/inapp": result = inapp(need(u), req); break;
            case "main/buy/bonus":
                need(u).gems += num(req.get("price"));
                u.freeBonusTime = now();
                result = true;
                break;
            case "main/buy/offer": need(u).gems += num(req.get("coins")); result = true; break;
            case "main/buy/invite": need(u).gems += invitedPrice(0); result = true; break;
            case "main/buy/share": need(u).gems += invitedPrice("saveUserShareApp".equals(method) ? 2 : 1); result = true; break;
            case "main/buy/video":
            case "main/buy/video/free":
            case "main/buy/video/puzzle": need(u).gems += invitedPrice(3); result = true; break;
            case "mb/puzzles/current": result = current(need(u)); break;
            case "mb/puzzles/status": result = miniStatus(need(u), req); break;
            case "mb/puzzles/solved": result = miniSolved(need(u), req); break;
            case "mb/game/unlock":
            case "mb/pay/hint": need(u).gems -= num(req.get("price")); result = true; break;
            case "mb/game/energy/now": need(u).energy = num(req.get("energy_now")); result = true; break;
            case "mb/game/energy/restore":
                need(u).energy = num(req.get("energy_now"));
                if (!"true".equals(str(req.get("is_free")))) u.gems -= num(map(common.get("config")).get("gems_restore"));
                result = true;
                break;
            case "mb/game/energy/timerestore": need(u).energyRestoreTime = num(req.get("timestamp")); result = true; break;
            case "mb/game/energy/6hrestore": need(u).energy6hTime = num(req.get("timestamp")); result = true; break;
            case "mb/common/extraword/add": need(u).extraWords += num(req.get("count")); result = true; break;
            case "mb/buy/exchange/extraword/all": result = exchangeExtraWords(need(u)); break;
            default:
                if (p.startsWith("mb/game/category/") && seg.length == 5) result = categories(seg[3], seg[4]);
                else if (p.startsWith("mb/game/level/") && seg.length == 4) result = levelList(seg[3]);
                else if (p.startsWith("mb/puzzles/ws/") && seg.length == 4) result = level(seg[3], "1");
                else if (p.startsWith("mb/puzzles/we/") && seg.length == 4) result = word4Pics(seg[3]);
                else if (p.startsWith("mb/puzzles/mm/") && seg.length == 4) result = level(seg[3], "getMiniPuzzle".equals(method) ? "4" : "2");
                else if (p.matches("main/(account/(session|fbuser|notification)|common/(email|friends|assist/.*)|pay/.*|buy/inapp/click|puzzles/unlock/.*)")
                        || p.matches("mb/game/lock")) {
                    need(u).writes.put(p, req); // kept, never read back by the client
                    result = true;
                } else {
                    result = byMethod(method, u);
                }
        }
        if (result == null) return null;
        return method != null ? obj("method", method, "result", result) : obj("result", result);
    }

    /** Calls whose URL the client code does not show, answered on any path by their method. */
    private Object byMethod(String method, User u) {
        if (method == null) return null;
        long today = today();
        switch (method) {
            case "showUserUpLevel": {
                List<Object> ups = new ArrayList<>();
                for (long l = need(u).reportedLevel + 1; l <= u.level; l++) ups.add(obj("level", "" + l, "gems", str(common.get("level_up_gems"))));
                u.reportedLevel = u.level;
                return ups;
            }
            case "getAvgAndTopTimesByAllDays":
            case "getBestTimes": {
                Map<String, Object> r = new LinkedHashMap<>();
                for (int t = 1; t <= 3; t++) {
                    Map<String, Object> days = new LinkedHashMap<>();
                    for (int d = 1; d <= 7; d++) days.put("" + d, times(List.of(need(u)), t, d, method.equals("getBestTimes")));
                    r.put("" + t, days);
                }
                return r;
            }
            case "getDailyTournNow":
            case "getIntermResult":
            case "getDailyPlace": {
                Map<String, Object> r = new LinkedHashMap<>();
                // A finished day's places are reported once.
                if (method.equals("getDailyPlace") && need(u).placesDay == today - 1) return r;
                if (method.equals("getDailyPlace")) u.placesDay = today - 1;
                for (int t = 1; t <= 3; t++) {
                    List<long[]> ranked = ranking(t, method.equals("getDailyPlace") ? today - 1 : today);
                    int place = 0;
                    long time = 0;
                    for (int i = 0; i < ranked.size(); i++) if (ranked.get(i)[0] == need(u).id) { place = i + 1; time = ranked.get(i)[1]; }
                    if (method.equals("getDailyTournNow")) {
                        r.put("" + t, obj("time", "" + time, "place", "" + place));
                    } else if (method.equals("getIntermResult")) {
                        Map<String, Object> medals = new LinkedHashMap<>();
                        String[] names = {"gold", "silver", "bronze"};
                        for (int i = 0; i < 3; i++) medals.put(names[i], obj("time", i < ranked.size() ? "" + ranked.get(i)[1] : "null"));
                        r.put("" + t, medals);
                    } else if (place > 0) {
                        Map<String, Object> tourn = map(common.get("tourn_settings"));
                        String price = "0";
                        for (Object o : list(tourn.get("price"))) {
                            if (str(map(o).get("type_puzzle")).equals("" + t) && num(map(o).get("place")) == place) price = str(map(o).get("price"));
                        }
                        String xp = str(map(list(tourn.get("place")).get(t - 1)).get("xp"));
                        // reported once, so paid once
                        u.gems += num(price);
                        u.xp += num(xp);
                        levelUp(u);
                        r.put("" + t, obj("price", price, "place", "" + place, "xp", xp, "type_prize", "1",
                                "date", "" + LocalDate.ofEpochDay(today - 1).atStartOfDay().toEpochSecond(ZoneOffset.UTC)));
                    }
                }
                return r;
            }
            case "getSettingsTourn":
                return common.get("tourn_settings");
            default:
                return null;
        }
    }

    // ---- accounts ----

    private User user(HttpExchange ex, Map<String, String> params, Map<String, Object> req) {
        String id = first(ex.getRequestHeaders().getFirst("X-User-Id"), params.get("user_id"));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = first(ex.getRequestHeaders().getFirst("X-Token"),
                auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null, params.get("token"));
        if (id == null && token != null && tokens.containsKey(token)) return users.get(tokens.get(token));
        if (id == null) id = str(req.get("user_id"));
        if (id == null || !id.matches("\\d{1,9}") || Integer.parseInt(id) <= 0) return null;
        return users.containsKey(Integer.parseInt(id)) ? users.get(Integer.parseInt(id)) : newUser(Integer.parseInt(id));
    }

    private User newUser(int id) {
        User u = new User(id);
        u.gems = num(common.get("start_gems"));
        u.energy = u.energySize = num(common.get("energy_size"));
        u.cdate = now();
        users.put(id, u);
        nextId = Math.max(nextId, id + 1);
        return u;
    }

    private static User need(User u) {
        if (u == null) throw new IllegalArgumentException("no user: send X-User-Id, user_id or a token");
        return u;
    }

    private Object registerGuest(Map<String, Object> req) {
        String appId = str(req.get("app_id"));
        User u = null;
        for (User o : users.values()) if (appId != null && appId.equals(o.appId) && o.fbId == null) u = o;
        if (u == null) {
            u = newUser(nextId);
            u.appId = appId;
        }
        return obj("user_id", "" + u.id, "balance", "" + u.bought, "gems", "" + u.gems);
    }

    private Object registerFb(Map<String, Object> req) {
        String fbId = str(req.get("facebook_id"));
        if (fbId == null || fbId.isEmpty()) throw new IllegalArgumentException("facebook_id missing");
        User u = null;
        for (User o : users.values()) if (fbId.equals(o.fbId)) u = o;
        boolean isNew = u == null;
        if (isNew) {
            u = newUser(nextId);
            u.fbId = fbId;
            u.appId = str(req.get("app_id"));
        }
        if (req.get("full_name") != null) u.name = str(req.get("full_name"));
        return obj("user_id", "" + u.id, "is_new", isNew ? "1" : "0", "gems", "" + u.gems);
    }

    private Object token(User u) {
        String token = "t" + u.id + "-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return obj("token", token, "time", str(common.get("token_seconds")), "balance", "" + u.bought, "gems", "" + u.gems);
    }

    private Object userInfo(User u) {
        List<Object> awards = new ArrayList<>();
        for (String id : u.awards.keySet()) awards.add(obj("id", id));
        long step = num(common.get("level_xp"));
        return obj("c_date", "" + u.cdate, "energy", "" + u.energy, "energy_size", "" + u.energySize,
                "balance", "" + u.gems, "gems", "" + u.gems, "awards", awards, "level", "" + u.level, "xp", "" + u.xp,
                "xp_between", List.of("" + (u.level - 1) * step, "" + u.level * step), "count_extra_word", "" + u.extraWords);
    }

    private Object inapp(User u, Map<String, Object> req) {
        String id = str(req.get("inapp_id"));
        for (Object o : list(map(map(common.get("config")).get("getPrices")).get("inapps"))) {
            Map<String, Object> item = map(o);
            if (!str(item.get("id")).equals(id)) continue;
            if (id.equals("12")) u.energy += 10;
            else if (id.equals("11")) u.energy6hTime = System.currentTimeMillis();
            else {
                u.gems += num(item.get("price"));
                u.bought += num(item.get("price"));
            }
            if ("1".equals(str(item.get("no_ads")))) u.noAds = true;
        }
        return true;
    }

    private long invitedPrice(int i) {
        List<Object> invited = list(map(map(common.get("config")).get("getPrices")).get("invited"));
        return i < invited.size() ? num(map(invited.get(i)).get("price")) : 0;
    }

    // ---- getCommon ----

    private Object common(User u, Map<String, Object> req) {
        Map<String, Object> r = new LinkedHashMap<>(map(common.get("config")));
        r.put("noads", "" + u.noAds);
        r.put("noads_real", "" + u.noAds);
        if (u.freeBonusTime > 0) r.put("c_date_free_bonus", "" + u.freeBonusTime);
        if (u.energyRestoreTime > 0) r.put("energy_time_restore", "" + u.energyRestoreTime);
        if (u.energy6hTime > 0) r.put("energy_time_6h_free", "" + u.energy6hTime);
        r.put("getAllUserCrossStatus", crosses(u, "1"));
        r.put("getTrainUserCrossStatus", obj("result", crosses(u, "4")));
        r.put("getProAllUserCrossStatus", crosses(u, "2"));
        r.put("getPremiumAllUserCrossStatus", crosses(u, "3"));
        r.put("getMiniGamesStatus", new ArrayList<>(u.minis.values()));
        if (u.inProgress != null) r.put("getInProgress", obj("result", u.inProgress));
        if (u.inProgressNew != null) r.put("getInProgressNew", obj("result", u.inProgressNew));
        String today = LocalDate.ofEpochDay(today()).toString();
        r.put("tourn_puzzles_date", obj("1", today, "2", today, "3", today));
        String fields = str(req.get("field"));
        if (fields != null) r.keySet().retainAll(Arrays.asList(fields.split("\\s*,\\s*")));
        return r;
    }

    // ---- crosswords ----

    private Map<String, Object> cross(User u, Map<String, Object> req) {
        String type = first(str(req.get("type_puzzle")), "1");
        String id = str(req.get("cross_id"));
        if (id == null) throw new IllegalArgumentException("cross_id missing");
        return u.crosses.computeIfAbsent(type + ":" + id, k -> {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("cross_id", id);
            if (!type.equals("4") && id.matches("\\d{1,6}")) e.put("cross_date", LocalDate.ofEpochDay(Long.parseLong(id)).toString());
            e.put("type_puzzle", type);
            e.put("paid_status", "0");
            e.put("time", "0");
            e.put("cross_data", "");
            e.put("letters_status", "");
            e.put("is_finished", "0");
            e.put("see_wrong", "0");
            return e;
        });
    }

    private List<Object> crosses(User u, String type) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> e : u.crosses.values()) if (type.equals(e.get("type_puzzle"))) r.add(e);
        return r;
    }

    private Object crossStatus(User u, Map<String, Object> req) {
        Map<String, Object> e = cross(u, req);
        for (String k : new String[] {"paid_status", "time", "cross_data", "letters_status", "see_wrong", "see_wrong_showing",
                "hint_h10_count", "hint_rv_count", "c_free_hint_h10", "c_free_hint_rv"}) {
            if (req.containsKey(k)) e.put(k, str(req.get(k)));
        }
        return true;
    }

    private Object crossSolved(User u, Map<String, Object> req) {
        Map<String, Object> e = cross(u, req);
        e.put("is_finished", "1");
        long day = e.containsKey("cross_date") ? LocalDate.parse(str(e.get("cross_date"))).toEpochDay() : today();
        u.solves.add(new long[] {num(e.get("type_puzzle")), day, num(req.get("time_ms"))});
        return true;
    }

    private Object crossword(String rest) {
        String[] seg = rest.replaceAll("\\.json$", "").split("/");
        int type = seg.length == 2 ? Arrays.asList("daily", "pro", "premium").indexOf(seg[0]) + 1 : 0;
        if (type == 0) return null;
        long day;
        if (seg[1].matches("\\d{4}-\\d{2}-\\d{2}")) day = LocalDate.parse(seg[1]).toEpochDay();
        else if (seg[1].matches("\\d{9,15}")) day = Math.floorDiv(Long.parseLong(seg[1]) + 43200000L, 86400000L);
        else return null;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("crossword_id", "" + day);
        r.put("type_puzzle", "" + type);
        r.putAll(daily);
        return r;
    }

    // ---- awards, places, invites ----

    private Object setAward(User u, Map<String, Object> req) {
        String id = str(req.get("award_id"));
        if (id != null && !u.awards.containsKey(id)) {
            u.awards.put(id, "1"); // set by the client, which has shown it already
            for (Object o : list(map(map(common.get("config")).get("getPrices")).get("awards"))) {
                if (id.equals(str(map(o).get("id")))) u.gems += num(map(o).get("price"));
            }
        }
        return true;
    }

    private Object showAwards(User u) {
        List<Object> r = new ArrayList<>();
        for (Map.Entry<String, String> e : u.awards.entrySet()) r.add(obj("award_id", e.getKey(), "status", e.getValue()));
        u.awards.replaceAll((k, v) -> "1");
        return r;
    }

    /**
     * The place of the last finished week (Sunday to Saturday, as the app counts its days; ranked
     * by puzzles solved), answered once per week and paying that place's top3 prize; 0 when none
     * solved or already answered.
     */
    private int weeklyPlace(User u) {
        long sunday = today() - LocalDate.ofEpochDay(today()).getDayOfWeek().getValue() % 7 - 7;
        if (u.weeklyAnswered == sunday) return 0;
        Map<Integer, Integer> counts = new HashMap<>();
        for (User o : users.values()) {
            int n = 0;
            for (long[] s : o.solves) if (s[1] >= sunday && s[1] < sunday + 7) n++;
            counts.put(o.id, n);
        }
        if (counts.get(u.id) == 0) return 0;
        u.weeklyAnswered = sunday;
        int place = 1;
        for (int n : counts.values()) if (n > counts.get(u.id)) place++;
        for (Object o : list(map(map(common.get("config")).get("getPrices")).get("top3"))) {
            if (num(map(o).get("id")) == place) u.gems += num(map(o).get("price"));
        }
        return place;
    }

    private Object invite(User u, Map<String, Object> req) {
        for (Object f : list(req.get("friends"))) {
            Map<String, Object> i = new LinkedHashMap<>(map(f));
            i.put("day", today());
            u.invites.add(i);
        }
        return true;
    }

    private Object invitedToday(User u) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> i : u.invites) {
            if ((Long) i.get("day") == today()) r.add(obj("name", str(i.get("name")), "index", first(str(i.get("index")), "0")));
        }
        return r;
    }

    /** Invited friends who have since registered with Facebook; each is reported (and rewarded) once. */
    private Object joined(User u) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> i : u.invites) {
            for (User o : users.values()) {
                if (o.fbId != null && o.fbId.equals(str(i.get("id"))) && i.put("joined", true) == null) {
                    r.add(obj("fb_name", first(o.name, str(i.get("name")))));
                    u.gems += invitedPrice(4);
                }
            }
        }
        return r;
    }

    private Object avgTimesFb(Map<String, Object> req) {
        List<User> who = new ArrayList<>();
        for (Object f : list(req.get("facebook_id"))) for (User o : users.values()) if (str(f).equals(o.fbId)) who.add(o);
        int day = (int) num(req.get("day_id"));
        return obj("1", times(who, 1, day, false), "2", times(who, 2, day, false), "3", times(who, 3, day, false));
    }

    /** Average (or best) solve time in ms of type t on weekday d (1 Monday .. 7 Sunday); "0" when none. */
    private static String times(List<User> who, int t, int d, boolean best) {
        long sum = 0, n = 0, min = 0;
        for (User o : who) {
            for (long[] s : o.solves) {
                if (s[0] != t || LocalDate.ofEpochDay(s[1]).getDayOfWeek().getValue() != d) continue;
                sum += s[2];
                n++;
                min = min == 0 ? s[2] : Math.min(min, s[2]);
            }
        }
        return "" + (best ? min : n == 0 ? 0 : sum / n);
    }

    /** {user id, time ms} of the solves of the type-t puzzle of that day, fastest first. */
    private List<long[]> ranking(int t, long day) {
        List<long[]> r = new ArrayList<>();
        for (User o : users.values()) for (long[] s : o.solves) if (s[0] == t && s[1] == day) r.add(new long[] {o.id, s[2]});
        r.sort((a, b) -> Long.compare(a[1], b[1]));
        return r;
    }

    // ---- mini games ----

    private Object categories(String gameId, String set) {
        Map<String, Object> game = games.get(gameId);
        if (game == null) return null;
        List<Object> cats = new ArrayList<>();
        if (set.equals("1")) {
            for (Map<String, Object> part : parts(game)) {
                Map<String, Object> c = new LinkedHashMap<>(map(part.get("category")));
                c.put("image", "{base}/img/cat_" + c.get("id") + ".png");
                c.put("count_levels", "" + list(part.get("levels")).size());
                cats.add(c);
            }
        }
        return obj("settings", game.get("settings"), "categories", cats);
    }

    private Object levelList(String categoryId) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> game : games.values()) for (Map<String, Object> part : parts(game)) {
            if (!str(map(part.get("category")).get("id")).equals(categoryId)) continue;
            for (Object l : list(part.get("levels"))) {
                r.add(obj("id", map(l).get("id"), "name", map(l).get("name"), "gems", map(l).get("gems"), "xp", map(l).get("xp")));
            }
        }
        return r;
    }

    /** Level body of game gameId: the data file's level, less its list fields, plus level_id. */
    private Map<String, Object> level(String id, String gameId) {
        if (!gameId.equals(levelGame.get(id))) return null;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("level_id", id);
        r.putAll(levels.get(id));
        r.keySet().removeAll(List.of("name", "gems", "xp"));
        return r;
    }

    private Object word4Pics(String id) {
        Map<String, Object> r = level(id, "3");
        if (r == null) return null;
        List<Object> sections = new ArrayList<>();
        int w = 0;
        for (Object o : list(r.get("sections"))) {
            Map<String, Object> s = new LinkedHashMap<>(map(o));
            w++;
            for (String size : new String[] {"", "480", "720"}) {
                Map<String, Object> set = new LinkedHashMap<>();
                for (int i = 1; i <= 4; i++) set.put("" + i, obj("image", "{base}/img/we_" + id + "_" + w + "_" + i + (size.isEmpty() ? "" : "_" + size) + ".png", "cdate", "1700000000"));
                s.put("image" + size, set);
            }
            sections.add(s);
        }
        r.put("sections", sections);
        return r;
    }

    private long[] current(User u, String gameId) {
        return u.current.computeIfAbsent(gameId, k -> new long[] {1, 1, 1});
    }

    private Object current(User u) {
        List<Object> r = new ArrayList<>();
        for (String g : games.keySet()) {
            long[] c = current(u, g);
            r.add(obj("game_id", g, "current_set", "" + c[0], "current_category", "" + c[1], "current_level", "" + c[2]));
        }
        return r;
    }

    private Object miniStatus(User u, Map<String, Object> req) {
        String id = str(req.get("level_id"));
        if (id == null) throw new IllegalArgumentException("level_id missing");
        u.minis.put(id, obj("level_id", id, "game_id", first(levelGame.get(id), "0"),
                "data", first(str(req.get("data")), ""), "letter_status", first(str(req.get("letter_status")), "")));
        return true;
    }

    /**
     * First solve of a level pays its gems and xp and moves that game's frontier past it; the last
     * level of a category also pays the category's gems and xp and opens the next category.
     */
    private Object miniSolved(User u, Map<String, Object> req) {
        String id = str(req.get("level_id"));
        String gameId = levelGame.get(id);
        if (gameId == null) throw new IllegalArgumentException("unknown level_id " + id);
        if (!u.solvedLevels.contains(id)) {
            u.solvedLevels.add(id);
            Map<String, Object> level = levels.get(id);
            u.gems += num(level.get("gems"));
            u.xp += num(level.get("xp"));
            u.solves.add(new long[] {0, today(), 0});
            List<Map<String, Object>> parts = parts(games.get(gameId));
            long[] c = current(u, gameId);
            for (int k = 0; k < parts.size(); k++) {
                List<Object> all = list(parts.get(k).get("levels"));
                int i = all.indexOf(level);
                if (i < 0) continue;
                if (i + 1 == all.size()) {
                    u.gems += num(map(parts.get(k).get("category")).get("gems"));
                    u.xp += num(map(parts.get(k).get("category")).get("xp"));
                }
                if (i + 1 == all.size() && k + 1 < parts.size() && c[1] <= k + 1) {
                    c[1] = k + 2;
                    c[2] = 1;
                } else if (c[1] == k + 1) {
                    c[2] = Math.max(c[2], Math.min(i + 2, all.size()));
                }
            }
            levelUp(u);
        }
        return true;
    }

    /** Each level the user's xp has reached pays its level-up gems. */
    private void levelUp(User u) {
        for (long step = num(common.get("level_xp")); u.xp >= u.level * step; u.level++) u.gems += num(common.get("level_up_gems"));
    }

    private Object exchangeExtraWords(User u) {
        Map<String, Object> price = map(map(common.get("config")).get("extra_word_price"));
        long n = u.extraWords / Math.max(1, num(price.get("count")));
        u.gems += n * num(price.get("gems"));
        u.extraWords -= n * num(price.get("count"));
        return true;
    }

    // ---- images ----

    private byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    // ---- helpers ----

    /** Added to the real time in what the server reports as now (time.php and stored dates). */
    public long clockOffsetMillis;

    private long now() {
        return (System.currentTimeMillis() + clockOffsetMillis) / 1000;
    }

    private static long today() {
        return Math.floorDiv(System.currentTimeMillis(), 86400000L);
    }

    private static Map<String, Object> load(Path dir, String name) throws IOException {
        return map(Json.parse(Files.readString(dir.resolve(name), StandardCharsets.UTF_8)));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> r = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return r;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) r.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return r;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        if (!(o instanceof Map)) throw new IllegalArgumentException("JSON object expected");
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return "" + ((Double) o).longValue();
        return o == null ? null : o.toString();
    }

    private static long num(Object o) {
        try {
            return o == null ? 0 : Long.parseLong(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String first(String... values) {
        for (String v : values) if (v != null) return v;
        return null;
    }
}
