/*
 * STAND-IN for the two servers the Jasna Góra guide talks to, neither of which is available here:
 *  - the app's own API server (pl.wm.mobilneapi.network.MService: sign-in and registration, events, list elements
 *    and votes, comments, polls, quests, avatars, push registration, content database version, contact) with its
 *    media server (/media/<size>/<path> images), and
 *  - the weather API (pl.wm.mobilneapi.network.WService).
 * It does the work itself on in-memory state, loaded at start from a JSON data file (stubs/server/data.json; the day
 * offsets there become dates relative to today) and then changed by what the app posts. Nothing is canned.
 * It listens on 127.0.0.1 only. The app's base URLs (main API and weather) and its media URL (getUrl() + "media/")
 * are all pointed at getUrl().
 *
 * Run from the project's root (gson 2.8.5 on the class path):
 *   javac -d /tmp/standin-out -cp gson-2.8.5.jar stubs/server/standin/StandInServer.java
 *   java -cp /tmp/standin-out:gson-2.8.5.jar standin.StandInServer [port, default 8080]
 * or from a test: StandInServer s = StandInServer.start(0, "stubs/server/data.json"); ... s.getUrl() ...; s.stop();
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    public static final String DEFAULT_DATA_FILE = "stubs/server/data.json";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"; // the app's Gson date format
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    /** Answered by media URLs for which no image is stored: a 64x64 PNG of one light grey-blue (dark text on it reads). */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAIAAAAlC+aJAAAAUElEQVR42u3PQQkAAAgEsOufxgT+7GUE38JgBZbqeS0CAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICApcFoIoyDnVx6JcAAAAASUVORK5CYII=");
    private static final Pattern AVATAR_PATH = Pattern.compile("avatars/(\\d+)\\.\\w+");
    private static final int FORECAST_DAYS = 7;

    private final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    // ---- state (guarded by this) ----
    private long appId, loadDay, nextUserId, nextVoteId, nextCommentId, nextProgressId;
    private JsonObject db, font;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();                   // token -> user id
    private final List<JsonObject> events = new ArrayList<>(), listElements = new ArrayList<>();
    private final Map<Long, JsonObject> lists = new HashMap<>();                // id -> {voting, content_element_ids}
    private final List<Vote> votes = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<Long, Poll> polls = new LinkedHashMap<>();
    private final List<PollAnswers> pollAnswers = new ArrayList<>();
    private final List<JsonObject> quests = new ArrayList<>(), weatherPlaces = new ArrayList<>();
    private final Map<String, Progress> progress = new LinkedHashMap<>();       // "userId:questId" -> progress
    private final Map<Long, byte[]> avatars = new HashMap<>();                  // user id -> image
    private final List<Map<String, String>> pushRegistrations = new ArrayList<>(), pushCommits = new ArrayList<>(),
            contactMessages = new ArrayList<>();

    // ---- model (the Vote and Comment field names are those of the app's greenDAO entities) ----
    private static final class User {
        long id;
        String name, email, passwordHash, fb, gp;
    }

    /** pl.wm.localdatabase.votes; uid (the voting device) stays on the server. */
    private static final class Vote {
        Long id, list_id, list_element_id, appuser_id;
        Date time;
        transient String uid;
    }

    /** pl.wm.database.comments */
    private static final class Comment {
        Long id, app_id, item_id, appuser_id;
        String module, author, appuser_name, text;
        Date added, modified;
        Integer score, deleted;
    }

    private static final class Poll {
        long id;
        boolean active, closed;
        Date created, start, finish, show;
        JsonObject def; // name, description, questions [{id, type, question, answers [{id, answer}]}]
    }

    /** One filled poll: chosen answer ids and written texts per question id. */
    private static final class PollAnswers {
        long pollId;
        String uid;
        final Map<Long, List<Long>> choices = new HashMap<>();
        final Map<Long, String> texts = new HashMap<>();
    }

    /** A user's progress in a quest as last posted (MQuestsPoints fields), and when (millis). */
    private static final class Progress {
        long id, userId, questId, updated;
        JsonObject data;
    }

    /** A user's totals over the quests of a summary; lastUpdate breaks ties (who got there first ranks higher). */
    private static final class Stat {
        long userId, lastUpdate;
        int points, questions, score, quests;
        final Set<Long> reachedPoints = new HashSet<>();
        final Map<Long, JsonObject> badges = new LinkedHashMap<>();
    }

    // ---- HTTP plumbing ----
    private interface Handler {
        Object handle(Request r) throws Exception; // a JsonElement (answered as JSON) or a Reply
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private static final class Reply {
        int code = 200;
        String type = JSON_TYPE;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    /** An ERROR answer (HTTP 200, as the app reads it), optionally with the header "Token: invalid". */
    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final JsonObject body;
        final boolean invalidToken;

        Fail(JsonObject body, boolean invalidToken) {
            super(body.toString(), null, false, false);
            this.body = body;
            this.invalidToken = invalidToken;
        }
    }

    private final class Request {
        final HttpExchange ex;
        final Matcher m;
        final byte[] body;

        Request(HttpExchange ex, Matcher m, byte[] body) {
            this.ex = ex;
            this.m = m;
            this.body = body;
        }

        /** A named group of the path, decoded; null if the route has no such group or it did not match. */
        String arg(String name) {
            try {
                String v = m.group(name);
                return v == null ? null : decode(v.replace("+", "%2B"));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        long longArg(String name) throws Fail {
            return parseLong(arg(name));
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** application/x-www-form-urlencoded body (first value of each field). */
        Map<String, String> form() {
            Map<String, String> f = new LinkedHashMap<>();
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) f.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            return f;
        }

        JsonObject json() throws Fail {
            try {
                JsonObject o = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                if (o != null) return o;
            } catch (JsonParseException | ClassCastException e) {
                // answered below
            }
            throw fail("INVALID DATA", "Nieprawidłowe dane (oczekiwano JSON).");
        }
    }

    // ---- life cycle ----

    /** Loads the data file and starts serving on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port, String dataFile) {
        StandInServer s = new StandInServer();
        try {
            s.load(dataFile == null ? DEFAULT_DATA_FILE : dataFile);
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.registerRoutes();
        s.server.createContext("/", s::handle);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Push registrations received (form fields uid, type, active, appId, categories, application, registrationId; time). */
    public synchronized List<Map<String, String>> getPushRegistrations() {
        return new ArrayList<>(pushRegistrations);
    }

    /** Push commits received (app_id, id, uid, time). */
    public synchronized List<Map<String, String>> getPushCommits() {
        return new ArrayList<>(pushCommits);
    }

    /** Contact messages received (form fields author, title, text, item, item_id; uid, user_id, time). */
    public synchronized List<Map<String, String>> getContactMessages() {
        return new ArrayList<>(contactMessages);
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, DEFAULT_DATA_FILE);
        System.out.println("Stand-in server at " + s.getUrl());
    }

    private void registerRoutes() {
        String app = "/app/(?<app>\\d+)";
        route("POST", "/api/user/sign-in" + app, this::signIn);
        route("POST", "/api/user/contact" + app, this::contact);
        route("POST", "/api/user/avatar" + app, this::avatar);
        route("GET", "/api/db/events" + app, r -> ok("events", toArray(events)));
        route("GET", "/api/db/check" + app, this::dbCheck);
        route("GET", "/api/db/list-elements" + app + "/list/(?<list>\\d+)", this::listElements);
        route("POST", "/api/db/list-vote" + app, this::vote);
        String comments = "/api/db/comments" + app + "/mod/(?<mod>[^/]+)/item/(?<item>-?\\d+)/time/(?<time>-?\\d+)/live/(?<live>-?\\d+)";
        route("GET", comments, r -> commentsSince(r.arg("mod"), r.longArg("item"), r.longArg("time")));
        route("POST", comments, this::postComments);
        route("GET", "/api/db/polls" + app, this::polls);
        route("GET", "/api/db/poll/id/(?<id>\\d+)" + app, this::poll);
        route("POST", "/api/db/poll-result" + app, this::pollResult);
        route("POST", "/api/db/quest-progress" + app, this::postQuestProgress);
        route("GET", "/api/db/quest-progress-sync" + app, this::questSync);
        route("GET", "/api/db/quests-summary" + app + "(?:/quest/(?<quest>\\d+))?", this::questsSummary);
        route("GET", "/api/push/commit" + app + "/id/(?<id>\\d+)", this::pushCommit);
        route("POST", "/api/push/register", this::pushRegister);
        route("GET", "/json/weather/lat/(?<lat>[^/]+)/lng/(?<lng>[^/]+)", this::weather);
        route("GET", "/media/(?<size>[^/]+)/(?<path>.+)", this::media);
    }

    private void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Reply reply;
            try {
                reply = dispatch(ex);
            } catch (Fail f) {
                reply = reply(f.body, 200);
                if (f.invalidToken) reply.headers.put("Token", "invalid");
            } catch (Exception e) {
                reply = reply(error("SERVER ERROR", "Błąd serwera: " + e), 500);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        byte[] body = readAll(ex.getRequestBody());
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches() || !route.method.equals(ex.getRequestMethod())) continue;
            Request r = new Request(ex, m, body);
            synchronized (this) {
                if (r.arg("app") != null && r.longArg("app") != appId) throw fail("NOT FOUND", "Nieznana aplikacja.");
                Object result = route.handler.handle(r);
                return result instanceof Reply ? (Reply) result : reply((JsonElement) result, 200);
            }
        }
        return reply(error("NOT FOUND", "Nie ma takiego adresu."), 404);
    }

    // ---- loading the data file ----

    private synchronized void load(String file) throws IOException {
        JsonObject d = gson.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), JsonObject.class);
        loadDay = midnight();
        appId = num(d, "app_id", 1);
        db = child(d, "db");
        font = child(d, "font");
        for (JsonObject o : objects(d, "users")) {
            User u = addUser(num(o, "id", 0), str(o, "name"), str(o, "email"));
            u.passwordHash = str(o, "password") == null ? null : hash(str(o, "password"));
            u.fb = str(o, "fb");
            u.gp = str(o, "gp");
        }
        for (JsonObject o : objects(d, "events")) {
            events.add(with(without(o, "day_from", "time_from", "day_to", "time_to"), "app_id", appId,
                    "date_from", fmt(day(num(o, "day_from", 0), str(o, "time_from"))),
                    "date_to", fmt(day(num(o, "day_to", num(o, "day_from", 0)), str(o, "time_to")))));
        }
        for (JsonObject o : objects(d, "lists")) lists.put(num(o, "id", 0), o);
        for (JsonObject o : objects(d, "list_elements")) {
            listElements.add(with(without(o, "created_days"),
                    "created", fmt(new Date(System.currentTimeMillis() + num(o, "created_days", 0) * 86400000L))));
        }
        for (JsonObject o : objects(d, "votes")) {
            addVote(num(o, "id", 0), num(o, "list_id", 0), num(o, "list_element_id", 0), num(o, "appuser_id", 0),
                    str(o, "uid"), day(num(o, "days", 0), "12:00"));
        }
        for (JsonObject o : objects(d, "comments")) {
            addComment(num(o, "id", 0), str(o, "module"), num(o, "item_id", 0), users.get(num(o, "appuser_id", 0)),
                    str(o, "text"), (int) num(o, "score", 0), day(num(o, "days", 0), str(o, "time")));
        }
        for (JsonObject o : objects(d, "polls")) {
            Poll p = new Poll();
            p.id = num(o, "id", 0);
            p.def = o;
            p.active = num(o, "active", 1) == 1;
            p.closed = num(o, "closed", 0) == 1;
            p.created = day(num(o, "created_days", 0), null);
            p.start = day(num(o, "start_days", 0), null);
            p.finish = day(num(o, "finish_days", 0), "23:59");
            p.show = day(num(o, "show_days", 0), null);
            polls.put(p.id, p);
        }
        for (JsonObject o : objects(d, "poll_responses")) {
            Poll p = polls.get(num(o, "id", 0));
            if (p != null) pollAnswers.add(parsePollAnswers(p, o, str(o, "uid")));
        }
        quests.addAll(objects(d, "quests"));
        for (JsonObject o : objects(d, "quest_progress")) {
            long start = day(num(o, "start_days", 0), str(o, "start_time")).getTime() / 1000; // the app's quest times are seconds
            JsonObject data = with(without(o, "user_id", "start_days", "start_time", "minutes"), "startTime", start);
            if (o.has("minutes")) data.addProperty("endTime", start + num(o, "minutes", 0) * 60);
            saveProgress(num(o, "user_id", 0), num(o, "id", 0), data).updated = num(data, "endTime", start) * 1000;
        }
        weatherPlaces.addAll(objects(d, "weather_places"));
    }

    // ---- user: sign-in, registration, contact, avatar ----

    /** One path for all: "name" => registration, "fb"/"gp" => Facebook/Google, else e-mail and password. */
    private Object signIn(Request r) throws Fail {
        Map<String, String> f = r.form();
        if (f.containsKey("name")) return register(trim(f.get("name")), trim(f.get("email")), trim(f.get("password")));
        if (f.containsKey("fb")) return socialSignIn(true, trim(f.get("fb")));
        if (f.containsKey("gp")) return socialSignIn(false, trim(f.get("gp")));
        String email = trim(f.get("email")), password = trim(f.get("password"));
        if (email.isEmpty() || password.isEmpty()) throw fail("INVALID DATA", "Podaj adres e-mail i hasło.");
        User u = userByEmail(email);
        if (u == null || u.passwordHash == null || !u.passwordHash.equals(hash(password))) {
            throw fail("LOGIN FAILED", "Nieprawidłowy adres e-mail lub hasło.");
        }
        return signedIn(u);
    }

    private Object register(String name, String email, String password) throws Fail {
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) {
            throw fail("INVALID DATA", "Wypełnij wszystkie pola: imię, adres e-mail i hasło.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("INVALID DATA", "Nieprawidłowy adres e-mail.");
        if (userByEmail(email) != null) throw fail("EMAIL TAKEN", "Konto z tym adresem e-mail już istnieje.");
        User u = addUser(nextUserId, name, email);
        u.passwordHash = hash(password);
        return signedIn(u);
    }

    /** Facebook / Google sign-in: the token sent is the user's identity there (a new user on first sight). */
    private Object socialSignIn(boolean facebook, String token) throws Fail {
        if (token.isEmpty()) throw fail("INVALID DATA", "Brak tokenu logowania.");
        for (User u : users.values()) if (token.equals(facebook ? u.fb : u.gp)) return signedIn(u);
        User u = addUser(nextUserId, facebook ? "Użytkownik Facebooka" : "Użytkownik Google", null);
        if (facebook) u.fb = token;
        else u.gp = token;
        return signedIn(u);
    }

    /** MAuth with a new token (pl.wm.mobilneapi.data.user.User: id, name, email, token). */
    private JsonObject signedIn(User u) {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        String token = hex(bytes);
        tokens.put(token, u.id);
        return ok("user", json("id", u.id, "name", u.name, "email", u.email, "token", token));
    }

    private Object contact(Request r) throws Fail {
        Map<String, String> message = new LinkedHashMap<>(r.form());
        if (trim(message.get("text")).isEmpty()) throw fail("INVALID DATA", "Wpisz treść wiadomości.");
        Long userId = r.header("token") == null ? null : tokens.get(r.header("token"));
        message.put("uid", r.header("UID"));
        message.put("user_id", userId == null ? null : String.valueOf(userId));
        message.put("time", fmt(new Date()));
        contactMessages.add(message);
        return ok();
    }

    private Object avatar(Request r) throws Fail {
        User u = user(r);
        byte[] image = firstMultipartPart(r.body, r.header("Content-Type"));
        if (image == null || image.length == 0) throw fail("INVALID DATA", "Nie przesłano pliku.");
        if (imageType(image) == null) throw fail("INVALID DATA", "Przesłany plik nie jest obrazem.");
        avatars.put(u.id, image);
        return ok();
    }

    /** /media/<size>/<path>: a stored avatar, else the placeholder (the content's image files are not here). */
    private Object media(Request r) {
        Matcher m = AVATAR_PATH.matcher(r.arg("path"));
        byte[] image = m.matches() ? avatars.get(Long.parseLong(m.group(1))) : null;
        Reply reply = new Reply();
        reply.body = image != null ? image : PLACEHOLDER_PNG;
        reply.type = imageType(reply.body);
        reply.headers.put("Cache-Control", "no-cache");
        return reply;
    }

    // ---- content: database version, list elements, votes ----

    private Object dbCheck(Request r) {
        return ok("db", json("version", num(db, "version", 1), "update", fmt(day(num(db, "updated_days", 0), "06:00")),
                "name", str(db, "name")), "font", font);
    }

    private Object listElements(Request r) throws Fail {
        long listId = r.longArg("list");
        if (!lists.containsKey(listId)) throw fail("NOT FOUND", "Nie ma takiej listy.");
        JsonArray elements = new JsonArray();
        for (JsonObject e : listElements) if (num(e, "list_id", -1) == listId) elements.add(e);
        return ok("list_elements", elements);
    }

    /**
     * One vote per device (and user) per list: the app's voting lists (voting 2) are single-choice. Answers the
     * votes of the list (what the app stores and reads) and, extra, "counts": {element id: votes}; a repeated vote
     * gets the same with status ERROR and code "VOTED ALREADY".
     */
    private Object vote(Request r) throws Fail {
        User u = user(r);
        Map<String, String> f = r.form();
        long listId = parseLong(f.get("list")), elementId = parseLong(f.get("element"));
        JsonObject list = lists.get(listId);
        if (list == null || !listHasElement(list, elementId)) throw fail("NOT FOUND", "Nie ma takiego elementu listy.");
        if (num(list, "voting", 0) != 2) throw fail("INVALID DATA", "Na tej liście nie można głosować.");
        String uid = r.header("UID");
        boolean already = false;
        for (Vote v : votes) already |= v.list_id == listId && (v.appuser_id == u.id || (uid != null && uid.equals(v.uid)));
        if (!already) addVote(nextVoteId, listId, elementId, u.id, uid, new Date());
        List<Vote> listVotes = new ArrayList<>();
        JsonObject counts = new JsonObject();
        for (Vote v : votes) {
            if (v.list_id != listId) continue;
            listVotes.add(v);
            String key = String.valueOf(v.list_element_id);
            counts.addProperty(key, counts.has(key) ? counts.get(key).getAsInt() + 1 : 1);
        }
        return with(already ? error("VOTED ALREADY", "Już głosowałeś") : ok(), "votes", listVotes, "counts", counts);
    }

    private boolean listHasElement(JsonObject list, long elementId) {
        for (JsonElement id : arr(list, "content_element_ids")) if (id.getAsLong() == elementId) return true;
        for (JsonObject e : listElements) {
            if (num(e, "id", -1) == elementId && num(e, "list_id", -1) == num(list, "id", 0)) return true;
        }
        return false;
    }

    private void addVote(long id, long listId, long elementId, long userId, String uid, Date time) {
        Vote v = new Vote();
        v.id = id;
        v.list_id = listId;
        v.list_element_id = elementId;
        v.appuser_id = userId;
        v.uid = uid;
        v.time = time;
        votes.add(v);
        nextVoteId = Math.max(nextVoteId, id + 1);
    }

    // ---- comments ----

    /**
     * The comments (deleted ones too, so that the app learns of it) of a module's item added or changed since the
     * time, oldest first. The app sends seconds (MObjects.getLastTimeStamp); millis are taken too; 0 = all.
     */
    private JsonObject commentsSince(String module, long itemId, long time) {
        long sinceSeconds = time > 100_000_000_000L ? time / 1000 : time;
        List<Comment> found = new ArrayList<>();
        for (Comment c : comments) {
            long changed = Math.max(c.added.getTime(), c.modified == null ? 0 : c.modified.getTime()) / 1000;
            if (c.module.equals(module) && c.item_id == itemId && (time <= 0 || changed >= sinceSeconds)) found.add(c);
        }
        found.sort(Comparator.comparing((Comment c) -> c.added).thenComparing(c -> c.id));
        return ok("comments", found);
    }

    /** Stores the comments sent (new ids; the author is the token's user); an author may also edit/delete his own. */
    private Object postComments(Request r) throws Fail {
        User u = user(r);
        String module = r.arg("mod");
        long itemId = r.longArg("item");
        int changed = 0;
        for (JsonObject sent : objects(r.json(), "comments")) {
            String text = trim(str(sent, "text"));
            int score = (int) Math.max(0, Math.min(5, num(sent, "score", 0)));
            Comment own = null;
            for (Comment c : comments) if (c.id == num(sent, "id", 0) && Long.valueOf(u.id).equals(c.appuser_id)) own = c;
            if (own != null) {
                if (!text.isEmpty()) own.text = text;
                own.score = score;
                own.deleted = (int) num(sent, "deleted", own.deleted);
                own.modified = new Date();
                changed++;
            } else if (!text.isEmpty()) {
                addComment(nextCommentId, module, itemId, u, text, score, new Date());
                changed++;
            }
        }
        if (changed == 0) throw fail("INVALID DATA", "Komentarz nie może być pusty.");
        return commentsSince(module, itemId, r.longArg("time"));
    }

    private void addComment(long id, String module, long itemId, User author, String text, int score, Date added) {
        Comment c = new Comment();
        c.id = id;
        c.app_id = appId;
        c.module = module;
        c.item_id = itemId;
        c.appuser_id = author == null ? null : author.id;
        c.author = c.appuser_name = author == null ? null : author.name;
        c.text = text;
        c.score = score;
        c.deleted = 0;
        c.added = c.modified = added;
        comments.add(c);
        nextCommentId = Math.max(nextCommentId, id + 1);
    }

    // ---- polls ----

    private Object polls(Request r) {
        JsonArray list = new JsonArray();
        for (Poll p : polls.values()) list.add(pollJson(p, r.header("UID"), false));
        return ok("polls", list);
    }

    /** Questions while the poll is open and this device has not filled it; results once it is done and shown. */
    private Object poll(Request r) throws Fail {
        Poll p = polls.get(r.longArg("id"));
        if (p == null) throw fail("NOT FOUND", "Nie ma takiej ankiety.");
        boolean done = isDone(p, r.header("UID"));
        return ok("poll", pollJson(p, r.header("UID"), true),
                "questions", !done && isOpen(p) ? questions(p, false) : new JsonArray(),
                "results", done && !new Date().before(p.show) ? questions(p, true) : new JsonArray());
    }

    /** Adds the answers sent (PollResponse) and answers MPollResults computed from all answers so far. */
    private Object pollResult(Request r) throws Fail {
        JsonObject sent = r.json();
        Poll p = polls.get(num(sent, "id", -1));
        if (p == null) throw fail("NOT FOUND", "Nie ma takiej ankiety.");
        if (!isOpen(p)) throw fail("CLOSED", "Ankieta jest zamknięta.");
        PollAnswers answers = parsePollAnswers(p, sent, r.header("UID"));
        if (answers.choices.isEmpty() && answers.texts.isEmpty()) throw fail("INVALID DATA", "Brak odpowiedzi.");
        pollAnswers.add(answers);
        return ok("results", questions(p, true));
    }

    private boolean isOpen(Poll p) {
        Date now = new Date();
        return p.active && !p.closed && !now.before(p.start) && now.before(p.finish);
    }

    /** "done" of the app's Poll: already filled from this device (a closed poll nobody here filled is unavailable). */
    private boolean isDone(Poll p, String uid) {
        for (PollAnswers a : pollAnswers) if (a.pollId == p.id && uid != null && uid.equals(a.uid)) return true;
        return false;
    }

    /** network/models/Poll. */
    private JsonObject pollJson(Poll p, String uid, boolean withQuestions) {
        return json("id", p.id, "name", str(p.def, "name"), "description", str(p.def, "description"),
                "start", fmt(p.start), "finish", fmt(p.finish), "show", fmt(p.show), "created", fmt(p.created),
                "active", p.active ? 1 : 0, "done", isDone(p, uid) ? 1 : 0,
                "questions", withQuestions ? questions(p, false) : null);
    }

    /**
     * network/models/Question list (Answer: id, poolQuestionId, answer, order, percent). With results, percent is
     * the share of the respondents to that question (multiselect: may add up to over 100), and fill questions list
     * the texts written (id 0), most frequent first.
     */
    private JsonArray questions(Poll p, boolean withResults) {
        JsonArray out = new JsonArray();
        int order = 0;
        for (JsonObject q : objects(p.def, "questions")) {
            long qid = num(q, "id", 0);
            int respondents = 0;
            Map<Long, Integer> counts = new HashMap<>();
            Map<String, Integer> texts = new HashMap<>();
            Map<String, String> spelling = new HashMap<>(); // the first spelling of a text, by its lower case
            for (PollAnswers a : withResults ? pollAnswers : Collections.<PollAnswers>emptyList()) {
                if (a.pollId != p.id || (!a.choices.containsKey(qid) && !a.texts.containsKey(qid))) continue;
                respondents++;
                for (Long id : a.choices.getOrDefault(qid, Collections.<Long>emptyList())) counts.merge(id, 1, Integer::sum);
                if (a.texts.containsKey(qid)) {
                    String key = a.texts.get(qid).toLowerCase(Locale.ROOT);
                    spelling.putIfAbsent(key, a.texts.get(qid));
                    texts.merge(key, 1, Integer::sum);
                }
            }
            JsonArray answers = new JsonArray();
            for (JsonObject a : objects(q, "answers")) {
                long aid = num(a, "id", 0);
                answers.add(json("id", aid, "poolQuestionId", qid, "answer", str(a, "answer"), "order", answers.size() + 1,
                        "percent", percent(counts.getOrDefault(aid, 0), respondents)));
            }
            List<String> written = new ArrayList<>(texts.keySet());
            written.sort(Comparator.comparing((String t) -> -texts.get(t)).thenComparing(t -> t));
            for (String t : written) {
                answers.add(json("id", 0, "poolQuestionId", qid, "answer", spelling.get(t), "order", answers.size() + 1,
                        "percent", percent(texts.get(t), respondents)));
            }
            out.add(json("id", qid, "pollId", p.id, "question", str(q, "question"), "type", str(q, "type"),
                    "order", ++order, "answers", answers));
        }
        return out;
    }

    private static float percent(int count, int of) {
        return of == 0 ? 0 : Math.round(count * 1000f / of) / 10f;
    }

    /** PollResponse: questions [{id, answer_id: id | [ids]} | {id, answer_text}]; unknown questions and answers are dropped. */
    private PollAnswers parsePollAnswers(Poll p, JsonObject sent, String uid) {
        PollAnswers result = new PollAnswers();
        result.pollId = p.id;
        result.uid = uid;
        for (JsonObject qr : objects(sent, "questions")) {
            for (JsonObject q : objects(p.def, "questions")) {
                long qid = num(q, "id", 0);
                if (qid != num(qr, "id", -1)) continue;
                if ("fill".equals(str(q, "type"))) {
                    if (!trim(str(qr, "answer_text")).isEmpty()) result.texts.put(qid, trim(str(qr, "answer_text")));
                    continue;
                }
                JsonElement ids = qr.get("answer_id");
                Set<Long> sentIds = ids == null || ids.isJsonNull() ? Collections.<Long>emptySet()
                        : ids(ids.isJsonArray() ? ids.getAsJsonArray() : single(ids));
                List<Long> chosen = new ArrayList<>();
                for (JsonObject a : objects(q, "answers")) if (sentIds.contains(num(a, "id", 0))) chosen.add(num(a, "id", 0));
                if ("select".equals(str(q, "type")) && chosen.size() > 1) chosen = chosen.subList(0, 1);
                if (!chosen.isEmpty()) result.choices.put(qid, chosen);
            }
        }
        return result;
    }

    // ---- quests ----

    /** Stores the user's progress in a quest (MQuestsPoints; it replaces the previous one) and answers its record id. */
    private Object postQuestProgress(Request r) throws Fail {
        User u = user(r);
        JsonObject sent = r.json();
        long questId = num(sent, "id", -1);
        if (quest(questId) == null) throw fail("NOT FOUND", "Nie ma takiej gry.");
        return ok("result", json("id", saveProgress(u.id, questId, without(sent, "status", "errors")).id));
    }

    private Progress saveProgress(long userId, long questId, JsonObject data) {
        Progress p = progress.get(userId + ":" + questId);
        if (p == null) {
            p = new Progress();
            p.id = ++nextProgressId;
            p.userId = userId;
            p.questId = questId;
            progress.put(userId + ":" + questId, p);
        }
        p.data = data;
        p.updated = System.currentTimeMillis();
        return p;
    }

    /** MQuestsSync: the user's stored progress back, one QuestResponse per quest. */
    private Object questSync(Request r) throws Fail {
        User u = user(r);
        JsonArray results = new JsonArray();
        for (Progress p : progress.values()) {
            if (p.userId != u.id) continue;
            results.add(json("quest_id", p.questId, "startTime", p.data.get("startTime"), "endTime", p.data.get("endTime"),
                    "score", p.data.get("score"), "progress", p.data.get("progress"), "points", arr(p.data, "points"),
                    "answers", arr(p.data, "answers"), "badges", arr(p.data, "badges")));
        }
        return ok("results", results);
    }

    /**
     * MQuestsSummary over the active quests (or one quest): the user's stats and badges, the standings of all
     * players (by score, points, questions; ties: who got there first), and (extra key "suggested_point") the first
     * point the user has not reached yet.
     */
    private Object questsSummary(Request r) throws Fail {
        User u = user(r);
        List<JsonObject> scope = new ArrayList<>();
        if (r.arg("quest") != null) {
            JsonObject q = quest(r.longArg("quest"));
            if (q == null) throw fail("NOT FOUND", "Nie ma takiej gry.");
            scope.add(q);
        } else {
            for (JsonObject q : quests) if (num(q, "active", 1) == 1) scope.add(q);
            scope.sort(Comparator.comparingLong(q -> -num(q, "priority", 0)));
        }
        int totalPoints = 0, totalQuestions = 0, totalScore = 0;
        for (JsonObject q : scope) {
            totalPoints += arr(q, "points").size();
            for (JsonObject question : objects(q, "questions")) {
                int best = 0;
                for (JsonObject a : objects(question, "answers")) best = Math.max(best, (int) num(a, "score", 0));
                totalQuestions++;
                totalScore += best;
            }
        }
        Map<Long, Stat> stats = new HashMap<>();
        for (Progress p : progress.values()) {
            for (JsonObject q : scope) {
                if (num(q, "id", 0) != p.questId) continue;
                Stat s = stats.computeIfAbsent(p.userId, StandInServer::newStat);
                addProgress(s, q, p.data);
                s.lastUpdate = Math.max(s.lastUpdate, p.updated);
            }
        }
        List<Stat> standings = new ArrayList<>(stats.values());
        standings.sort(Comparator.comparingInt((Stat s) -> -s.score).thenComparingInt(s -> -s.points)
                .thenComparingInt(s -> -s.questions).thenComparingLong(s -> s.lastUpdate));
        JsonArray standingsJson = new JsonArray();
        for (Stat s : standings) {
            standingsJson.add(json("id", s.userId, "name", users.containsKey(s.userId) ? users.get(s.userId).name : "?",
                    "points", s.points, "score", s.score, "quests", s.quests, "questions", s.questions));
        }
        Stat mine = stats.containsKey(u.id) ? stats.get(u.id) : newStat(u.id);
        JsonObject suggested = null;
        for (JsonObject q : scope) {
            for (JsonObject point : objects(q, "points")) {
                if (suggested == null && !mine.reachedPoints.contains(num(point, "id", 0))) {
                    suggested = json("id", num(point, "id", 0), "quest_id", num(q, "id", 0), "name", str(point, "name"));
                }
            }
        }
        return ok("stats", json("badges", toArray(mine.badges.values()), "standing", standings.indexOf(mine) + 1,
                        "points", json("user", mine.points, "total", totalPoints),
                        "questions", json("user", mine.questions, "total", totalQuestions),
                        "quests", json("user", mine.quests, "total", scope.size()),
                        "score", json("user", mine.score, "total", totalScore)),
                "standings", standingsJson, "suggested_point", suggested);
    }

    private static Stat newStat(long userId) {
        Stat s = new Stat();
        s.userId = userId;
        return s;
    }

    /**
     * Adds one quest's progress: points reached, questions answered with their best score (a chosen answer {id}
     * scores its score; a written one {quest_question_id, quest_question_answer_mock_id, answer} scores if it equals
     * that answer, case aside), the quest finished (endTime or all points), badges (named from the quest's).
     */
    private void addProgress(Stat s, JsonObject quest, JsonObject data) {
        Set<Long> questPoints = ids(arr(quest, "points")), reached = ids(arr(data, "points"));
        reached.retainAll(questPoints);
        s.points += reached.size();
        s.reachedPoints.addAll(reached);
        Map<Long, Integer> best = new HashMap<>();
        for (JsonObject a : objects(data, "answers")) {
            for (JsonObject question : objects(quest, "questions")) {
                long qid = num(question, "id", 0);
                for (JsonObject def : objects(question, "answers")) {
                    int score = (int) num(def, "score", 0);
                    if (num(a, "id", -1) == num(def, "id", 0)) {
                        best.merge(qid, score, Math::max);
                    } else if (num(a, "quest_question_id", -1) == qid && num(a, "quest_question_answer_mock_id", -1) == num(def, "id", 0)) {
                        best.merge(qid, trim(str(a, "answer")).equalsIgnoreCase(str(def, "answer")) ? score : 0, Math::max);
                    }
                }
            }
        }
        s.questions += best.size();
        for (int score : best.values()) s.score += score;
        if (num(data, "endTime", 0) > 0 || (!questPoints.isEmpty() && reached.size() == questPoints.size())) s.quests++;
        for (JsonObject b : objects(data, "badges")) {
            JsonObject badge = json("id", num(b, "id", 0), "image", str(b, "image"));
            for (JsonObject def : objects(quest, "badges")) if (num(def, "id", 0) == num(b, "id", -1)) badge = def;
            s.badges.put(num(b, "id", 0), badge);
        }
    }

    private JsonObject quest(long id) {
        for (JsonObject q : quests) if (num(q, "id", -1) == id) return q;
        return null;
    }

    // ---- push ----

    private Object pushCommit(Request r) throws Fail {
        Map<String, String> commit = new LinkedHashMap<>();
        commit.put("app_id", String.valueOf(appId));
        commit.put("id", String.valueOf(r.longArg("id")));
        commit.put("uid", r.header("UID"));
        commit.put("time", fmt(new Date()));
        pushCommits.add(commit);
        return ok();
    }

    private Object pushRegister(Request r) throws Fail {
        Map<String, String> f = r.form(), registration = new LinkedHashMap<>();
        if (trim(f.get("uid")).isEmpty()) throw fail("INVALID DATA", "Brak identyfikatora urządzenia.");
        for (String k : new String[]{"uid", "type", "active", "appId", "categories", "application", "registrationId"}) {
            registration.put(k, f.get(k));
        }
        registration.put("time", fmt(new Date()));
        pushRegistrations.add(registration);
        return ok();
    }

    // ---- weather ----

    private static final int[] DAY_SYMBOLS = {1, 2, 2, 3, 3, 4, 4, 5, 9, 10, 15};
    private static final String[] CONDITIONS = {"", "Słonecznie", "Lekkie zachmurzenie", "Częściowe zachmurzenie",
            "Pochmurno", "Przelotny deszcz", "Przelotny deszcz z burzą", "Przelotny deszcz ze śniegiem", "Przelotny śnieg",
            "Lekki deszcz", "Deszcz", "Deszcz z burzą", "Deszcz ze śniegiem", "Śnieg", "Śnieg z burzą", "Mgła"};

    /**
     * MWeather of the nearest known place: every 3 hours from the current slot today for FORECAST_DAYS days, keyed
     * by date. Computed from the place: base (yearly mean) temperature + season + hour of day + the day's deviation;
     * one symbol per day ("SymbolN-day/-night" as WeatherIconMap reads them; day 8-20 h), snow for rain when cold.
     */
    private Object weather(Request r) throws Fail {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.arg("lat"));
            lng = Double.parseDouble(r.arg("lng"));
        } catch (NumberFormatException e) {
            throw fail("INVALID DATA", "Nieprawidłowe współrzędne.");
        }
        if (weatherPlaces.isEmpty()) throw fail("NOT FOUND", "Brak prognozy dla tego miejsca.");
        JsonObject place = weatherPlaces.get(0);
        for (JsonObject p : weatherPlaces) if (distance(lat, lng, p) < distance(lat, lng, place)) place = p;
        String name = str(place, "name");
        JsonObject forecast = new JsonObject();
        Calendar t = Calendar.getInstance(), end = Calendar.getInstance();
        int hourNow = t.get(Calendar.HOUR_OF_DAY);
        t.setTimeInMillis(midnight());
        t.set(Calendar.HOUR_OF_DAY, hourNow / 3 * 3);
        end.setTimeInMillis(midnight());
        end.add(Calendar.DAY_OF_MONTH, FORECAST_DAYS);
        for (; t.before(end); t.add(Calendar.HOUR_OF_DAY, 3)) {
            int dayOfYear = t.get(Calendar.DAY_OF_YEAR), hour = t.get(Calendar.HOUR_OF_DAY);
            // The forecast is synthetic, unlike a real weather service's, which comes from
            // meteorological data. Each day's temperature deviation (-2.0 to +2.0 °C), weather
            // symbol and wind are picked by mix() from the place name's hash, the year and the day
            // of year. A place and date therefore always get the same forecast, whatever the
            // actual weather.
            long daySeed = mix(name.hashCode() * 1000003L + t.get(Calendar.YEAR) * 1000L + dayOfYear);
            double dayMean = dbl(place, "base_temp", 8) - 9.5 * Math.cos(2 * Math.PI * (dayOfYear - 15) / 365.0)
                    + (Math.floorMod(daySeed, 41L) - 20) / 10.0;
            double temp = dayMean - 4 * Math.cos(2 * Math.PI * (hour - 3) / 24.0);
            int symbol = DAY_SYMBOLS[(int) Math.floorMod(daySeed >> 8, (long) DAY_SYMBOLS.length)];
            if (dayMean <= 1 && (symbol == 5 || symbol == 9 || symbol == 10)) symbol = symbol == 5 ? 8 : 13;
            forecast.add(fmt(t.getTime()), json("icon", "Symbol" + symbol + (hour >= 8 && hour < 20 ? "-day" : "-night"),
                    "temp", String.valueOf(Math.round(temp)), "wind", (1 + Math.floorMod(mix(daySeed + hour), 7L)) + " m/s",
                    "conditions", CONDITIONS[symbol]));
        }
        return ok("city", name, "weather", forecast);
    }

    private static double distance(double lat, double lng, JsonObject place) {
        double lat2 = dbl(place, "latitude", 0), dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(dbl(place, "longitude", 0) - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A fixed bit mixer (splitmix64's finalizer): the same forecast on every run for a place and day. */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    // ---- helpers ----

    /** The user of the header "token": none => ERROR; unknown => ERROR with the header "Token: invalid". */
    private User user(Request r) throws Fail {
        String token = r.header("token");
        if (token == null || token.isEmpty()) throw fail("LOGIN REQUIRED", "Zaloguj się, aby kontynuować.");
        Long id = tokens.get(token);
        if (id == null) throw new Fail(error("TOKEN INVALID", "Sesja wygasła, zaloguj się ponownie."), true);
        return users.get(id);
    }

    private User userByEmail(String email) {
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private User addUser(long id, String name, String email) {
        User u = new User();
        u.id = id;
        u.name = name;
        u.email = email;
        users.put(id, u);
        nextUserId = Math.max(nextUserId, id + 1);
        return u;
    }

    /** A JSON object of key/value pairs (values through Gson: dates in the app's format; null values left out). */
    private JsonObject json(Object... keysAndValues) {
        return with(new JsonObject(), keysAndValues);
    }

    private JsonObject with(JsonObject o, Object... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v != null) o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    /** MBase {"status": "OK"} with the given key/value pairs. */
    private JsonObject ok(Object... keysAndValues) {
        return with(json("status", "OK"), keysAndValues);
    }

    /** MBase {"status": "ERROR", "errors": [{"code", "message"}]}. */
    private JsonObject error(String code, String message) {
        JsonArray errors = new JsonArray();
        errors.add(json("code", code, "message", message));
        return json("status", "ERROR", "errors", errors);
    }

    private Fail fail(String code, String message) {
        return new Fail(error(code, message), false);
    }

    private Reply reply(JsonElement body, int code) {
        Reply r = new Reply();
        r.code = code;
        r.body = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** The day the data was loaded plus the offset, at HH:mm (null = 00:00). */
    private Date day(long offsetDays, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(loadDay);
        c.add(Calendar.DAY_OF_MONTH, (int) offsetDays);
        if (hhmm != null) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.split(":")[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hhmm.split(":")[1]));
        }
        return c.getTime();
    }

    private static long midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String fmt(Date d) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(d);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key, long def) {
        try {
            JsonElement e = o.get(key);
            return e == null || e.isJsonNull() ? def : e.getAsLong();
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double dbl(JsonObject o, String key, double def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsDouble();
    }

    private static JsonObject child(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(o, key)) if (e.isJsonObject()) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonArray toArray(Iterable<JsonObject> objects) {
        JsonArray a = new JsonArray();
        for (JsonObject o : objects) a.add(o);
        return a;
    }

    /** The ids in [id, ..] or [{id: ..}, ..]. */
    private static Set<Long> ids(JsonArray array) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement e : array) {
            try {
                ids.add(e.isJsonObject() ? num(e.getAsJsonObject(), "id", -1) : e.getAsLong());
            } catch (RuntimeException ignored) {
                // not an id
            }
        }
        return ids;
    }

    private static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys) copy.remove(k);
        return copy;
    }

    private long parseLong(String s) throws Fail {
        try {
            return Long.parseLong(trim(s));
        } catch (NumberFormatException e) {
            throw fail("INVALID DATA", "Nieprawidłowy identyfikator: " + s);
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String hash(String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The bytes of the first part of a multipart body: after its headers' blank line, up to CRLF--boundary. */
    private static byte[] firstMultipartPart(byte[] body, String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!m.find()) return null;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        int headersEnd = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start + delimiter.length);
        if (headersEnd < 0) return null;
        int end = indexOf(body, ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
        return Arrays.copyOfRange(body, headersEnd + 4, end < 0 ? body.length : end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The image type from the file's first bytes, or null if it is not a known image. */
    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "image/webp";
        if (b.length > 2 && b[0] == 'B' && b[1] == 'M') return "image/bmp";
        return null;
    }
}
