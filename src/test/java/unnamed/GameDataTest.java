package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTesting.until;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.sysato.game.GameDataProvider;
import com.sysato.game.MainActivity;
import com.sysato.game.util.InitChangeUtil;
import com.sysato.service.types.GameCategories;
import com.sysato.service.types.GameResult;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.GameServer;
import support.AppTesting;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // Runs before every test, because the tests read and set static fields such as
        // GameCache.entries and AppConfig.serviceAvailable, and those outlive a single test.
        AppTesting.freshProcess();
    }

    /**
     * Builds the smallest GameInfo the save calls get here. The name is always "Game " plus the
     * id, which status() checks to show that a later save left it alone. The ROM carries the given
     * name and checksum, and the category is an empty Category object.
     */
    private static GameResult.GameInfo game(int id, String rom, String md5) {
        GameResult.GameInfo game = new GameResult.GameInfo();
        game.id = id;
        game.name = "Game " + id;
        game.rom = new GameResult.GameInfo.NesRom();
        game.rom.name = rom;
        game.rom.md5 = md5;
        game.category = new GameCategories.Category();
        return game;
    }

    /**
     * Reads one game's row back through the provider using a selection argument. It fails unless
     * exactly one row matches, so a second save of the same id must update rather than insert. It
     * also fails if the stored name is no longer "Game <id>", and otherwise returns
     * download_status.
     */
    private int status(int gameId) {
        Cursor cursor = app.getContentResolver().query(GameDataProvider.GAME_INFO_URI, new String[] { "download_status", "game_name" },
                "game_id=?", new String[] { String.valueOf(gameId) }, null);
        assertEquals("one row for game " + gameId, 1, cursor.getCount());
        cursor.moveToFirst();
        int status = cursor.getInt(0);
        assertEquals("Game " + gameId, cursor.getString(1));
        cursor.close();
        return status;
    }

    @Test
    public void gamesAreStoredOnceWithTheStatusOfTheirFiles() throws Exception {
        ArrayList<GameResult.GameInfo> games = new ArrayList<GameResult.GameInfo>();
        // "00" can never equal a real 32-digit MD5, and nothing may be saved anyway while storage
        // is unmounted.
        games.add(game(31, "CJMLA", "00"));
        GameDbUtil.saveOrUpdateGames(app, games);
        // A null projection and a null selection count every row of the table.
        assertEquals("nothing is saved while storage is unmounted", 0, app.getContentResolver().query(GameDataProvider.GAME_INFO_URI, null, null, null, null).getCount());

        AppTesting.mountStorage(app);
        InitChangeUtil.init(app);
        // The expected checksum is one MD5 over the .nes bytes followed by the .int bytes, so
        // swapping the two updates would give another digest.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(Files.readAllBytes(Paths.get("src/main/assets/CJMLA.nes")));
        md5.update(Files.readAllBytes(Paths.get("src/main/assets/CJMLA.int")));
        // %02X writes each of the 16 digest bytes as two uppercase hex digits, so a byte of 10
        // becomes "0A" and the whole string is 32 characters long.
        StringBuilder hex = new StringBuilder();
        for (byte b : md5.digest()) {
            hex.append(String.format("%02X", b));
        }
        // Game 31 now carries the checksum of the stored CJMLA files and must show status 2. Game
        // 32 has the same checksum but names ROM "OTHER", so it stays at 0. Both status() calls
        // also prove that the second save updated game 31 instead of adding a row.
        games.set(0, game(31, "CJMLA", hex.toString()));
        games.add(game(32, "OTHER", hex.toString()));
        GameDbUtil.saveOrUpdateGames(app, games);
        assertEquals("downloaded", 2, status(31));
        assertEquals(0, status(32));

        // The file is opened in append mode, so the stored ROM keeps its bytes and gains one more.
        // That changes its MD5 without removing the file.
        try (FileOutputStream rom = new FileOutputStream(DeviceStorage.getStoragePath() + "ROMs/CJMLA.nes", true)) {
            rom.write(1);
        }
        // The name changes in the object, but status() still expects "Game 31": saveOrUpdateGame
        // is held to refreshing only the download status, here back to 0.
        games.get(0).name = "Renamed";
        GameDbUtil.saveOrUpdateGame(app, games.get(0));
        assertEquals("only the status changes", 0, status(31));
    }

    /**
     * Scans every broadcast the application has sent in this test and keeps the last one with the
     * get_game_cache action, or null if there is none.
     */
    private Intent fetched() {
        Intent done = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            done = "com.sysato.game.action.get_game_cache".equals(broadcast.getAction()) ? broadcast : done;
        }
        return done;
    }

    @Test
    public void fetchedGameListIsCachedAndLoadedAtRestart() throws Exception {
        AppTesting.mountStorage(app);
        // The connectivity broadcast has to leave AppConfig.serviceAvailable true once the looper
        // settles; the server starts only after that.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTesting.settle();
        assertTrue(AppConfig.serviceAvailable);
        GameServer server = GameServer.start(1, "1.0", "");
        try {
            ArrayList games = GameCache.getGames(app, 1, true);
            until("the game list", () -> games.size() == 1);
            assertEquals("CJMLA", ((GameResult.GameInfo) games.get(0)).rom.name);
            until("the get_game_cache broadcast", () -> fetched() != null);
            Intent done = fetched();
            assertTrue(done.getBooleanExtra("success", false));
            // The broadcast reports success and carries category 1 under the "gategory" extra.
            assertEquals(1, done.getIntExtra("gategory", -1));
            // The fetched list is written to AppConfig.downloadDir plus "_cache".
            File saved = new File(AppConfig.downloadDir + "_cache");
            until("the cache file", saved::exists);
            // Gives the work that created the file another 200 ms before the server stops.
            AppTesting.sleep(200);
        } finally {
            server.stop();
        }

        // Deleting every game row and replacing GameCache.entries leaves the cache file as the
        // only source, so the list below can come only from loadCache.
        app.getContentResolver().delete(GameDataProvider.GAME_INFO_URI, null, null);
        GameCache.entries = new Hashtable();
        GameCache.loadCache(app);
        // There is no wait here: after loadCache the list is already complete and holds game 31.
        // Loading must also have written that game back into the provider.
        ArrayList loaded = GameCache.getGames(app, 1, true);
        assertEquals(1, loaded.size());
        assertEquals(31, ((GameResult.GameInfo) loaded.get(0)).id);
        Cursor rows = app.getContentResolver().query(GameDataProvider.GAME_INFO_URI, null, "game_id=31", null, null);
        assertEquals("the loaded games are stored again", 1, rows.getCount());
        rows.close();
    }

    @Test
    public void visitsAreUploadedOnceADayAndThenCleared() throws Exception {
        GameServer server = GameServer.start(1, "1.0", "");
        try {
            // setup() takes MainActivity through create, start and resume while the server is
            // already up.
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // The launch's own upload ends before the visit is recorded, so only the next one sends it.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // getAllStackTraces returns a snapshot of the live threads, so this waits only for
                // UploadThreads that are already running.
                if (thread instanceof UploadThread) {
                    thread.join();
                }
            }
            SQLiteDatabase db = ClickUtils.getDatabase().getWritableDatabase();
            // A visit from 100 to 160, which the server must receive as exactly this row, with
            // end_at 160.
            ContentValues visit = new ContentValues();
            visit.put("activity", "GameActivity");
            visit.put("start_at", 100L);
            visit.put("end_at", 160L);
            db.insert("activities", null, visit);
            // Pausing and resuming asks for another upload, and only this one can carry the visit.
            main.pause().resume();
            until("the upload", () -> server.clicks.length() == 1);
            assertEquals("GameActivity", server.clicks.getJSONObject(0).getString("activity"));
            assertEquals(160, server.clicks.getJSONObject(0).getLong("end_at"));
            // The upload time appears in "tcclick.preferences" after sending, and the sent rows
            // are removed, so the table must count 0.
            until("the upload time", () -> app.getSharedPreferences("tcclick.preferences", 0).getLong("last_upload_time", 0) > 0);
            Cursor left = db.rawQuery("select count(*) from activities", null);
            left.moveToFirst();
            assertEquals("sent rows are deleted", 0, left.getInt(0));
            left.close();

            // The same visit is inserted again, now with an upload time set. Another pause and
            // resume must send nothing, leaving one row on the server.
            db.insert("activities", null, visit);
            main.pause().resume();
            AppTesting.settle();
            assertEquals("no second upload within a day", 1, server.clicks.length());
            main.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
