/*
 * Holds two untyped slots, owner and data, whose meaning depends on the constructor used. With a
 * Context it reads, updates and deletes rows of the "media" table, opening a database into data
 * for each call and closing it afterwards. With an activity it keeps the storage volumes and
 * derives a starting document-tree Uri from one of them. As an FFmpeg log callback it feeds each
 * log line into a RequestService's progress state. Calling a method that does not match the
 * constructor fails with ClassCastException.
 */
package billing;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.ffmpegkit.Log;
import com.arthenica.ffmpegkit.LogCallback;

import debug.Debug;
import app.db.RecordingsDbHelper;
import app.ui.AudioEntry;
import grant.audio.converter.engine.RequestService;
import app.model.ConversionItem;

import java.util.ArrayList;
import java.util.List;

public final class AppHelper implements LogCallback
{
	/**
	 * Holds a RecordingsDbHelper, a list of StorageVolume, a RequestService, or a String read by
	 * PurchaseHolder, depending on how the object was built.
	 */
	public Object owner;
	/**
	 * Holds the SQLiteDatabase opened by the last media call, a StorageManager, an AudioEntry, or
	 * a Purchase.
	 */
	public Object data;

	public AppHelper(Object receiver, Object extras)
	{
		data = extras;
		owner = receiver;
	}

	public AppHelper()
	{
	}

	public AppHelper(Context context) {
		owner = new RecordingsDbHelper(context);
	}

	public AppHelper(AppCompatActivity activity) {
		StorageManager storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
		data = storageManager;

		// getStorageVolumes needs API 24, so on older devices owner stays null.
		if (Build.VERSION.SDK_INT >= 24) {
			owner = storageManager.getStorageVolumes();
		}
	}

	/**
	 * Casting null is allowed, so a helper whose data was never set skips the close.
	 */
	public void closeDatabase() {
		if ((SQLiteDatabase)data != null) {
			((SQLiteDatabase)data).close();
		}
	}

	/**
	 * Stores the item's path in the row whose media_id equals the item id, for example id 7
	 * becomes the argument "7".
	 */
	public void updateMedia(ConversionItem recordingItem) {
		ContentValues values = new ContentValues();
		values.put("media_file_path", recordingItem.path);
		data = ((RecordingsDbHelper)owner).getWritableDatabase();
		Debug.getInstance().getClass();
		((SQLiteDatabase)data).update("media", values, "media_id = ?", new String[]{"" + recordingItem.id});
		closeDatabase();
		Debug.getInstance().getClass();
	}

	public void deleteMedia(@NonNull ConversionItem recordingItem) {
		data = ((RecordingsDbHelper)owner).getWritableDatabase();
		Debug.getInstance().getClass();
		((SQLiteDatabase)data).delete("media", "media_id = ?", new String[]{"" + recordingItem.id});
		closeDatabase();
		Debug.getInstance().getClass();
	}

	/**
	 * Column 0 is read as the id and column 1 as the path, so the result depends on the table's
	 * column order; an empty table returns an empty list.
	 */
	public ArrayList<ConversionItem> getAllMedia() {
		ArrayList<ConversionItem> mediaItemList = new ArrayList<ConversionItem>();
		Debug.getInstance().getClass();
		data = ((RecordingsDbHelper)owner).getReadableDatabase();
		Cursor cursor = ((SQLiteDatabase)data).rawQuery("SELECT * FROM media",null);
		while (cursor.moveToNext()) {
			ConversionItem mediaItem = new ConversionItem();
			mediaItem.id = cursor.getInt(0);
			mediaItem.path = cursor.getString(1);
			mediaItemList.add(mediaItem);
		}
		cursor.close();
		closeDatabase();
		Debug.getInstance().getClass();
		return mediaItemList;
	}

	/**
	 * Selector 1 picks the first volume, and both 2 and 3 pick the second. Any other value, or too
	 * few volumes, returns null; with a single volume, selector 2 gives null.
	 */
	@Nullable
	public Uri getInitialStorageUri(int storageItem) {
		if (storageItem == 1) {
			if (((List)owner).size() > 0) {
				return getSdCard(0);
			}
		}
		else if (storageItem == 2) {
			if (((List)owner).size() > 1) {
				return getSdCard(1);
			}
		}
		else if (storageItem == 3) {
			if (((List)owner).size() > 1) {
				return getSdCard(1);
			}
		}
		return null;
	}

	/**
	 * Works only on API 29 and later, and returns null on older devices. It reads the initial-Uri
	 * extra from the volume's open-tree intent, rebuilds it from its string form, and returns it
	 * only when its authority is the external storage documents provider.
	 */
	@Nullable
	@SuppressLint("NewApi")
	private Uri getSdCard(int registeredCardNo) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			StorageVolume volume = ((List<StorageVolume>)owner).get(registeredCardNo);

			Intent intent = volume.createOpenDocumentTreeIntent();
			if ((intent != null) && intent.hasExtra("android.provider.extra.INITIAL_URI")) {
				BaseBundle extras = intent.getExtras();
				if (extras != null) {
					Object uri = extras.get("android.provider.extra.INITIAL_URI");

					if (uri != null) {
						String uriStr = uri.toString();

						if (uriStr != null) {
							uri = Uri.parse(uriStr);

							if (uri != null && "com.android.externalstorage.documents".equals(((Uri)uri).getAuthority())) {
								return (Uri)uri;
							}
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * The test on isDone runs before the line that sets it, so progress parsing starts with the
	 * line after the one containing durationPrefix, and only while lastProgressLine is null.
	 */
	@Override
	public final void apply(@NonNull Log log)
	{
		String message = log.getMessage();

		if (((AudioEntry)data).type != 2) {
			if (((RequestService)owner).isDone && ((RequestService)owner).lastProgressLine == null) {
				((RequestService)owner).parseProgressTime(message);
			}

			// For entries other than type 2, isDone is set only once, by the first matching line.
			if (!((RequestService)owner).isDone && message.contains(((RequestService)owner).durationPrefix)) {
				((RequestService)owner).isDone = true;
			}
		}
		else {
			if (((RequestService)owner).isDone && ((RequestService)owner).lastProgressLine == null) {
				((RequestService)owner).parseProgressTime(message);

			}

			// For type 2, each matching line clears lastProgressLine, so parsing starts again for
			// the next section of output.
			if (message.contains(((RequestService)owner).durationPrefix)) {
				((RequestService)owner).isDone = true;
				((RequestService)owner).lastProgressLine = null;
			}
		}
		// Runs after every log line, whichever branch was taken.
		if (((RequestService)owner).status == 1) {
			((RequestService)owner).updateStatus();
		}
	}
}
