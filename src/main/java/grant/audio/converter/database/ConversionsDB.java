/*
 * Stores the paths of media files in an on-device SQLite database and reads, updates, inserts and
 * deletes them by row ID. A private SQLiteOpenHelper subclass builds the media and settings tables
 * on first open and rebuilds them when the version changes. Each public method opens its own
 * connection, runs one statement and closes it again, so callers never open or close anything
 * themselves. Around each statement it raises the shared in-use flag on DB and clears it after the
 * connection is closed.
 */
package grant.audio.converter.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import grant.audio.converter.engine.RequestService;
import grant.audio.converter.model.Media;
import grant.audio.converter.temp.DB;

import java.util.ArrayList;

public class ConversionsDB
{
  public static final String DB_ID = "recordings.db";
  public static final int DB_VERSION = 1;

  public static final String MEDIA_TABLE = "media";
  public static final String MEDIA_ID = "media_id";
  /**
   * Column indexes must follow the column order in CREATE_MEDIA_TABLE, because getMedias reads the
   * rows of SELECT * by position: media_id is column 0 and media_file_path is column 1.
   */
  public static final int MEDIA_ID_COL = 0;
  public static final String MEDIA_FILE_PATH = "media_file_path";
  public static final int MEDIA_FILE_PATH_COL = 1;

  public static final String SETTING_TABLE = "settings";
  public static final String AUTO_RECORD = "auto_record";
  /**
   * Positions of the settings columns as declared in CREATE_SETTING_TABLE; reordering that
   * statement requires changing these indexes too.
   */
  public static final int AUTO_RECORD_COL = 0;
  public static final String FORMAT = "format";
  public static final int FORMAT_COL = 1;
  public static final String BITRATE = "bitrate";
  public static final int BITRATE_COL = 2;

  public static final String CREATE_SETTING_TABLE = "CREATE TABLE " + SETTING_TABLE + " (" + AUTO_RECORD +
      " INTEGER," + FORMAT + " INTEGER," + BITRATE + " INTEGER);";

  public static final String DROP_SETTING_TABLE = "DROP TABLE IF EXISTS " + SETTING_TABLE;
  public static final String QUERY_SETTING_TABLE = "SELECT * FROM " + SETTING_TABLE;

  /**
   * AUTOINCREMENT makes SQLite assign media_id on insert, so insertMedia supplies only the path
   * and gets the new ID back.
   */
  public static final String CREATE_MEDIA_TABLE = "CREATE TABLE " + MEDIA_TABLE + " (" + MEDIA_ID +
      " INTEGER PRIMARY KEY AUTOINCREMENT," + MEDIA_FILE_PATH + " TEXT);";
  public static final String DROP_MEDIA_TABLE = "DROP TABLE IF EXISTS " + MEDIA_TABLE;
  public static final String QUERY_MEDIA_TABLE = "SELECT * FROM " + MEDIA_TABLE;

  /**
   * Connection handle replaced by every open call and closed before each public method returns.
   */
  private SQLiteDatabase db;
  private ConversionsDB.DBHelper dbHelper;

  private static class DBHelper extends SQLiteOpenHelper
  {
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
      super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
      db.execSQL(CREATE_MEDIA_TABLE);
      db.execSQL(CREATE_SETTING_TABLE);
    }

    /**
     * Drops both tables and recreates them, so raising DB_VERSION discards every stored path and
     * setting.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
      Log.d("App DB", "Upgrading db from version " + oldVersion + " to " + newVersion);
      Log.d("App DB", "Deleting all data!");
      db.execSQL(DROP_MEDIA_TABLE);
      db.execSQL(DROP_SETTING_TABLE);
      onCreate(db);
    }
  }

  public ConversionsDB(Context context)
  {
    // The helper only records the name and version here; the database file is created, and
    // onCreate or onUpgrade run, on the first getReadableDatabase or getWritableDatabase call.
    dbHelper = new ConversionsDB.DBHelper(context, DB_ID, null, DB_VERSION);
  }

  private void openReadableDB()
  {
    db = dbHelper.getReadableDatabase();
  }

  private void openWriteableDB()
  {
    db = dbHelper.getWritableDatabase();
  }

  private void closeDB()
  {
    if(db != null)
      db.close();
  }

  /**
   * Returns every media row in table order as new Media objects, or an empty list when the table
   * has no rows.
   */
  public ArrayList<Media> getMedias()
  {
    ArrayList<Media> medias = new ArrayList<>();
    DB.instance().database_is_in_use = true;
    openReadableDB();
    Cursor cursor = db.rawQuery(QUERY_MEDIA_TABLE, null);
    while(cursor.moveToNext())
    {
      Media media = new Media();
      media.MEDIA_ID = cursor.getInt(MEDIA_ID_COL);
      media.MEDIA_FILE_PATH = cursor.getString(MEDIA_FILE_PATH_COL);
      medias.add(media);
    }
    if(cursor != null)
      cursor.close();
    closeDB();
    DB.instance().database_is_in_use = false;
    return medias;
  }

  /**
   * Rewrites the file path of the row whose media_id equals media.MEDIA_ID, bound as a string
   * argument; returns the number of rows changed, which is 0 when no row has that ID.
   */
  public long updateMedia(Media media)
  {
    ContentValues cv = new ContentValues();
    cv.put(MEDIA_FILE_PATH, media.MEDIA_FILE_PATH);

    String where = MEDIA_ID + " = ?";

    String[] whereArgs = {media.MEDIA_ID + ""};

    openWriteableDB();
    DB.instance().database_is_in_use = true;
    long rowCount = db.update(MEDIA_TABLE, cv, where, whereArgs);
    closeDB();
    DB.instance().database_is_in_use = false;

    return rowCount;
  }

  /**
   * Inserts the path and returns SQLite's new row ID, or -1 if the insert fails; the database is
   * closed before requestService is called, but the in-use flag stays set until handleRequest and
   * broadcast have both returned.
   */
  public long insertMedia(Media media, RequestService requestService)
  {
    ContentValues cv = new ContentValues();
    cv.put(MEDIA_FILE_PATH, media.MEDIA_FILE_PATH);

    openWriteableDB();
    DB.instance().database_is_in_use = true;
    long rowID = db.insert(MEDIA_TABLE, null, cv);
    closeDB();
    requestService.handleRequest();
    requestService.broadcast();
    DB.instance().database_is_in_use = false;

    return rowID;
  }

  /**
   * Deletes by media_id and returns the count of rows removed, 0 when the ID is absent.
   */
  public int deleteMedia(Media media)
  {
    String where = MEDIA_ID + " = ?";
    String[] whereArgs = {media.MEDIA_ID + ""};

    openWriteableDB();
    DB.instance().database_is_in_use = true;
    int rowCount = db.delete(MEDIA_TABLE, where, whereArgs);
    closeDB();
    DB.instance().database_is_in_use = false;
    return rowCount;
  }
}
