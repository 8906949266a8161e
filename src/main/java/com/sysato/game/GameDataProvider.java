/*
 * Exposes the game_info table of a local SQLite database through a content provider. One URI
 * addresses the whole table, and a URI ending in a numeric id addresses a single row. Each
 * operation matches the URI and gets a database from the helper created in onCreate. For
 * single-row URIs it places an _id test ahead of the caller's selection. Unknown URIs throw
 * IllegalArgumentException, and only the whole-table URI accepts inserts.
 */
package com.sysato.game;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import unnamed.GameDataDbHelper;

/**
 * 提供游戏数据的操作
 * 
 */
@SuppressWarnings("deprecation")
public class GameDataProvider extends ContentProvider{

    /**
     * game_info maps to GAME_INFO_DIR and game_info/<digits> to GAME_INFO_ITEM. Anything else
     * gives NO_MATCH and reaches the default branches.
     */
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int GAME_INFO_DIR = 1;
    private static final int GAME_INFO_ITEM = 2;
    public static final String AUTHORITIES = "com.sysato.game.gamedataprovider";
    public static final Uri GAME_INFO_URI = Uri.parse("content://"+AUTHORITIES+"/game_info");
    private GameDataDbHelper dbHelper;
    
    static {
        URI_MATCHER.addURI(AUTHORITIES, "game_info", GAME_INFO_DIR);
        URI_MATCHER.addURI(AUTHORITIES, "game_info/#", GAME_INFO_ITEM);
    }
    
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affectedRows;
        switch(URI_MATCHER.match(uri)){
            case GAME_INFO_DIR:
                affectedRows = db.delete("game_info", selection, selectionArgs);
                break;
            case GAME_INFO_ITEM:
                // Example: game_info/12 with selection name=? becomes _id=12 and (name=?). The
                // parentheses stop an OR in the caller's clause from escaping the id test.
                long id = ContentUris.parseId(uri);
                String where = "_id="+id;
                if(selection != null && !"".equals(selection)){
                    where = where + " and (" + selection + ")";
                }
                affectedRows = db.delete("game_info", where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI:"+uri);
        }
        return affectedRows;
    }

    /**
     * The directory and item types follow the platform's cursor.dir and cursor.item MIME
     * convention.
     */
    public String getType(Uri uri) {
        String mimeType;
        switch(URI_MATCHER.match(uri)){
            case GAME_INFO_DIR:
                mimeType = "vnd.android.cursor.dir/vnd.sysato.game.game_info";
                break;
            case GAME_INFO_ITEM:
                mimeType = "vnd.android.cursor.item/vnd.sysato.game.game_info";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI:"+uri);
        }
        return mimeType;
    }

    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri insertedUri = null;
        long id;
        switch(URI_MATCHER.match(uri)){
            case GAME_INFO_DIR:
                // Naming _id as the null-column hack lets an empty ContentValues still insert a
                // row. A -1 result becomes an SQLException; on success, observers of the new row's
                // URI are notified.
                id = db.insert("game_info", "_id", values);
                if(id < 0){
                    throw new SQLException("Failed to insert row into "+uri);
                }
                insertedUri = ContentUris.withAppendedId(GAME_INFO_URI, id);
                getContext().getContentResolver().notifyChange(insertedUri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI "+uri);
        }
        return insertedUri;
    }

    /**
     * Only builds the helper. Each operation asks it for a database when it runs.
     */
    public boolean onCreate() {
        dbHelper = new GameDataDbHelper(getContext());
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        switch(URI_MATCHER.match(uri)){
            case GAME_INFO_DIR:
                // The cursor is returned open, and the caller is responsible for closing it.
                cursor = db.query("game_info", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case GAME_INFO_ITEM:
                long id = ContentUris.parseId(uri);
                String where = "_id="+id;
                // Same id prefixing as in delete, except an empty selection is detected with
                // length() instead of equals.
                if(selection != null && selection.length() > 0){
                    where = where + " and (" + selection + ")";
                }
                cursor = db.query("game_info", projection, where, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI:"+uri);
        }
        return cursor;
    }

    /**
     * Unlike insert, update and delete send no change notification to observers.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affectedRows;
        switch(URI_MATCHER.match(uri)){
            case GAME_INFO_DIR:
                affectedRows = db.update("game_info", values, selection, selectionArgs);
                break;
            case GAME_INFO_ITEM:
                long id = ContentUris.parseId(uri);
                String where = "_id="+id;
                if(selection != null && !"".equals(selection)){
                    where = where+" and ("+selection+")";
                }
                affectedRows = db.update("game_info", values, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI:"+uri);
        }
        return affectedRows;
    }

}
