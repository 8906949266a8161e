/*
 * Runs the same insert, type, query, update and delete sequence through the application's
 * ContentResolver over the game info table of GameDataProvider and the three tables of
 * UserDataProvider. roundTrip needs each table empty on entry, since it expects exactly two rows
 * after its inserts, and it leaves the table empty again.
 */
package com.sysato.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Inserts two rows into the table, then reads, changes and deletes the first by its own URI. */
    private void roundTrip(Uri table, String column, String type) {
        Uri first = resolver.insert(table, values(column, 1));
        Uri second = resolver.insert(table, values(column, 2));
        // An inserted row's URI is the table URI plus one last path segment, so cutting at the
        // last slash gives the table back.
        assertEquals(table, Uri.parse(first.toString().substring(0, first.toString().lastIndexOf('/'))));
        assertEquals("vnd.android.cursor.dir/" + type, resolver.getType(table));
        // The item type is checked only up to its 24-character vnd.android.cursor.item/ prefix.
        assertEquals("vnd.android.cursor.item/", resolver.getType(first).substring(0, 24));
        assertEquals(2, count(table, null));

        assertEquals(1, resolver.update(first, values(column, 7), column + "=?", new String[] { "1" }));
        // The first update moved the value from 1 to 7, so the same selection now matches nothing
        // and returns 0.
        assertEquals(0, resolver.update(first, values(column, 8), column + "=?", new String[] { "1" }));
        String eitherRow = column + "=1 or " + column + "=2";
        // The second row still holds 2 and matches the or-clause, while the first row now holds 7,
        // so a result of 0 shows the id condition is combined with the whole selection and not
        // just its first term.
        assertEquals("the id holds for the whole selection", 0, resolver.update(first, values(column, 8), eitherRow, null));
        assertEquals(0, count(first, eitherRow));
        assertEquals(0, resolver.delete(first, eitherRow, null));
        assertEquals(1, count(table, column + "=7"));
        Cursor row = resolver.query(first, new String[] { column }, null, null, null);
        row.moveToFirst();
        assertEquals(7, row.getInt(0));
        row.close();

        // A table URI with no selection updates both rows; afterwards the delete by id removes one
        // row and the table-wide delete removes the other.
        assertEquals(2, resolver.update(table, values(column, 9), null, null));
        assertEquals(1, resolver.delete(first, null, null));
        assertEquals(1, resolver.delete(table, null, null));
        assertEquals(0, count(table, null));
        try {
            // A path two segments past the table matches no known URI, so the provider must throw
            // IllegalArgumentException.
            resolver.query(Uri.withAppendedPath(table, "x/y"), null, null, null, null);
            fail("unknown URI");
        } catch (IllegalArgumentException expected) {
        }
        // Consecutive inserts must get consecutive ids.
        assertEquals(ContentUris.parseId(first) + 1, ContentUris.parseId(second));
    }

    private static ContentValues values(String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return values;
    }

    private int count(Uri uri, String selection) {
        Cursor cursor = resolver.query(uri, null, selection, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void gameDataProviderServesGameInfo() {
        roundTrip(GameDataProvider.GAME_INFO_URI, "download_status", "vnd.sysato.game.game_info");
    }

    @Test
    public void userDataProviderServesItsThreeTables() {
        String base = "content://" + UserDataProvider.AUTHORITY + "/";
        roundTrip(Uri.parse(base + "using_data"), "param_0", "vnd.sysato.kankan.using_data");
        roundTrip(Uri.parse(base + "message"), "status", "vnd.sysato.kankan.message");
        roundTrip(Uri.parse(base + "reward"), "opened", "vnd.sysato.game.reward");
    }
}
