/*
 * Opens the gamedata.db SQLite database at schema version 2 and defines its single game_info
 * table. Each row holds one game's details, its ROM location, three archive slots and a download
 * status.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class GameDataDbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls onCreate when the database file does not exist, and onUpgrade when
     * the stored version is below 2.
     */
    public GameDataDbHelper(Context context) {
        super(context, "gamedata.db", null, 2);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE game_info (" +
                "_id INTEGER PRIMARY KEY," +
                "game_id INTEGER," +
                "game_name TEXT," +
                "game_type INTEGER," +
                "logo_url TEXT," +
                "description TEXT," +
                "score FLOAT," +
                "score_count INTEGER," +
                "rom_name TEXT," +
                "rom_url TEXT," +
                "archive_0 TEXT," +
                "archive_1 TEXT," +
                "archive_2 TEXT," +
                "screenshots TEXT," +
                "category_id INTEGER," +
                "category_name TEXT," +
                "download_status INTEGER" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the same CREATE TABLE statement as onCreate whatever oldVersion is; nothing is
        // dropped or migrated first.
        db.execSQL("CREATE TABLE game_info (" +
                "_id INTEGER PRIMARY KEY," +
                "game_id INTEGER," +
                "game_name TEXT," +
                "game_type INTEGER," +
                "logo_url TEXT," +
                "description TEXT," +
                "score FLOAT," +
                "score_count INTEGER," +
                "rom_name TEXT," +
                "rom_url TEXT," +
                "archive_0 TEXT," +
                "archive_1 TEXT," +
                "archive_2 TEXT," +
                "screenshots TEXT," +
                "category_id INTEGER," +
                "category_name TEXT," +
                "download_status INTEGER" +
                ");");
    }
}
