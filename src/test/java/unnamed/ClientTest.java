/*
 * Tests the client's JSON parsers and its HTTP status handling. Every answer is read first into a
 * generic tree by JsonResponseParser, then mapped to a GameType by the type-specific parser. Each
 * fixture carries the UNKNOWN member, with nested arrays and objects, plus stray "x" fields, to
 * show unrecognised members of any shape are skipped. A throwaway HttpServer answers with the
 * status named in the request path, so the exception for each status can be checked through the
 * shared HttpApi.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.sysato.service.types.CoinBoard;
import com.sysato.service.types.GameCategories;
import com.sysato.service.types.GameResult;
import com.sysato.service.types.GameType;
import com.sysato.service.types.ServiceResult;
import com.sysato.service.types.SuperScoreBoard;
import com.sysato.service.types.TableInfo;
import com.sysato.service.types.VersionInfo;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {
    /**
     * The trailing comma lets it be spliced in before another member; arrays inside objects inside
     * arrays test skipping at depth.
     */
    private static final String UNKNOWN = "\"extra\":{\"a\":[1,{\"b\":2}]},";

    private static GameType parse(ResponseParser parser, String json) throws ApiException {
        return (GameType) parser.parse(JsonResponseParser.parse(new ByteArrayInputStream(json.getBytes())));
    }

    @Test
    public void parsersReadTheirAnswersAndSkipUnknownFields() throws Exception {
        CoinBoard coins = (CoinBoard) parse(new CoinBoardParser(), "{" + UNKNOWN + "\"status\":0,\"timestamp\":5,"
                + "\"data\":[{\"nickname\":\"Ben\",\"x\":[],\"coins\":30},{\"nickname\":\"Ann\",\"coins\":12}],"
                + "\"self\":{\"nickname\":\"Ann\",\"coins\":12,\"rank\":2,\"x\":{}}}");
        assertTrue(coins.isSuccess());
        assertEquals(5, coins.timestamp);
        assertEquals("Ben", coins.scores[0].username);
        assertEquals(12, coins.scores[1].coins);
        assertEquals(2, coins.myRank);
        // The top-level coins value comes from the self entry, not from the data list.
        assertEquals(12, coins.coins);

        SuperScoreBoard scores = (SuperScoreBoard) parse(new SuperScoreBoardParser(), "{\"status\":0," + UNKNOWN
                + "\"data\":[{\"nickname\":\"Ben\",\"stage\":3,\"score\":900,\"x\":1}],\"self\":{\"rank\":1}}");
        assertEquals("Ben", scores.scores[0].username);
        assertEquals(3, scores.scores[0].stage);
        // The score board keeps each score in the coins field.
        assertEquals(900, scores.scores[0].coins);
        assertEquals(1, scores.myRank);

        GameResult games = (GameResult) parse(new GameResultParser(), "{\"status\":0,\"data\":[{\"id\":31," + UNKNOWN
                + "\"name\":\"Super\",\"type\":1,\"logo_url\":\"l\",\"description\":\"d\",\"score\":4.5,\"score_count\":12,"
                + "\"rom\":{\"name\":\"CJMLA\",\"url\":\"u\",\"archive_0\":\"a0\",\"md5\":\"m\",\"x\":{\"y\":1}},"
                + "\"category\":{\"id\":1,\"name\":\"Action\",\"x\":2},\"screenshots\":[\"s1\",\"s2\"]}]}");
        GameResult.GameInfo game = games.games[0];
        assertEquals(31, game.id);
        assertEquals(4.5f, game.score, 0f);
        assertEquals("CJMLA", game.rom.name);
        // The archive_0 member maps to archive0.
        assertEquals("a0", game.rom.archive0);
        assertEquals("m", game.rom.md5);
        assertEquals("Action", game.category.name);
        assertArrayEquals(new String[] { "s1", "s2" }, game.screenshots);

        GameCategories categories = (GameCategories) parse(new GameCategoriesParser(), "{\"data\":[{\"id\":2," + UNKNOWN + "\"name\":\"Puzzle\"}]}");
        assertEquals(2, categories.categories[0].id);
        // With no status member, isSuccess is false even though the data was still parsed.
        assertFalse(categories.isSuccess());

        TableInfo table = (TableInfo) parse(new TableInfoParser(), "{\"status\":0,\"id\":5,\"user_id\":8," + UNKNOWN
                + "\"updated_at\":99,\"chat_enabled\":true,\"players\":[{\"user_id\":7,\"x\":0},{\"user_id\":8}],"
                + "\"data\":[{\"time\":98,\"sound_url\":\"http://s/1.mp3\",\"x\":[]}]}");
        assertEquals(5, table.id);
        assertEquals(8, table.userId);
        assertEquals(99, table.updatedAt);
        assertTrue(table.isChatEnabled());
        assertEquals(7, table.players[0].userId);
        assertEquals("http://s/1.mp3", table.chats[0].soundUrl);

        VersionInfo version = (VersionInfo) parse(new VersionInfoParser(), "{\"status\":0," + UNKNOWN
                + "\"version_code\":2,\"version_name\":\"2.0\",\"description\":\"new\",\"url\":\"/f.apk\",\"data\":[1]}");
        assertEquals(2, version.versionCode);
        assertEquals("/f.apk", version.url);

        assertTrue(parse(new ServiceResultParser(), "{\"data\":[{\"a\":1}]," + UNKNOWN + "\"status\":0}") instanceof ServiceResult);
    }

    @Test(expected = MalformedResponseException.class)
    public void nonObjectAnswerIsMalformed() throws Exception {
        // A top-level array instead of an object is rejected as malformed.
        parse(new ServiceResultParser(), "[{\"status\":0}]");
    }

    @Test
    public void httpErrorStatusesMapToTheirExceptions() throws Exception {
        // Port 0 lets the system pick a free port, read back when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A path such as "/404" becomes status 404; the body is always the success JSON, so
            // only the status decides the outcome.
            int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
            byte[] body = "{\"status\":0}".getBytes();
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        HttpApi api = ApiClient.getInstance().api;
        try {
            assertTrue(api.executeAndParse(api.buildGet(base + "200"), new ServiceResultParser()) instanceof ServiceResult);
            // assertSame on the class requires exactly ApiException for 400 and 404, not a
            // subclass.
            assertSame(ApiException.class, failure(api, base + "400").getClass());
            assertSame(UnauthorizedException.class, failure(api, base + "401").getClass());
            assertSame(ApiException.class, failure(api, base + "404").getClass());
            // 500 and 503 are told apart by their messages.
            assertEquals("Examplesoft is down. Try again later.", failure(api, base + "500").getMessage());
            assertEquals("Error connecting to Examplesoft: 503. Try again later.", failure(api, base + "503").getMessage());
            // If each unread answer kept its connection, repeated calls without a parser would
            // block waiting for one. The join with a 10-second limit followed by isAlive detects
            // that.
            Thread unparsed = new Thread(() -> {
                for (int i = 0; i < 3; i++) {
                    api.executeAndParse(api.buildGet(base + "200"), null);
                }
            });
            unparsed.start();
            unparsed.join(10000);
            assertFalse("answers taken without a parser give their connections back", unparsed.isAlive());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Posts to the URL and returns whatever it throws; a call that returns normally fails the
     * test, and the final return is never reached.
     */
    private static Exception failure(HttpApi api, String url) {
        try {
            api.executeAndParse(api.buildPost(url), new ServiceResultParser());
        } catch (Exception e) {
            return e;
        }
        fail("no exception for " + url);
        return null;
    }
}
