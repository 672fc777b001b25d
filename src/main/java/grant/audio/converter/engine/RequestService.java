/*
 * Runs queued audio conversions one at a time inside a foreground service, reporting each one
 * through a notification and an in-app broadcast. onStartCommand goes into the foreground first
 * and, unless a request is already running, calls startNextRequest. That method pops the head of
 * the persisted queue, resets the per-request fields and runs it on a single-thread executor,
 * passing this service to the FFmpegKit log and statistics callbacks. updateStatus acts on the
 * shared status field: 1 updates progress, 4 records the output in the database, and 2 and 3
 * delete the partial output. Each end state then pulls the next entry; once the queue is empty the
 * status becomes 6 and the service stops.
 */
package grant.audio.converter.engine;

import debug.Debug;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import app.db.RecordingsDbHelper;
import app.ui.AudioEntry;
import app.ui.RequestReceiver;
import ui.StatisticsCallback;

import billing.AppHelper;

import queue.ConversionQueue;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import app.util.HandlerTask;

import app.util2.AppLinks;

import filepicker.FileInfo;

import grant.audio.converter.MainActivity;
import grant.audio.converter.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import app.util.Helpers;

public class RequestService extends Service {
  public final String durationPrefix = "Duration:";
  public final RequestReceiver cancelReceiver;
  public String
      outputPath;
  public String fileName;
  /**
   * Holds the last line that parseProgressTime accepted.
   */
  public String lastProgressLine = null;
  public boolean isDone = false;
  /**
   * Running total of parsed progress times for the current request; cleared per request in
   * startNextRequest.
   */
  public long processedMillis = 0;
  public long fileSize;
  public long totalDuration;
  public int progress;
  /**
   * As handled in updateStatus: 1 running, 4 finished and recorded, 2 and 3 ended with output
   * removed, 6 queue empty.
   */
  public int status;
  public NotificationManager notificationManager;
  public NotificationCompat.Builder notificationBuilder;
  public String requestType;

  public AppHelper mediaDbHelper;
  public DocumentFile documentFile;
  public long executionId;
  public static final int DEFAULT_STATE = 0;
  /**
   * In epoch seconds and static, so the throttle carries across service instances; starting at 1
   * lets the first update pass whenever the clock is past that second.
   */
  public static long lastUpdateTime = DEFAULT_STATE + 1;



  public RequestService() {
    // Status 1 with a null notificationBuilder is what onStartCommand reads as "nothing has run
    // yet".
    this.status = 1;
    this.outputPath = "";
    this.fileName = "";
    this.requestType = "";
    this.executionId = -1L;
    this.fileSize = 0L;
    this.totalDuration = 0L;
    this.progress = DEFAULT_STATE;
    notificationManager = null;
    notificationBuilder = null;
    mediaDbHelper = null;
    documentFile = null;
    cancelReceiver = new RequestReceiver(this, 0);
  }

  public final void updateStatus() {
    // Whole seconds: with lastUpdateTime 100, a call at 100.9 s gives 100 and is throttled, while
    // a call at 101.0 s syncs.
    long seconds = System.currentTimeMillis() / 1000L;
    // Updates go out at most once per second, and always once the request is done.
    boolean shouldSync = lastUpdateTime == DEFAULT_STATE || seconds - lastUpdateTime > DEFAULT_STATE;
    // Every status but 1 (working) always syncs, so the end of a request is never dropped by the
    // throttle.
    if (status != 1) {
      shouldSync = true;
    }
    if (status == 1) {
      // From API 33 posting needs the runtime permission; without it only the notification is
      // skipped and the broadcast below still goes out.
      boolean hasPermission = Build.VERSION.SDK_INT < 33 ||
          ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
              == PackageManager.PERMISSION_GRANTED;
      if (shouldSync && hasPermission) {
        notificationBuilder.setContentTitle(fileName);
        // Zero max and progress removes the progress bar, so the percentage is shown as text only.
        notificationBuilder.setProgress(DEFAULT_STATE, DEFAULT_STATE, false);
        notificationBuilder.setContentText(progress + "%");
        // Id 1 is the same id startForeground uses, so this replaces the foreground notification
        // instead of adding one.
        notificationManager.notify(1, notificationBuilder.build());
        lastUpdateTime = System.currentTimeMillis() / 1000L;
      }
    } else if (status == 4) {
      String defaultPath = FileInfo.path;
      // From Android 10 the saved value is the document URI, so documentFile must be set by then.
      String path = AppLinks.isBelowAndroid10() ? this.outputPath : this.documentFile.getUri().toString();
      AppHelper helper = mediaDbHelper;
      ContentValues values = new ContentValues();
      values.put("media_file_path", path);
      // Opens a writable database through the helper's owner, inserts one media row and closes it
      // again.
      helper.data = ((RecordingsDbHelper) helper.owner).getWritableDatabase();
      Debug.getInstance();
      ((SQLiteDatabase) helper.data).insert("media", null, values);
      helper.closeDatabase();
      Debug.getInstance();
      this.notificationManager.cancel(1);
    } else {
      // Statuses 3 and 2 both delete the partial output; from Android 10 this happens only if the
      // document exists and is readable and writable.
      if (status == 3) {
        if (AppLinks.isBelowAndroid10()) {
          File file = new File(this.outputPath);
          if (file.exists()) file.delete();
        } else {
          DocumentFile e;
          if (this.documentFile != null) {
            e = DocumentFile.fromSingleUri(this, this.documentFile.getUri());
            if (e.exists() && e.canRead() && e.canWrite()) {
              e.delete();
            }
          }
        }
        this.notificationManager.cancel(1);
      } else if (status == 2) {
        if (AppLinks.isBelowAndroid10()) {
          File file = new File(this.outputPath);
          if (file.exists()) file.delete();
        } else {
          DocumentFile e;
          if (this.documentFile != null) {
            e = DocumentFile.fromSingleUri(this, this.documentFile.getUri());
            if (e.exists() && e.canRead() && e.canWrite()) {
              e.delete();
            }
          }
        }
        this.notificationManager.cancel(1);
      }
    }
    // From 85% on, the broadcast ignores the throttle so the last steps reach listeners.
    if (shouldSync || this.progress >= 85) {
      Intent intent = new Intent();
      // Restricting the broadcast to this package keeps it inside the app.
      intent.setPackage(this.getPackageName());
      intent.setAction("audio.request.broadcast");
      intent.putExtra("AUDIO_WORKING",
          Helpers.statusName(status));
      intent.putExtra("AUDIO_BROADCAST_FILE_NAME", this.fileName);
      intent.putExtra("AUDIO_BROADCAST_DURATION", this.totalDuration);
      intent.putExtra("AUDIO_BROADCAST_SIZE", this.fileSize);
      intent.putExtra("AUDIO_BROADCAST_PROGRESS", this.progress);
      intent.putExtra("AUDIO_BROADCAST_REQUEST_TYPE", this.requestType);
      intent.putExtra("AUDIO_BROADCAST_EXECUTION_ID", this.executionId);
      this.sendBroadcast(intent);
      lastUpdateTime = System.currentTimeMillis() / 1000L;
    }
    // The ended request is reported above, before startNextRequest resets status to 1 or 6; the
    // nested updateStatus call then reports the next request or the empty queue.
    if (status == 4) {
      startNextRequest();
      this.updateStatus();
    } else if (status == 3 || status == 2) {
      startNextRequest();
    }
  }

  // Adds the time of an "HH:mm:ss.SS" line to the processed total.
  public final void parseProgressTime(String line) {
    if (line.contains(":")) {
      lastProgressLine = line;
      long newMillis = 0L;
      try {
        // Parsing in GMT makes the clock value equal elapsed time: "00:01:02.50" gives 62,050 ms,
        // because SS reads 50 as milliseconds. A parse failure leaves 0, so the line adds nothing.
        DateFormat formatter = new SimpleDateFormat("HH:mm:ss.SS");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        newMillis = formatter.parse(line).getTime();
      } catch (Exception ignored) {
      }
      processedMillis += newMillis;
    }
  }

  public final void startNextRequest() {
    // The head is removed and the shorter list saved before the request starts, so the stored
    // queue holds only waiting entries.
    ArrayList list = ConversionQueue.loadQueue(this);
    AudioEntry item;
    if (list.size() > 0) {
      item = (AudioEntry) list.get(0);
      list.remove(0);
      ConversionQueue.saveQueue(this, list);
    } else {
      item = null;
    }
    if (item != null) {
      // Every per-request field is reset so nothing from the previous conversion leaks into this
      // one's reports.
      status = 1;
      outputPath = "";
      fileName = "";
      requestType = "";
      this.documentFile = null;
      lastProgressLine = null;
      isDone = false;
      executionId = -1L;
      processedMillis = 0L;
      totalDuration = 0L;
      fileSize = 0L;
      progress = 0;
      notificationManager = (NotificationManager) getSystemService("notification");
      notificationBuilder = new NotificationCompat.Builder(this,
          "RequestServiceChannel");
      Intent intent = new Intent(this, MainActivity.class);
      intent.putExtra("RequestServiceChannel", "RequestServiceChannel");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // From API 31 a mutability flag is required; older versions get FLAG_ONE_SHOT.
      int i = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_ONE_SHOT;
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
          intent, i);
      notificationBuilder.setContentTitle(fileName).setContentText(progress
          + "%")
          .setSmallIcon(R.mipmap.ic_notification)
          .setAutoCancel(false).setOnlyAlertOnce(true).setContentIntent(pendingIntent);
      // A low-importance channel with sound, vibration, lights and badge turned off keeps frequent
      // progress updates quiet.
      if (Build.VERSION.SDK_INT >= 26) {
        String channelName = this.getString(R.string.app_name);
        NotificationChannel channel = new NotificationChannel("RequestServiceChannel", channelName,
            NotificationManager.IMPORTANCE_LOW);
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setShowBadge(false);
        this.notificationManager.createNotificationChannel(channel);
      }
      try {
        this.notificationManager.notify(1,
            this.notificationBuilder.build());
      } catch (Exception e) {
        // A failed notify is only logged; the conversion still starts.
        e.printStackTrace();
      }
      // These FFmpegKit callbacks are global, so each request replaces the ones set for the
      // previous request.
      FFmpegKitConfig.enableLogCallback(new AppHelper(this, item));
      FFmpegKitConfig.enableStatisticsCallback(new StatisticsCallback(this));
      ExecutorService service = Executors.newSingleThreadExecutor();
      Handler handler = new Handler(Looper.getMainLooper());
      // HandlerTask gets a main-looper Handler for posting back to the UI thread; shutdown lets
      // the submitted task finish, then releases the thread.
      service.execute(new HandlerTask(this, 10, item, handler));
      service.shutdown();
    } else {
      // With an empty queue the stored queue preferences are cleared and status 6 is reported
      // before the service leaves the foreground and stops.
      status = 6;
      AppLinks.putStringPreference(this, "TAG_REQUESTS", null);
      AppLinks.putIntPreference(this, "TAG_REQUESTS_SIZE", DEFAULT_STATE);
      updateStatus();
      stopForeground(true);
      stopSelf();
    }
  }

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public final void onCreate() {
    // From API 34, runtime-registered receivers must declare an export flag; only the app cancels.
    if (Build.VERSION.SDK_INT >= 34) {
      this.registerReceiver(cancelReceiver,
          new IntentFilter("AUDIO_BROADCAST_CANCEL_CONVERSION"), Context.RECEIVER_NOT_EXPORTED);
    } else {
      this.registerReceiver(cancelReceiver,
          new IntentFilter("AUDIO_BROADCAST_CANCEL_CONVERSION"));
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate.
    this.unregisterReceiver(cancelReceiver);
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    if (Build.VERSION.SDK_INT >= 26) {
      String channelName = this.getString(R.string.app_name);
      NotificationChannel channel = new NotificationChannel("RequestServiceChannel", channelName,
          NotificationManager.IMPORTANCE_LOW);
      getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
    int i = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_ONE_SHOT;
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
        new Intent(this, MainActivity.class), i);
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
        "RequestServiceChannel")
        .setContentTitle(this.getString(R.string.app_name))
        .setContentText("")
        .setSmallIcon(R.mipmap.ic_notification)
        .setContentIntent(pendingIntent);
    Notification notification = notificationBuilder.build();
    // From API 34 a foreground service type must be given at start.
    if (Build.VERSION.SDK_INT >= 34) this.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    else {
      this.startForeground(1, notification);
    }
    // A start while a request runs (status 1) only brings new queue entries; the running request
    // takes them when it ends.
    if (this.notificationBuilder == null || status != 1) {
      mediaDbHelper = new AppHelper(this);
      startNextRequest();
    }
    // 2 is START_NOT_STICKY: if the system kills the service, it is not restarted with a null
    // intent.
    return 2;
  }
}
