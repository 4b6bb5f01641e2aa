/*
 * STAND-IN SERVER. This is not the app's real server, which cannot be had. It is a small working
 * substitute for local runs and tests, built on the JDK alone (com.sun.net.httpserver). It serves
 * its own small catalogue and keeps its counts in memory only, so every start begins at zero.
 *
 * Listens on http://127.0.0.1:8089 only (never on other interfaces). The app's string resources
 * name these paths:
 *   serv_url          POST /status         form: cat, sort
 *   latest_url        POST /latest         (body ignored)
 *   trending_url      POST /trending       form: sort
 *   rand_url          POST /random         (body ignored)
 *   favcount_url      POST /favcount       form: imagename
 *   downloadcount_url POST /downloadcount  form: imagename
 *   img_path          GET  /images/<id>.JPG        full image; each one served counts a view
 *   small_img_path    GET  /images/small/<id>.JPG  thumbnail (the same file); counts nothing
 * Form bodies are application/x-www-form-urlencoded (UTF-8); empty fields and a trailing '&', as
 * Volley sends them, are fine. The list endpoints answer a JSON array of
 * {"id": "<id>", "catname": "<category key>"} with both values as strings.
 *
 * Data: the folder given to start(Path) (main: first argument, default "stubs/server") holds
 * catalogue.tsv (id, category key, upload date YYYY-MM-DD, tab-separated; '#' starts a comment
 * line) and images/<id>.JPG for every id. Ids are plain numbers, because the app also tries
 * Integer.valueOf(id) as a bundled-resource fallback.
 *
 * Sort keys (the same meaning on /status, where they apply to the one category, and on /trending,
 * where they apply to every image):
 *   latest     newest upload date first (ties: higher id first). This "newest first" order is
 *              also the tie-break of every ranking below, and the fallback for a missing or
 *              unknown sort key.
 *   old        the exact reverse of latest: oldest upload date first.
 *   downloads  most downloads of all time first (POST /downloadcount).
 *   favorites  most favourites of all time first (POST /favcount).
 *   views      most views of all time first (full images served from /images/<id>.JPG).
 *   todays, weekly, monthly, 6months, yearly
 *              the "Todays/Weekly/Monthly/Six Months/Yearly Hit" entries of the app's menus: most
 *              hits within the period first, where a hit is any view, favourite or download of the
 *              image, and the period is since the start of today (server's local time zone), or
 *              the last 7, 30, 182 or 365 days up to now. They rank by what happened within the
 *              period, not by upload date; an image without hits in the period still appears,
 *              after those with hits, in newest-first order.
 * Every ranking lists all images of its scope, including those with no counts at all.
 * /latest lists every image newest first; /random every image in a new random order each time.
 * An unknown category on /status gives []. /favcount and /downloadcount add one event, stamped
 * with the current time, to a known image and answer {"id": ..., "favorites"|"downloads": n};
 * an unknown imagename gets 404 (a missing one 400) and counts nothing.
 *
 * Run from the project root:  mvn -q compile && java -cp target/classes server.StandInServer stubs/server
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.ToIntFunction;

public final class StandInServer {
    private static final String HOST = "127.0.0.1";
    private static final int PORT = 8089;
    private static final int MAX_BODY = 64 * 1024;

    private enum Kind { VIEW, FAVORITE, DOWNLOAD }

    private static final class Image {
        final String id;
        final String category;
        final LocalDate uploaded;
        final byte[] jpeg;

        Image(String id, String category, LocalDate uploaded, byte[] jpeg) {
            this.id = id;
            this.category = category;
            this.uploaded = uploaded;
            this.jpeg = jpeg;
        }
    }

    /** Newest upload first; same day: higher id first (ids are numeric, at most 9 digits). */
    private static final Comparator<Image> NEWEST_FIRST = Comparator
            .comparing((Image im) -> im.uploaded)
            .thenComparingLong(im -> Long.parseLong(im.id))
            .reversed();

    /** Catalogue in newest-first order, and id lookup. */
    private final List<Image> catalogue;
    private final Map<String, Image> byId = new HashMap<>();
    /** Event times per image and kind; guarded by synchronized (events). */
    private final Map<String, Map<Kind, List<Instant>>> events = new HashMap<>();
    private final Random random = new Random();

    private StandInServer(List<Image> images) {
        List<Image> sorted = new ArrayList<>(images);
        sorted.sort(NEWEST_FIRST);
        catalogue = Collections.unmodifiableList(sorted);
        for (Image im : sorted) {
            byId.put(im.id, im);
            Map<Kind, List<Instant>> perKind = new EnumMap<>(Kind.class);
            for (Kind k : Kind.values()) {
                perKind.put(k, new ArrayList<>());
            }
            events.put(im.id, perKind);
        }
    }

    /**
     * Loads the catalogue and images from dataDir, binds 127.0.0.1:8089 and returns the started
     * server. The caller stops it (server.stop(0)).
     */
    public static HttpServer start(Path dataDir) throws IOException {
        StandInServer state = new StandInServer(loadCatalogue(dataDir));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName(HOST), PORT), 0);
        server.createContext("/", ex -> send(ex, 404, "text/plain; charset=utf-8", "not found\n"));
        server.createContext("/status", state.post(state::status));
        server.createContext("/latest", state.post(state::latest));
        server.createContext("/trending", state.post(state::trending));
        server.createContext("/random", state.post(state::randomOrder));
        server.createContext("/favcount", state.post(form -> state.count(form, Kind.FAVORITE)));
        server.createContext("/downloadcount", state.post(form -> state.count(form, Kind.DOWNLOAD)));
        server.createContext("/images/", state::image);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Path dataDir = Paths.get(args.length > 0 ? args[0] : "stubs/server");
        start(dataDir);
        System.out.println("Stand-in server (not the real one) listening on http://" + HOST + ":" + PORT
                + "/ with data from " + dataDir.toAbsolutePath().normalize());
    }

    // ---- data -------------------------------------------------------------------------------

    private static List<Image> loadCatalogue(Path dataDir) throws IOException {
        Path file = dataDir.resolve("catalogue.tsv");
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (NoSuchFileException e) {
            throw new IOException("no catalogue at " + file.toAbsolutePath().normalize()
                    + " (give the data folder as the first argument, or run from the project root)", e);
        }
        List<Image> images = new ArrayList<>();
        Map<String, Boolean> seen = new HashMap<>();
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String where = file + ":" + (n + 1) + ": ";
            String[] f = line.split("\t");
            if (f.length != 3) {
                throw new IOException(where + "expected id<TAB>category<TAB>YYYY-MM-DD");
            }
            String id = f[0].strip();
            String category = f[1].strip();
            if (!id.matches("[0-9]{1,9}")) {
                throw new IOException(where + "id must be a number of at most 9 digits: " + id);
            }
            if (category.isEmpty()) {
                throw new IOException(where + "empty category");
            }
            if (seen.put(id, Boolean.TRUE) != null) {
                throw new IOException(where + "duplicate id " + id);
            }
            LocalDate uploaded;
            try {
                uploaded = LocalDate.parse(f[2].strip());
            } catch (DateTimeParseException e) {
                throw new IOException(where + "bad date " + f[2], e);
            }
            byte[] jpeg = Files.readAllBytes(dataDir.resolve("images").resolve(id + ".JPG"));
            images.add(new Image(id, category, uploaded, jpeg));
        }
        return images;
    }

    // ---- endpoints --------------------------------------------------------------------------

    private String status(Map<String, String> form) {
        String category = form.getOrDefault("cat", "");
        List<Image> matching = new ArrayList<>();
        for (Image im : catalogue) {
            if (im.category.equals(category)) {
                matching.add(im);
            }
        }
        return toJson(order(matching, form.get("sort")));
    }

    private String latest(Map<String, String> form) {
        return toJson(catalogue);
    }

    private String trending(Map<String, String> form) {
        return toJson(order(catalogue, form.get("sort")));
    }

    private String randomOrder(Map<String, String> form) {
        List<Image> shuffled = new ArrayList<>(catalogue);
        synchronized (random) {
            Collections.shuffle(shuffled, random);
        }
        return toJson(shuffled);
    }

    private String count(Map<String, String> form, Kind kind) {
        String id = form.get("imagename");
        if (id == null || id.isEmpty()) {
            throw new HttpError(400, "imagename is missing");
        }
        if (!byId.containsKey(id)) {
            throw new HttpError(404, "unknown image " + id);
        }
        int total;
        synchronized (events) {
            List<Instant> list = events.get(id).get(kind);
            list.add(Instant.now());
            total = list.size();
        }
        String field = kind == Kind.FAVORITE ? "favorites" : "downloads";
        return "{\"id\":" + quote(id) + ",\"" + field + "\":" + total + "}";
    }

    /** GET /images/<id>.JPG (counts a view) and /images/small/<id>.JPG (counts nothing). */
    private void image(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "GET");
                send(ex, 405, "text/plain; charset=utf-8", "use GET\n");
                return;
            }
            String rest = ex.getRequestURI().getPath().substring("/images/".length());
            boolean small = rest.startsWith("small/");
            if (small) {
                rest = rest.substring("small/".length());
            }
            Image im = rest.endsWith(".JPG") ? byId.get(rest.substring(0, rest.length() - 4)) : null;
            if (im == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such image\n");
                return;
            }
            if (!small) {
                synchronized (events) {
                    events.get(im.id).get(Kind.VIEW).add(Instant.now());
                }
            }
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            ex.sendResponseHeaders(200, im.jpeg.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(im.jpeg);
            }
        } finally {
            ex.close();
        }
    }

    // ---- ordering ---------------------------------------------------------------------------

    /** Orders images (given newest first) by a sort key, as described at the top of the file. */
    private List<Image> order(List<Image> newestFirst, String sort) {
        List<Image> out = new ArrayList<>(newestFirst);
        Instant now = Instant.now();
        switch (sort == null ? "" : sort) {
            case "old":
                Collections.reverse(out);
                return out;
            case "downloads":
                return rank(out, countsOf(out, new Kind[] {Kind.DOWNLOAD}, Instant.MIN, now));
            case "favorites":
                return rank(out, countsOf(out, new Kind[] {Kind.FAVORITE}, Instant.MIN, now));
            case "views":
                return rank(out, countsOf(out, new Kind[] {Kind.VIEW}, Instant.MIN, now));
            case "todays": {
                ZoneId zone = ZoneId.systemDefault();
                Instant startOfToday = LocalDate.now(zone).atStartOfDay(zone).toInstant();
                return rank(out, countsOf(out, Kind.values(), startOfToday, now));
            }
            case "weekly":
                return rank(out, countsOf(out, Kind.values(), now.minus(Duration.ofDays(7)), now));
            case "monthly":
                return rank(out, countsOf(out, Kind.values(), now.minus(Duration.ofDays(30)), now));
            case "6months":
                return rank(out, countsOf(out, Kind.values(), now.minus(Duration.ofDays(182)), now));
            case "yearly":
                return rank(out, countsOf(out, Kind.values(), now.minus(Duration.ofDays(365)), now));
            default: // "latest", missing or unknown
                return out;
        }
    }

    /** Events of the given kinds per image id with from <= time <= to. */
    private Map<String, Integer> countsOf(List<Image> images, Kind[] kinds, Instant from, Instant to) {
        Map<String, Integer> counts = new HashMap<>();
        synchronized (events) {
            for (Image im : images) {
                int n = 0;
                for (Kind k : kinds) {
                    for (Instant t : events.get(im.id).get(k)) {
                        if (!t.isBefore(from) && !t.isAfter(to)) {
                            n++;
                        }
                    }
                }
                counts.put(im.id, n);
            }
        }
        return counts;
    }

    /** Highest count first; List.sort is stable, so ties keep the incoming newest-first order. */
    private static List<Image> rank(List<Image> newestFirst, Map<String, Integer> counts) {
        ToIntFunction<Image> count = im -> counts.get(im.id);
        newestFirst.sort(Comparator.comparingInt(count).reversed());
        return newestFirst;
    }

    // ---- HTTP plumbing ----------------------------------------------------------------------

    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private interface FormEndpoint {
        String answer(Map<String, String> form);
    }

    /** Wraps a form endpoint: exact path, POST only, form parsing, JSON answer. */
    private HttpHandler post(FormEndpoint endpoint) {
        return ex -> {
            try {
                String context = ex.getHttpContext().getPath();
                if (!ex.getRequestURI().getPath().equals(context)) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found\n");
                } else if (!"POST".equals(ex.getRequestMethod())) {
                    ex.getResponseHeaders().set("Allow", "POST");
                    send(ex, 405, "text/plain; charset=utf-8", "use POST\n");
                } else {
                    String json = endpoint.answer(parseForm(readBody(ex)));
                    send(ex, 200, "application/json; charset=utf-8", json);
                }
            } catch (HttpError e) {
                send(ex, e.status, "application/json; charset=utf-8",
                        "{\"error\":" + quote(e.getMessage()) + "}");
            } catch (RuntimeException e) {
                send(ex, 500, "application/json; charset=utf-8",
                        "{\"error\":" + quote(String.valueOf(e)) + "}");
            } finally {
                ex.close();
            }
        };
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readNBytes(MAX_BODY + 1);
            if (body.length > MAX_BODY) {
                throw new HttpError(413, "request body too large");
            }
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** application/x-www-form-urlencoded; empty pairs are skipped, the first value of a name wins. */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                form.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, "malformed form field: " + pair);
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, String contentType, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String toJson(List<Image> images) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < images.size(); i++) {
            Image im = images.get(i);
            sb.append(i == 0 ? "" : ",")
                    .append("{\"id\":").append(quote(im.id))
                    .append(",\"catname\":").append(quote(im.category)).append('}');
        }
        return sb.append(']').toString();
    }

    /** A JSON string literal with quotes, backslashes and control characters escaped. */
    private static String quote(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}
