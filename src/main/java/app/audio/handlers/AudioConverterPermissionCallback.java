/*
 * Handles a storage-permission result by running one of three follow-ups chosen by mode. Mode 2
 * imports the files the app was launched with. Mode 3 opens a storage chooser for audio files. Any
 * other mode opens the convert settings dialog. Launch-intent files either go straight to
 * AudioConverter.addFile (below Android 10) or are opened as DocumentFiles and handed to a
 * DocumentTask on a background executor. The chooser path creates new instances of this class in
 * modes 0 and 1, and onResult on either of them runs the settings-dialog branch; addAudioFiles
 * filters a list of files by extension into the shared AppState selection and refreshes the
 * converter list.
 */
package app.audio.handlers;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import com.obsez.android.lib.filechooser.tool.DirAdapter;

import app.util2.AppLinks;

import app.ui.ConvertSettingsDialog;
import app.ui.DismissListener;

import filepicker.ChoiceDialogClickListener;
import filepicker.ChooserDialogs;
import filepicker.ConfirmDialogClickListener;
import filepicker.PickMode;
import filepicker.ResultCallback;
import filepicker.StorageChoiceListener;
import filepicker.StoragePicker;

import grant.audio.converter.MainActivity;
import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import state.AppContext;
import state.AppState;
import app.util.DocumentTask;

public final class AudioConverterPermissionCallback implements ResultCallback {
    public final int mode;
    public final AudioConverter converter;

    public AudioConverterPermissionCallback(AudioConverter converter, int mode) {
        this.mode = mode;
        this.converter = converter;
    }

    @Override
    public final void onResult(boolean granted) {
        // A denied permission does nothing in any mode; even in mode 2 the activity stays open and
        // no file is read.
        switch (mode) {
            case 2:
                // Opens the files handed to the app through the launching intent
                if (granted) {
                    // Before Android 10 each URI string goes to addFile directly. From Android 10
                    // on, each URI is wrapped in a DocumentFile, checked, and queued on a
                    // DocumentTask.
                    if (AppLinks.isBelowAndroid10()) {
                        String[] audioExtensions = AudioConverter.audioExtensions;
                        converter.getClass();
                        Intent intent = AppContext.get().activity.getIntent();
                        boolean contains;
                        if (intent != null) {
                            if (intent.getClipData() == null) {
                                Uri uri = intent.getData();
                                // contains stays false when the intent carries no URI, so both a
                                // missing URI and a file that addFile rejects end in finish.
                                contains = uri != null && converter.addFile(uri.toString());
                                // clearIntent runs before any finish, whether or not the file was
                                // accepted.
                                AudioConverter.clearIntent();
                                if (uri == null) {
                                    AppContext.get().activity.finish();
                                }

                                if (!contains) {
                                    AppContext.get().activity.finish();
                                }
                            } else {
                                ClipData clip = intent.getClipData();
                                contains = false;
                                if (clip != null) {
                                    // Every clip item is passed to addFile, but contains keeps
                                    // only the result of the last non-null item. For example, if
                                    // the first of two items is accepted and the second rejected,
                                    // contains ends false and the activity finishes.
                                    for(int i = 0; i < clip.getItemCount(); ++i) {
                                        ClipData.Item item = clip.getItemAt(i);
                                        if (item != null) {
                                            Uri uri = item.getUri();
                                            contains = converter.addFile(uri.toString());
                                        }
                                    }
                                }

                                AudioConverter.clearIntent();
                                if (clip == null) {
                                    AppContext.get().activity.finish();
                                }

                                if (!contains) {
                                    AppContext.get().activity.finish();
                                }
                            }
                        }
                    } else {
                        Intent intent = AppContext.get().activity.getIntent();
                        // A SEND_MULTIPLE share carries its URIs in the EXTRA_STREAM list rather
                        // than in getData or the clip data.
                        if (intent != null && intent.getAction() != null && intent.getAction().equals("android.intent.action.SEND_MULTIPLE")) {
                            String[] audioExtensions = AudioConverter.audioExtensions;
                            converter.getClass();
                            ArrayList<Uri> uriList = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                            if (uriList != null) {
                                Iterator iterator = uriList.iterator();

                                while(iterator.hasNext()) {
                                    Uri uri = (Uri)iterator.next();
                                    DocumentFile file = DocumentFile.fromSingleUri(AppContext.get().activity, uri);
                                    // Only documents that exist and can be read are queued. Others
                                    // are skipped without finishing the activity, unlike in the
                                    // single-file branch below.
                                    if (file != null && file.exists() && file.canRead()) {
                                        // Each document gets its own single-thread executor.
                                        // shutdown lets the submitted task run to completion and
                                        // then ends the thread.
                                        ExecutorService exe = Executors.newSingleThreadExecutor();
                                        exe.execute(new DocumentTask(converter, file, 14));
                                        exe.shutdown();
                                        // After this, getData on the same intent returns null.
                                        intent.setData((Uri)null);
                                    }
                                }
                            }
                        } else {
                            String[] audioExtensions = AudioConverter.audioExtensions;
                            converter.getClass();
                            Intent data = AppContext.get().activity.getIntent();
                            if (data != null) {
                                Uri uri;
                                // Without clip data the URI comes from getData. With clip data the
                                // loop keeps the URI of the last non-null item, so with three
                                // items only the third is converted.
                                if (data.getClipData() == null) {
                                    uri = data.getData();
                                } else {
                                    ClipData clip = data.getClipData();
                                    uri = null;
                                    if (clip != null) {
                                        for(int i = 0; i < clip.getItemCount(); ++i) {
                                            ClipData.Item item = clip.getItemAt(i);
                                            if (item != null) {
                                                uri = item.getUri();
                                            }
                                        }
                                    }
                                }

                                // Each failed step (no URI, no DocumentFile, missing file,
                                // unreadable file) finishes the activity instead of queuing work.
                                if (uri != null) {
                                    DocumentFile file = DocumentFile.fromSingleUri(AppContext.get().activity, uri);
                                    if (file != null) {
                                        if (file.exists()) {
                                            if (file.canRead()) {
                                                ExecutorService exe = Executors.newSingleThreadExecutor();
                                                exe.execute(new DocumentTask(converter, file, 14));
                                                exe.shutdown();
                                                data.setData((Uri)null);
                                            } else {
                                                AppContext.get().activity.finish();
                                            }
                                        } else {
                                            AppContext.get().activity.finish();
                                        }
                                    } else {
                                        AppContext.get().activity.finish();
                                    }
                                } else {
                                    AppContext.get().activity.finish();
                                }
                            }
                        }
                    }
                }
                break;
            case 3:
                if (granted) {
                    if (AppLinks.isBelowAndroid10()) {
                        String[] audioExtensions = AudioConverter.audioExtensions;
                        converter.getClass();
                        MainActivity activity = AppContext.get().activity;
                        // A mode 0 instance: if onResult is called on it, it runs the default
                        // settings-dialog branch.
                        AudioConverterPermissionCallback callback = new AudioConverterPermissionCallback(converter, 0);
                        DirAdapter dirAdapter = ChooserDialogs.dirAdapter;
                        if (AppLinks.isBelowAndroid10()) {
                            String secondaryPath = null;
                            // The first returned storage root becomes secondaryPath. An empty list
                            // leaves it null, and the chooser then opens without a source dialog.
                            ArrayList storagePaths = AppLinks.getExternalStorageRoots(activity);
                            if (storagePaths.size() > 0) {
                                secondaryPath = (String) storagePaths.get(0);
                            }
                            if (secondaryPath == null) {
                                // Only the primary storage is present: browse it directly
                                ChooserDialogs.showMultipleChooser(activity, Environment.getExternalStorageDirectory().getAbsolutePath(), callback);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setTitle(R.string.select_file_source);
                                // The list entries come from storage_legacy. StorageChoiceListener
                                // gets the activity, the mode 0 callback and secondaryPath to act
                                // on the chosen entry; cancel goes to DismissListener mode 1.
                                builder.setItems(R.array.storage_legacy, new StorageChoiceListener(activity, callback, secondaryPath))
                                        .setPositiveButton(R.string.cancel, new DismissListener(1));
                                Dialog dialog = builder.create();
                                // The dialog is shown only while the activity is alive, since a
                                // destroyed activity has no window to attach it to.
                                if (!activity.isDestroyed()) {
                                    dialog.show();
                                }
                            }
                        }
                    } else {
                        String[] audioExtensions = AudioConverter.audioExtensions;
                        converter.getClass();
                        StoragePicker picker = AppContext.get().activity.fragmentAdapter;
                        PickMode pickMode = PickMode.MULTIPLE;
                        // The picker's callback is replaced by a mode 1 instance before the source
                        // dialog opens, so the picker reports to that instance.
                        picker.callback = new AudioConverterPermissionCallback(converter, 1);
                        AppCompatActivity pickerActivity = picker.activity;
                        StorageManager storageManager = (StorageManager) pickerActivity.getSystemService("storage");
                        // StorageManager.getStorageVolumes needs API level 24; below it no volume is counted.
                        int volumeCount = Build.VERSION.SDK_INT >= 24 ? storageManager.getStorageVolumes().size() : 0;
                        String[] storageOptions = pickerActivity.getResources().getStringArray(R.array.storage_options);
                        // One entry per available storage volume
                        ArrayList<String> options = new ArrayList<>();
                        // The first option is always listed, and each extra volume adds the next
                        // one, up to four entries. For example, two volumes give options 0, 1 and
                        // 2, and five volumes still give four entries. storage_options must
                        // therefore hold at least four strings.
                        options.add(storageOptions[0]);
                        if (volumeCount > 0) {
                            options.add(storageOptions[1]);
                        }
                        if (volumeCount > 1) {
                            options.add(storageOptions[2]);
                        }
                        if (volumeCount > 2) {
                            options.add(storageOptions[3]);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(pickerActivity);
                        builder.setTitle(R.string.select_file_source);
                        builder.setItems((CharSequence[]) options.toArray(new String[options.size()]),
                                new ConfirmDialogClickListener(picker, 0, pickMode, "audio/*")).setPositiveButton(R.string.cancel, new ChoiceDialogClickListener(picker, 2));
                        Dialog dialog = builder.create();
                        if (!pickerActivity.isDestroyed()) {
                            dialog.show();
                        }
                    }
                }
                break;
            default:
                // Reached by modes 0, 1 and every value other than 2 and 3, and only when granted.
                // AudioFinderCallback opens the same dialog with show(2).
                if (granted) {
                    ConvertSettingsDialog dialog = new ConvertSettingsDialog(AppContext.get().activity);
                    dialog.activity = AppContext.get().activity;
                    dialog.show(1);
                }
                break;
        }

    }

    // Keeps only the files with a supported audio extension
    public final void addAudioFiles(List<File> files) {
        // An empty list returns at once, without refreshing the converter list.
        if (files.size() != 0) {
            Iterator iterator = files.iterator();

            while(iterator.hasNext()) {
                File file = (File)iterator.next();
                boolean valid = false;

                // Only the first 14 entries of audioExtensions are checked, so the array needs at
                // least 14. The path is lowercased with the default locale, so the entries must be
                // lowercase: for example, /Music/Track.WAV becomes /music/track.wav and matches an
                // entry "wav".
                for(int i = 0; i < 14; ++i) {
                    String path = file.getAbsolutePath().toLowerCase(Locale.getDefault());
                    String[] audioExtensions = AudioConverter.audioExtensions;
                    if (path.endsWith("." + audioExtensions[i])) {
                        valid = true;
                    }
                }

                if (valid) {
                    // Matching files are appended to the shared selection by absolute path; all
                    // others are dropped.
                    AppState.get().selectedFiles.add(file.getAbsolutePath());
                }
            }

            String[] audioExtensions = AudioConverter.audioExtensions;
            // refreshList runs once after the whole list, even when no file matched.
            converter.refreshList(true);
        }

    }
}
