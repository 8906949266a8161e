/*
 * Saves game records through the content provider at GameDataProvider.GAME_INFO_URI, keyed by
 * game_id. Each save first works out a download status by hashing the game's ROM and INT files on
 * storage and comparing the hash with the ROM's md5. It then looks up the stored status. With no
 * row it inserts the full record, and with a row it changes only download_status.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sysato.game.GameDataProvider;
import com.sysato.service.types.GameResult.GameInfo;

import java.util.ArrayList;

/**
 * Static helpers that store game info through the game content provider.
 */
public final class GameDbUtil {

    /**
     * Column names this class works with: _id plus every column that insertGame fills.
     */
    private static final String[] PROJECTION = { "_id",
            "game_id", "game_name",
            "game_type", "logo_url",
            "description", "score",
            "score_count", "rom_name",
            "rom_url", "archive_0",
            "archive_1", "archive_2",
            "screenshots", "category_id",
            "category_name", "download_status"

    };

    /**
     * Checks the ROM files on storage against the checksum of the game's ROM.
     * 
     * @return 2 if the checksum matches, 0 otherwise.
     */
    private static int computeDownloadStatus(GameInfo game) {

        // Compute downloaded files
        String romName = game.rom.name;
        // Every file path is built from the same storage root and the ROM name, e.g. name "abc"
        // gives ROMs/abc.nes and INTs/abc.int, abc.int1 and abc.int2.
        String fileRom = DeviceStorage.getStoragePath() + "ROMs/" + romName + ".nes";
        String fileInt1 = DeviceStorage.getStoragePath() + "INTs/" + romName + ".int";
        String fileInt2 = DeviceStorage.getStoragePath() + "INTs/" + romName + ".int1";
        String fileInt3 = DeviceStorage.getStoragePath() + "INTs/" + romName + ".int2";

        // One hash is computed over all four files together, so a change in any one of them
        // changes the result.
        String md5 = Md5Util.md5Files(fileRom, fileInt1, fileInt2, fileInt3);

        // The comparison ignores case, so an upper-case and a lower-case hex digest of the same
        // bytes both give 2.
        return !md5.equalsIgnoreCase(game.rom.md5) ? 0 : 2;
    }

    /**
     * Join strings to one string, separated by "##".
     */
    private static String joinWithSeparator(String[] array) {
        // A null or empty array gives "".
        if (array == null || array.length <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // The first item is appended without a separator, so {"a","b","c"} gives "a##b##c" and
        // {"a"} gives "a".
        builder.append(array[0]);
        for (int i = 1; i < array.length; ++i) {
            builder.append("##").append(array[i]);
        }

        return builder.toString();
    }

    /**
     * Save or update a game.
     */
    public static void saveOrUpdateGame(Context context, GameInfo game) {
        // A null game does nothing.
        if (game != null) {
            // The status is computed before the lookup so that both the insert and the update
            // store the fresh value.
            game.downloadStatus = computeDownloadStatus(game);
            // A result of -1 means no row was found for this game_id or the query failed. Either
            // way the insert path is taken.
            int downloadStatus = queryDownloadStatus(context, game);
            if (downloadStatus < 0) {
                // Not found in DB, insert it.
                insertGame(context, game);
            } else {
                // Update DB record.
                updateDownloadStatus(context, game);
            }
        }
    }

    /**
     * Save or update games in DB.
     */
    public static void saveOrUpdateGames(Context context,
            ArrayList<GameInfo> games) {
        // Returns without any work when the list is null or AppConfig.externalMounted is false.
        if (games == null || !AppConfig.externalMounted) {
            return;
        }

        for (GameInfo game : games) {
            // Null entries in the list are skipped.
            if (game != null) {
                game.downloadStatus = computeDownloadStatus(game);
                int downloadStatus = queryDownloadStatus(context, game);
                if (downloadStatus < 0) {
                    // Not found in DB, insert it.
                    insertGame(context, game);
                } else {
                    // Update DB record.
                    updateDownloadStatus(context, game);
                }
            }
        }
    }

    /**
     * Query the game download status.
     * 
     * @return -1 if not found.
     */
    private static int queryDownloadStatus(Context context, GameInfo game) {
        // -1 is kept when there is no row or an exception is caught.
        int status = -1;
        try {
            String[] projection = {"download_status"};
            // The id is joined in directly, e.g. id 42 gives the selection "game_id=42".
            String selection = "game_id" + "=" + game.id;
            Cursor cursor = context.getContentResolver().query(
                    GameDataProvider.GAME_INFO_URI, projection,
                    selection, null, null);
            // Only the first matching row is read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int index = cursor
                        .getColumnIndexOrThrow("download_status");
                status = cursor.getInt(index);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Ignored.
        }
        return status;
    }

    private static void insertGame(Context context, GameInfo game) {
        if (game == null) {
            return;
        }

        String[] projection = { "game_id" };
        String selection = "game_id" + "=" + game.id;
        Cursor cursor = context.getContentResolver().query(
                GameDataProvider.GAME_INFO_URI, projection, selection, null,
                null);
        
        // Presence is checked again here, so a row that already exists is never inserted twice.
        boolean has = false;
        if (cursor != null && cursor.getCount() > 0) {
            has = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (!has) {
            ContentValues values = new ContentValues(
                    16);
            values.put("game_id", game.id);
            values.put("game_name", game.name);
            values.put("game_type", game.type);
            values.put("logo_url", game.logoUrl);
            values.put("description", game.description);
            values.put("score", game.score);
            values.put("score_count", game.scoreCount);
            // Rom info
            GameInfo.NesRom rom = game.rom;
            // With no ROM info, the rom and archive columns are simply left out of the inserted
            // row.
            if (rom != null) {
                values.put("rom_name", rom.name);
                values.put("rom_url", rom.url);
                values.put("archive_0", rom.archive0);
                values.put("archive_1", rom.archive1);
                values.put("archive_2", rom.archive2);
            }
            // String[] join with ##
            values.put("screenshots",
                    joinWithSeparator(game.screenshots));
            // Category
            values.put("category_id", game.category.id);
            values.put("category_name", game.category.name);
            // Download status.
            values.put("download_status", game.downloadStatus);
            context.getContentResolver().insert(
                    GameDataProvider.GAME_INFO_URI, values);
        }
    }

    
    private static void updateDownloadStatus(Context context, GameInfo game) {
        // Only download_status changes; every other stored field keeps its existing value.
        ContentValues values = new ContentValues(1);
        values.put("download_status", game.downloadStatus);

        ContentResolver contentResolver = context.getContentResolver();
        String selection = "game_id" + "=" + game.id;
        contentResolver.update(GameDataProvider.GAME_INFO_URI, values, selection,
                null);
    }
}
