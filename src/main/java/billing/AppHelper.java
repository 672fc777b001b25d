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
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfm;
import com.google.android.gms.internal.play_billing.zzfy;
import com.google.android.gms.internal.play_billing.zzfz;

import debug.Debug;
import app.db.RecordingsDbHelper;
import app.ui.AudioEntry;
import grant.audio.converter.engine.RequestService;
import media.ConversionItem;
import queue.TaskQueue;
import tasks.AppConfig;
import tasks.ServiceHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * owner and data hold different types depending on the constructor. Each method casts them to the
 * types its own constructor stored, so using a method with another constructor's helper throws
 * ClassCastException.
 */
public final class AppHelper implements LogCallback
{
	public Object owner;
	public Object data;

	public AppHelper(int mode) {
		// Mode 6 keeps a map with no owner; any other mode links two tasks.
		if (mode != 6) {
			Task first = new Task(3);
			data = first;
			owner = new Task(first, 2);
			return;
		}
		data = new HashMap<>();
		owner = null;
	}

	public AppHelper(Object receiver, Object extras)
	{
		data = extras;
		owner = receiver;
	}

	public AppHelper()
	{
	}

	public AppHelper(TaskQueue queue) {
		owner = queue;
	}

	public AppHelper(@NonNull Context context, BillingUpdateListener listener, AppHelper helper) {
		data = context;
		owner = new BillingReceiver(this, listener, helper);
	}

	public AppHelper(Context context) {
		owner = new RecordingsDbHelper(context);
	}

	public AppHelper(AppCompatActivity activity) {
		StorageManager storageManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
		data = storageManager;

		// Below API 24 owner stays null.
		if (Build.VERSION.SDK_INT >= 24) {
			owner = storageManager.getStorageVolumes();
		}
	}

	public AppHelper(ServiceHost service, AppConfig config) {
		data = service;
		owner = config;
	}

	public void closeDatabase() {
		if ((SQLiteDatabase)data != null) {
			((SQLiteDatabase)data).close();
		}
	}

	public AppHelper(Context context, zzfm region) {
		owner = new EventLogger(context);
		data = region;
	}

	public void updateMedia(ConversionItem recordingItem) {
		ContentValues values = new ContentValues();
		values.put("media_file_path", recordingItem.filePath);
		// data is overwritten with the open database, which closeDatabase then closes.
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

	public ArrayList<ConversionItem> getAllMedia() {
		ArrayList<ConversionItem> mediaItemList = new ArrayList<ConversionItem>();
		Debug.getInstance().getClass();
		data = ((RecordingsDbHelper)owner).getReadableDatabase();
		Cursor cursor = ((SQLiteDatabase)data).rawQuery("SELECT * FROM media",null);
		while (cursor.moveToNext()) {
			ConversionItem mediaItem = new ConversionItem();
			// Columns are read by position, so this depends on the table's column order.
			mediaItem.id = cursor.getInt(0);
			mediaItem.filePath = cursor.getString(1);
			mediaItemList.add(mediaItem);
		}
		cursor.close();
		closeDatabase();
		Debug.getInstance().getClass();
		return mediaItemList;
	}

	@Nullable
	public Uri getInitialStorageUri(int storageItem) {
		// 1 selects the first volume; 2 and 3 both select the second. Returns null when there are
		// too few volumes.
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

	@Nullable
	@SuppressLint("NewApi")
	private Uri getSdCard(int registeredCardNo) {
		// Returns a URI only on Q and later, and only when its authority is the external storage
		// documents provider.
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

	@Override
	public final void apply(@NonNull Log log)
	{
		// Lines are parsed only after the marker line; the marker check follows the parse, so the
		// marker line itself is not parsed. With type 2, every later marker clears the result so
		// parsing starts again.
		String str = log.getMessage();

		if (((AudioEntry)data).type != 2) {
			if (((RequestService)owner).markerFound && ((RequestService)owner).result == null) {
				((RequestService)owner).parseLog(str);
			}

			if (!((RequestService)owner).markerFound && str.contains(((RequestService)owner).marker)) {
				((RequestService)owner).markerFound = true;
			}
		}
		else {
			if (((RequestService)owner).markerFound && ((RequestService)owner).result == null) {
				((RequestService)owner).parseLog(str);

			}

			if (str.contains(((RequestService)owner).marker)) {
				((RequestService)owner).markerFound = true;
				((RequestService)owner).result = null;
			}
		}
		// The status is checked after every line, so the stop happens on the first line that sees
		// status 1.
		if (((RequestService)owner).status == 1) {
			((RequestService)owner).stop();
		}
	}

	/**
	 * The region is optional. Any failure while building or logging is caught and reported, so
	 * this never throws.
	 */
	public final void logClientEvent(zzfb eventCode) {
		try {
			zzfy eventBuilder = zzfz.zzv();
			zzfm region = (zzfm) data;
			if (region != null)
				eventBuilder.zzk(region);
			eventBuilder.zzi(eventCode);

			((EventLogger)owner).log((zzfz) eventBuilder.zzc());
		} catch (Throwable ignored) {
			zzb.zzj("BillingLogger", "Unable to log.");
		}
	}

	public final void logPurchaseEvent(zzff event) {
		try {
			zzfy builder = zzfz.zzv();
			zzfm region = (zzfm) data;
			if (region != null)
				builder.zzk(region);
			builder.zzj(event);

			((EventLogger)owner).log((zzfz) builder.zzc());
		} catch (Throwable ignored) {
			zzb.zzj("BillingLogger", "Unable to log.");
		}
	}

	public final void unregisterReceiver() {
		BillingReceiver emitter = (BillingReceiver)owner;
		Context appCtx = (Context)data;
		// Clears the flag after unregistering, so a second call only logs.
		if (emitter.registered) {
			appCtx.unregisterReceiver((BillingReceiver) emitter.helper.owner);
			emitter.registered = false;
			return;
		}
		zzb.zzj("BillingBroadcastManager", "Receiver is not registered.");
	}
}
