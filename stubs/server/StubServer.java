// Stand-in for the servers that the app calls and that cannot be had here: the radio API (at the
// api_host string), the bookmarks server, the current-song and last-tracks servers and the image
// host. JDK only; it answers on 127.0.0.1, https on 443 and http on 80, from data.txt and from what
// earlier calls stored. Run from the project's root after the build (which makes the key store):
//   java stubs/server/StubServer.java [target/stub/server.p12] [stubs/server/data.txt]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final String NO_ACCOUNT = "00000000-0000-0000-0000-000000000000";
    static final long SONG_SECONDS = 240;
    static final int LAST_TRACKS = 4;

    record Style(int id, int parentId, String name) {}
    record Station(String uid, String name, String stream, String page, String country, boolean featured,
                   List<String> styles, List<String[]> playlist) {}
    record Account(String email, String password, String uid, String first, String last) {}

    static final List<Style> styles = new ArrayList<>();
    static final List<Station> stations = new ArrayList<>();
    static final List<Account> accounts = new ArrayList<>();
    /** Favourite station UIDs by contact UID, and stored bookmark data by lower-case e-mail. */
    static final Map<String, LinkedHashSet<String>> favorites = new HashMap<>();
    static final Map<String, String> bookmarkData = new HashMap<>();
    static byte[] image;

    public static void main(String[] args) throws Exception {
        String keyStore = args.length > 0 ? args[0] : "target/stub/server.p12";
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data.txt");
        load(data);
        image = Files.readAllBytes(data.resolveSibling("placeholder.png"));

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : List.of(https, http)) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.out.println("StubServer ready");
    }

    static void load(Path data) throws Exception {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "style" -> styles.add(new Style(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]));
                case "station" -> stations.add(new Station(f[1], f[2], f[3], f[4], f[5], f[6].equals("1"),
                        List.of(f[7].split(";")),
                        List.of(f[8].split(";")).stream().map(s -> s.split("~")).collect(Collectors.toList())));
                case "account" -> {
                    accounts.add(new Account(f[1], f[2], f[3], f[4], f[5]));
                    if (!f[6].isEmpty()) bookmarkData.put(f[1].toLowerCase(), f[6]);
                }
                default -> throw new IllegalArgumentException("Unknown line: " + line);
            }
        }
    }

    static void handle(HttpExchange exchange) {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer = answer(path.toLowerCase(), q, body);
            byte[] bytes;
            if (answer == null && path.endsWith(".png")) {
                // Sent as plain bytes: the JDK's URL.getContent (which the app's image loading uses
                // under Robolectric) decodes image types itself, where Android's gives the stream.
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                bytes = image;
            } else if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                bytes = answer.getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static synchronized String answer(String path, Map<String, String> q, String body) {
        if (path.endsWith("/radio/getfeaturedradios")) {
            String country = q.getOrDefault("countrycode", "");
            return radios(stations.stream().filter(s -> s.featured() && (country.isEmpty() || s.country().equalsIgnoreCase(country))).toList());
        } else if (path.endsWith("/style/getparentstyles")) {
            return styles(0);
        } else if (path.endsWith("/style/getstyles")) {
            return styles(Integer.parseInt(q.getOrDefault("parentid", "-1")));
        } else if (path.endsWith("/radio/getradiosbystyle")) {
            String style = q.getOrDefault("styleid", "");
            return radios(stations.stream().filter(s -> s.styles().contains(style)).toList());
        } else if (path.endsWith("/radio/searchradios")) {
            String term = q.getOrDefault("q", "").toLowerCase().trim();
            return radios(stations.stream().filter(s -> !term.isEmpty() && s.name().toLowerCase().contains(term)).toList());
        } else if (path.endsWith("/contact/signin")) {
            return signIn(field(body, "email"), field(body, "password"));
        } else if (path.endsWith("/radio/getfavoritesradios")) {
            return favorites(q.getOrDefault("contactuid", ""));
        } else if (path.endsWith("/radio/addradiotofavorites") || path.endsWith("/radio/removeradiofromfavorites")) {
            String contact = q.getOrDefault("contactuid", "");
            String radio = q.getOrDefault("radiouid", "");
            if (accounts.stream().anyMatch(a -> a.uid().equals(contact)) && station(radio) != null) {
                LinkedHashSet<String> set = favorites.computeIfAbsent(contact, k -> new LinkedHashSet<>());
                if (path.endsWith("/radio/addradiotofavorites")) set.add(radio); else set.remove(radio);
            }
            return favorites(contact);
        } else if (path.endsWith("/bookmarks.php")) {
            String account = q.getOrDefault("account", "").toLowerCase();
            if ("SAVE".equals(q.get("action"))) {
                bookmarkData.put(account, params(body.trim()).getOrDefault("data", ""));
                return "DONE";
            }
            return bookmarkData.getOrDefault(account, "");
        } else if (path.endsWith("/currentsong.php")) {
            Station s = station(q.getOrDefault("id", ""));
            if (s == null) return null;
            String[] song = s.playlist().get(songIndex(s, 0));
            return "{\"title\":" + str(song[1]) + ",\"artist\":" + str(song[0]) + ",\"cover\":" + str(cover(song, 400)) + "}";
        } else if (path.endsWith("/track/getlasttracksbyradio")) {
            Station s = station(q.getOrDefault("radiouid", ""));
            if (s == null) return null;
            List<String> tracks = new ArrayList<>();
            for (int back = 1; back <= Math.min(LAST_TRACKS, s.playlist().size() - 1); back++) {
                String[] song = s.playlist().get(songIndex(s, back));
                tracks.add("{\"Artist\":" + str(song[0]) + ",\"Title\":" + str(song[1]) + ",\"Cover\":" + str(cover(song, 400)) + "}");
            }
            return "[" + String.join(",", tracks) + "]";
        }
        return null;
    }

    /** The playlist's song for the current time, or the one that played `back` songs before it. */
    static int songIndex(Station s, int back) {
        long slot = System.currentTimeMillis() / 1000 / SONG_SECONDS - back;
        return (int) Math.floorMod(slot, (long) s.playlist().size());
    }

    static String cover(String[] song, int size) {
        return "https://i3.radionomy.com/covers/" + size + "/" + (song[0] + "-" + song[1]).toLowerCase().replaceAll("[^a-z0-9]+", "-") + ".png";
    }

    static String signIn(String email, String password) {
        for (Account a : accounts) {
            if (a.email().equalsIgnoreCase(email) && a.password().equals(password)) {
                return "{\"UID\":" + str(a.uid()) + ",\"FirstName\":" + str(a.first()) + ",\"LastName\":" + str(a.last()) + "}";
            }
        }
        return "{\"UID\":" + str(NO_ACCOUNT) + ",\"Message\":" + str("Wrong e-mail or password.") + "}";
    }

    static String favorites(String contact) {
        return radios(favorites.getOrDefault(contact, new LinkedHashSet<>()).stream().map(StubServer::station).toList());
    }

    static Station station(String uid) {
        return stations.stream().filter(s -> s.uid().equals(uid)).findFirst().orElse(null);
    }

    static String radios(List<Station> list) {
        return list.stream().map(s -> "{\"UID\":" + str(s.uid()) + ",\"Name\":" + str(s.name()) + ",\"StreamUrl\":" + str(s.stream())
                + ",\"RadionomyWebsiteUrl\":" + str(s.page()) + "}").collect(Collectors.joining(",", "[", "]"));
    }

    static String styles(int parentId) {
        return styles.stream().filter(s -> s.parentId() == parentId).map(s -> "{\"ID\":" + s.id() + ",\"ParentID\":" + s.parentId()
                + ",\"Name\":" + str(s.name()) + ",\"ImageUrl\":" + str("https://i3.radionomy.com/styles/" + s.id() + ".png") + "}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    /** A string field of a flat JSON object. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : "";
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Query or form parameters, names in lower case. */
    static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8).toLowerCase(), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
