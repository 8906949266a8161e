/*
 * Creates the SQLite database that stores activity records, each holding an activity name with
 * start and end times, in a single activities table.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ActivityDbHelper extends SQLiteOpenHelper
{

    ActivityDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        // super always receives a null factory and version 1, whatever the caller passes.
        super(context, name, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table activities(id integer not null primary key autoincrement,activity varchar(255),start_at integer unsigned not null,end_at integer unsigned not null)");
    }

    @Override
    public final void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
