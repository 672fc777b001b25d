/*
 * Receives the results of the three document-picker launchers that StoragePicker registers and
 * routes each by the type it was built with: 0 for the single-file launcher, 2 for the
 * multiple-file launcher and 1 for the folder-tree launcher. A file result becomes a list of URI
 * strings. That list is handed to the picker's callback through a HandlerTask on a fresh
 * background thread, together with a Handler on the main looper. A folder result takes a
 * persistable permission and checks that the folder can be written. It then records the folder on
 * the settings dialog held by the picker's treeCallback and in preferences.
 */
package filepicker;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatDialog;
import androidx.documentfile.provider.DocumentFile;

import app.util.HandlerTask;

import grant.audio.converter.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.audio.handlers.AudioConverterPermissionCallback;
import app.ui.ConvertSettingsDialog;
import app.ui.OutputFolderPicker;
import app.util.MessageUtils;
import app.util2.AppLinks;

public final class ActivityResultHandler implements ActivityResultCallback {
    /**
     * Chooses the branch in onActivityResult; any value other than 0 or 1 takes the multiple-file
     * path.
     */
    public final int type;
    public final StoragePicker picker;

    public ActivityResultHandler(StoragePicker picker, int type) {
        this.type = type;
        this.picker = picker;
    }

    @Override
    public final void onActivityResult(Object o) {
        int type = this.type;
        StoragePicker picker = this.picker;
        switch (type) {
            case 0: {
                ActivityResult result = (ActivityResult) o;
                picker.getClass();
                // -1 is Activity.RESULT_OK; a cancelled picker returns another code and nothing is
                // done.
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // The single pick is wrapped in a one-element list so it reaches the
                            // callback in the same form as a multiple pick.
                            ArrayList list = new ArrayList<>();
                            list.add(uri.toString());
                            AudioConverterPermissionCallback callback = picker.callback;
                            if (callback != null) {
                                // A new single-thread executor is made per result; calling
                                // shutdown() right after execute lets the queued task finish and
                                // then ends the thread, so no executor outlives the result.
                                ExecutorService service = Executors.newSingleThreadExecutor();
                                Handler handler = new Handler(Looper.getMainLooper());
                                service.execute(new HandlerTask(callback, 11, list, handler));
                                service.shutdown();
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                ActivityResult result = (ActivityResult) o;
                picker.getClass();
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // Keeps only the read (1) and write (2) grant bits of the returned
                            // intent, the modes takePersistableUriPermission takes; e.g. returned
                            // flags 0x43, which include the persistable bit 0x40, become 3.
                            int flags = data.getFlags() & 3;
                            Context activity = picker.activity;
                            if (activity != null) {
                                // Persisting the grant keeps the tree URI usable across app
                                // restarts; if the call throws, the error is logged and the folder
                                // is still checked below.
                                try {
                                    activity.getContentResolver().takePersistableUriPermission(uri, flags);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            OutputFolderPicker treeCallback = picker.treeCallback;
                            if (treeCallback != null) {
                                ConvertSettingsDialog owner = treeCallback.settingsDialog;
                                DocumentFile folder = DocumentFile.fromTreeUri(owner.context, uri);
                                // Only a writable folder becomes the output location; otherwise
                                // selectedPath keeps its old value and a message is shown.
                                boolean canWrite = folder.canWrite();
                                Context context = owner.context;
                                if (canWrite) {
                                    // Stores the tree URI string under the same preference key
                                    // that CacheChooserResult fills with a plain file path, so
                                    // selectedPath may hold either form.
                                    owner.selectedPath = uri.toString();
                                    // The label shows only the folder's display name, e.g. a
                                    // folder named Music reads ".../Music/".
                                    AppCompatDialog dialog = owner.dialog;
                                    if (dialog != null) {
                                        ((TextView) dialog.findViewById(R.id.selected_picture_path))
                                                .setText(".../" + folder.getName() + "/");
                                    }
                                    AppLinks.putStringPreference(context, "CACHE_SELECTED_STORAGE_URI", owner.selectedPath);
                                } else {
                                    // The message is the app name and the prompt joined by one
                                    // space.
                                    MessageUtils.show(context,
                                            context.getString(com.karumi.dexter.R.string.app_name) + " "
                                            + context.getString(R.string.prompt_cannot_save_to_folder));
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                ActivityResult result = (ActivityResult) o;
                picker.getClass();
                if (result.getResultCode() == -1) {
                    Intent data = result.getData();
                    if (data != null) {
                        ArrayList list = new ArrayList<>();
                        // When ClipData is present its items are used and getData() is ignored;
                        // otherwise the single data URI is used.
                        ClipData clipData = data.getClipData();
                        if (clipData != null) {
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                // Null items and items without a URI are skipped, so the list can
                                // be shorter than getItemCount().
                                if (item != null) {
                                    Uri uri = item.getUri();
                                    if (uri != null) {
                                        list.add(uri.toString());
                                    }
                                }
                            }
                        } else {
                            Uri uri = data.getData();
                            if (uri != null) {
                                list.add(uri.toString());
                            }
                        }

                        AudioConverterPermissionCallback callback = picker.callback;
                        // Unlike the single-file branch, the callback runs even when no URI was
                        // found, and then receives an empty list.
                        if (callback != null) {
                            ExecutorService service = Executors.newSingleThreadExecutor();
                            Handler handler = new Handler(Looper.getMainLooper());
                            service.execute(new HandlerTask(callback, 11, list, handler));
                            service.shutdown();
                        }
                    }
                }
                return;
            }
        }
    }
}
