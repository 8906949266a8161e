/*
 * Opens userdata.db at schema version 4 with three tables: using_data for typed usage records,
 * message for dated messages with a status, and reward for level-gated items with an opened flag.
 * onUpgrade applies the steps for each old version in turn through switch fall-through.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class UserDataDbHelper extends SQLiteOpenHelper {

    public UserDataDbHelper(Context context) {
        // SQLiteOpenHelper runs onCreate for a new file and onUpgrade when the stored version is
        // below 4.
        super(context, "userdata.db", null, 4);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE using_data (" +
                "_id INTEGER PRIMARY KEY," +
                "type INTEGER," +
                "param_0 INTEGER," +
                "param_1 INTEGER," +
                "param_2 INTEGER," +
                "updated INTEGER" +
                ");");
        
        db.execSQL("CREATE TABLE message (" +
                "_id INTEGER PRIMARY KEY," +
                "id INTEGER," +
                "url TEXT," +
                "summary TEXT," +
                "content TEXT," +
                "created_at TEXT," +
                "expire_at TEXT," +
                "status INTEGER" +
                ");");
        
        db.execSQL("CREATE TABLE reward (" +
                "_id INTEGER PRIMARY KEY," +
                "id INTEGER," +
                "type INTEGER," +
                "name TEXT," +
                "min_level INTEGER," +
                "icon TEXT," +
                "file TEXT," +
                "opened INTEGER" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through. From version 1 or 2, the message table is created and then the
        // reward table is rebuilt; from version 3, only the reward table is rebuilt. Any other old
        // version runs onCreate.
        switch(oldVersion) {
          case 1:
          case 2:
              db.execSQL("CREATE TABLE message (" +
                      "_id INTEGER PRIMARY KEY," +
                      "id INTEGER," +
                      "url TEXT," +
                      "summary TEXT," +
                      "content TEXT," +
                      "created_at TEXT," +
                      "expire_at TEXT," +
                      "status INTEGER" +
                      ");");
          case 3:
              // Dropping first discards existing reward rows, so opened flags are not kept across
              // the upgrade.
              db.execSQL("DROP TABLE IF EXISTS reward" 
                      + ";");
              db.execSQL("CREATE TABLE reward (" +
                      "_id INTEGER PRIMARY KEY," +
                      "id INTEGER," +
                      "type INTEGER," +
                      "name TEXT," +
                      "min_level INTEGER," +
                      "icon TEXT," +
                      "file TEXT," +
                      "opened INTEGER" +
                      ");");
              
              // Records the new version explicitly once the upgrade steps have run.
              db.setVersion(newVersion);
              break;
          default:
              onCreate(db);
              break;
        }
    }
}
