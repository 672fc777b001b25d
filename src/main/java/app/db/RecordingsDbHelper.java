/*
 * Creates and versions the SQLite database recordings.db, with a media table that maps
 * auto-incrementing ids to file paths and a single settings table with auto_record, format and
 * bitrate columns.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class RecordingsDbHelper extends SQLiteOpenHelper {
    public RecordingsDbHelper(Context context) {
        super(context, "recordings.db", null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE media (media_id INTEGER PRIMARY KEY AUTOINCREMENT,media_file_path TEXT);");
        db.execSQL("CREATE TABLE settings (auto_record INTEGER,format INTEGER,bitrate INTEGER);");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("App DB", "Upgrading db from version " + oldVersion + " to " + newVersion);
        Log.d("App DB", "Deleting all data!");
        // Any version change drops both tables and rebuilds them empty through onCreate, so stored
        // paths and settings are lost.
        db.execSQL("DROP TABLE IF EXISTS media");
        db.execSQL("DROP TABLE IF EXISTS settings");
        onCreate(db);
    }
}
