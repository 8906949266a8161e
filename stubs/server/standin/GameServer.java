package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the game's server, which can't be had here: one small in-memory HTTP server on
 * 127.0.0.1:80. The hosts file stubs/hosts points api.example, game-api.example and
 * downloads.example at it, so it answers every request the app makes, from what it is sent and
 * what it was started with. Players are told apart by their Client-UUid header.
 *
 * Every JSON answer is one envelope: {"status": 0, "timestamp": server time in ms, "data": [the
 * list], other fields}. Status 0 is success.
 *
 * Uploaded scores and coins come as "data": RSA blocks of 128 bytes in Base64, made with the
 * public half of the stand-ins' own key pair, which libqxgame hands out; the private half is here.
 */
public final class GameServer {
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAOhHQ9koRESiiiE+KQJR6vzguLW8R3UqxBLmIcxYqcdGi5ppZ8R/RmGXuA95mZliJW+7DxFsmlobNUZ/iBHy3GGXOgg4hwLiYUMkdYM41KLd1VA6WvEJROOcxVKeAV8k6grsOSbVOdcIaYraC1ikaPDne7AG08SeWHOlR/9aNBEPAgMBAAECgYEAyRFfpyyXI/67qZkgcLSuwOZanl70UHWLs3xpB3Y8yZbEpA7YV52BNFvcZfDySHdQRs7bdU7YsmVZEcS16iucHmvh9+FK1jHn6Mz6h6GiljMJQjx88ThoDVC0iGO6eWe87inLW0rA7m/Dlw7CedSgwESjYDXrMbNl1qmiMSMgCRECQQD/gl6NNYY/fPSsHeI3ApdQzcXohZlEkHu+b8Ls2VrbER2lHjTOjz+6ZOAs4UkBBkiSfPjoQ1f9ed2MmnQgofmXAkEA6Ll5LlPCTBtC6NVhllzegQrImSA9D8q4rzObz70Bk1LCzXfDXI1fIA20wqVhlc8gJGx81ryKXP6B9HKPykXjSQJBAOc9ZbUGq+jpfcYHhaOjhK5sjKBTyNJ0sIk5PIB+deutIdc97yzCGDro8LmtahSzSxrIX7xUtl2A3TFS16Zw8SECQQCvQg36T2WA/v6ybQ8itylxMHfEqTySye2vM0Rhe0rWcXr2VPywlF5Qu0GnW/hTYzonc/PHmxDv21Jujl+uylbRAkB2cQwArHyn9gcRJ4jVJrptgMSck2NDQBqnTWnH+ezINCNM3V9tpM2IFXtJxvncTF2XHumJpWadfnQxOkjFGGuz";

    private final HttpServer server;
    private final PrivateKey privateKey;

    /** The newest client version; its download is served under /files/. */
    public final int versionCode;
    public final String versionName;
    public final String description;
    public final List<JSONObject> games = new ArrayList<JSONObject>();
    /** Best score per player: nickname, stage, score. */
    public final Map<String, JSONObject> scores = new LinkedHashMap<String, JSONObject>();
    /** Coin count per player: nickname, coins. */
    public final Map<String, JSONObject> coins = new LinkedHashMap<String, JSONObject>();
    public final Map<Integer, Table> tables = new HashMap<Integer, Table>();
    public final List<byte[]> sounds = new ArrayList<byte[]>();
    /** Every row of every usage upload. */
    public final JSONArray clicks = new JSONArray();

    public static final class Table {
        public final int id;
        public final int[] players;
        public long updatedAt = System.currentTimeMillis();
        /** time and sound_url of each chat, oldest first, with the sender's Client-UUid. */
        public final List<JSONObject> chats = new ArrayList<JSONObject>();

        Table(int id, int[] players) {
            this.id = id;
            this.players = players;
        }
    }

    /**
     * Starts the server with the newest client version it reports and the tables it holds, each
     * an id followed by its players' user ids. Its game list holds CJMLA, whose ROM checksum is
     * taken from the app's assets.
     */
    public static GameServer start(int versionCode, String versionName, String description, int[]... tables) throws Exception {
        return new GameServer(versionCode, versionName, description, tables);
    }

    private GameServer(int versionCode, String versionName, String description, int[][] tableList) throws Exception {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.description = description;
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        for (int[] table : tableList) {
            int[] players = new int[table.length - 1];
            System.arraycopy(table, 1, players, 0, players.length);
            tables.put(table[0], new Table(table[0], players));
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(Files.readAllBytes(Paths.get("src/main/assets/CJMLA.nes")));
        md5.update(Files.readAllBytes(Paths.get("src/main/assets/CJMLA.int")));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format("%02x", b & 0xff));
        }
        games.add(new JSONObject().put("id", 31).put("name", "Super Marie").put("type", 1).put("competition", true)
                .put("description", "Run, jump and collect coins.").put("score", 4.5).put("score_count", 12)
                .put("rom", new JSONObject().put("name", "CJMLA").put("url", "/roms/CJMLA.nes").put("md5", hex.toString()))
                .put("category", new JSONObject().put("id", 1).put("name", "Action"))
                .put("screenshots", new JSONArray()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String player = exchange.getRequestHeaders().getFirst("Client-UUid");
            synchronized (this) {
                if (path.startsWith("/files/") || path.startsWith("/sounds/")) {
                    byte[] file = path.startsWith("/files/") ? ("installer of " + versionName).getBytes()
                            : sounds.get(Integer.parseInt(path.substring(8, path.indexOf('.'))));
                    reply(exchange, 200, file, "application/octet-stream");
                } else if (path.equals("/api/clients/version")) {
                    reply(exchange, envelope().put("version_code", versionCode).put("version_name", versionName)
                            .put("description", description).put("url", "/files/supermr-" + versionName + ".apk"));
                } else if (path.equals("/api/games")) {
                    reply(exchange, envelope().put("data", games(query)));
                } else if (path.equals("/api/games/UploadScore")) {
                    JSONObject score = decrypt(form(new String(body, StandardCharsets.UTF_8)).get("data"));
                    JSONObject best = scores.get(player);
                    if (best == null || best.getDouble("score") < score.getDouble("score")) {
                        scores.put(player, score);
                    }
                    reply(exchange, envelope());
                } else if (path.equals("/api/games/scoreboard")) {
                    List<String> ranked = ranked(scores, "score");
                    JSONArray data = new JSONArray();
                    for (String id : ranked) {
                        data.put(scores.get(id));
                    }
                    reply(exchange, envelope().put("data", data).put("self", new JSONObject().put("rank", ranked.indexOf(player) + 1)));
                } else if (path.equals("/api/games/coinboard")) {
                    coins.put(player, decrypt(form(new String(body, StandardCharsets.UTF_8)).get("data")));
                    List<String> ranked = ranked(coins, "coins");
                    JSONArray data = new JSONArray();
                    for (String id : ranked) {
                        data.put(coins.get(id));
                    }
                    JSONObject self = new JSONObject(coins.get(player).toString()).put("rank", ranked.indexOf(player) + 1);
                    reply(exchange, envelope().put("data", data).put("self", self));
                } else if (path.equals("/api/tables/UploadChatAudio")) {
                    Map<String, byte[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    Table table = tables.get(Integer.valueOf(new String(parts.get("table_id"), StandardCharsets.UTF_8)));
                    sounds.add(parts.get("audio"));
                    table.updatedAt = Math.max(System.currentTimeMillis(), table.updatedAt + 1);
                    table.chats.add(new JSONObject().put("time", table.updatedAt).put("sender", player)
                            .put("sound_url", "http://api.example/sounds/" + (sounds.size() - 1) + ".mp3"));
                    reply(exchange, envelope());
                } else if (path.startsWith("/api/tables/") && tables.containsKey(Integer.valueOf(path.substring(12)))) {
                    reply(exchange, table(tables.get(Integer.valueOf(path.substring(12))), Long.parseLong(query.get("timestamp")), player));
                } else if (path.equals("/api/clicks")) {
                    JSONArray rows = new JSONArray(inflate(body));
                    for (int i = 0; i < rows.length(); i++) {
                        clicks.put(rows.get(i));
                    }
                    reply(exchange, envelope());
                } else {
                    reply(exchange, 404, new byte[0], "text/plain");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, String.valueOf(e).getBytes(), "text/plain");
        }
    }

    private static JSONObject envelope() throws Exception {
        return new JSONObject().put("status", 0).put("timestamp", System.currentTimeMillis());
    }

    private JSONArray games(Map<String, String> query) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject game : games) {
            boolean category = query.get("category_id") == null
                    || game.getJSONObject("category").getInt("id") == Integer.parseInt(query.get("category_id"));
            if (category && (!"true".equals(query.get("competition")) || game.getBoolean("competition"))) {
                list.put(game);
            }
        }
        return list;
    }

    /** The table as the player sees it: the chats since the given time, but for the player's own. */
    private static JSONObject table(Table table, long since, String player) throws Exception {
        JSONArray players = new JSONArray();
        for (int userId : table.players) {
            players.put(new JSONObject().put("user_id", userId));
        }
        JSONArray chats = new JSONArray();
        for (JSONObject chat : table.chats) {
            if (chat.getLong("time") > since && !chat.optString("sender").equals(player)) {
                chats.put(new JSONObject(chat, new String[] { "time", "sound_url" }));
            }
        }
        return envelope().put("id", table.id).put("updated_at", table.updatedAt).put("chat_enabled", table.players.length > 1)
                .put("players", players).put("data", chats);
    }

    /**
     * The players' ids, highest value of the field first.
     */
    private static List<String> ranked(Map<String, JSONObject> entries, String field) {
        List<String> ids = new ArrayList<String>(entries.keySet());
        ids.sort((a, b) -> Double.compare(entries.get(b).optDouble(field), entries.get(a).optDouble(field)));
        return ids;
    }

    private JSONObject decrypt(String data) throws Exception {
        byte[] bytes = Base64.getMimeDecoder().decode(data);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i + 128 <= bytes.length; i += 128) {
            plain.write(cipher.doFinal(bytes, i, 128));
        }
        return new JSONObject(plain.toString("UTF-8"));
    }

    private static String inflate(byte[] body) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            out.write(buffer, 0, inflater.inflate(buffer));
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] nameValue = pair.split("=", 2);
                values.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return values;
    }

    /**
     * The parts of a multipart/form-data body by name.
     */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        byte[] boundary = ("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String marker = new String(boundary, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        for (String part : text.split(java.util.regex.Pattern.quote(marker))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String content = part.substring(headerEnd + 4, part.length() - 2);
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = input.read(buffer)) != -1;) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, JSONObject json) throws IOException {
        reply(exchange, 200, json.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // Each answer closes its connection, so a restarted server never meets a pooled one.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
