/*
 * Responds to a yes/no result by letting the user choose an output folder for a
 * ConvertSettingsDialog's activity. When AppLinks.isBelowAndroid10() returns true, it opens a
 * directories-only ChooserDialog that starts at external storage. Otherwise it goes through the
 * activity's StoragePicker: it shows a list of storage locations when more than one label applies,
 * or launches the directory picker straight away. Each path registers a new OutputFolderPicker for
 * the same settings dialog as the follow-up, either wrapped in CacheChooserResult or stored in
 * treeCallback.
 */
package app.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util2.AppLinks;

import com.obsez.android.lib.filechooser.ChooserDialog;
import com.obsez.android.lib.filechooser.tool.DirAdapter;

import filepicker.CacheChooserResult;
import filepicker.ChoiceDialogClickListener;
import filepicker.ChooserCancelListener;
import filepicker.ChooserDialogs;
import filepicker.ResultCallback;
import filepicker.StoragePicker;

import grant.audio.converter.MainActivity;
import grant.audio.converter.R;

import java.util.ArrayList;
import java.util.List;

public final class OutputFolderPicker implements ResultCallback {

    public final ConvertSettingsDialog settingsDialog;

    public OutputFolderPicker(ConvertSettingsDialog convertSettingsDialog) {
        this.settingsDialog = convertSettingsDialog;
    }

    @Override // filepicker.ResultCallback
    public final void onResult(boolean accepted) {
        // A false result does nothing and shows no picker.
        if (accepted) {
            boolean useFileChooser = AppLinks.isBelowAndroid10();
            ConvertSettingsDialog settingsDialog = this.settingsDialog;
            if (useFileChooser) {
                MainActivity mainActivity = settingsDialog.activity;
                OutputFolderPicker outputFolderPicker = new OutputFolderPicker(settingsDialog);
                DirAdapter dirAdapter = ChooserDialogs.dirAdapter;
                // A destroyed activity cannot host the toast or the chooser, so the method stops
                // before either is shown.
                if (mainActivity.isDestroyed()) {
                    return;
                }
                Toast.makeText(mainActivity, mainActivity.getString(R.string.prompt_select_directory), 1).show();
                // A chosen path goes to CacheChooserResult, which wraps the new picker, and a
                // cancel goes to ChooserCancelListener with argument 1.
                new ChooserDialog(mainActivity, R.style.FileChooserStyle).withFilter(true, false, new String[0]).withStringResources(mainActivity.getString(R.string.select_output_folder), mainActivity.getString(R.string.select_folder), mainActivity.getString(R.string.cancel)).withStartFile(Environment.getExternalStorageDirectory().getAbsolutePath()).withChosenListener(new CacheChooserResult(outputFolderPicker)).withOnCancelListener(new ChooserCancelListener(1)).build().show();
                return;
            }
            StoragePicker storagePicker = settingsDialog.activity.fragmentAdapter;
            // treeCallback is set before any chooser opens, so it already points at a picker for
            // this settings dialog by the time the user can choose.
            storagePicker.treeCallback = new OutputFolderPicker(settingsDialog);
            AppCompatActivity appCompatActivity = storagePicker.activity;
            StorageManager storageManager = (StorageManager) appCompatActivity.getSystemService("storage");
            // getStorageVolumes needs API 24, so older releases get an empty list, which adds no
            // labels and falls through to launchDirectoryPicker.
            List<?> storageVolumes = Build.VERSION.SDK_INT >= 24 ? storageManager.getStorageVolumes() : new ArrayList<>();
            String[] stringArray = appCompatActivity.getResources().getStringArray(R.array.storage_options);
            ArrayList arrayList = new ArrayList();
            // Adds one label per volume, up to three, from storage_options positions 1 to 3;
            // position 0 is never used here. For example, two volumes add positions 1 and 2.
            if (storageVolumes.size() > 0) {
                arrayList.add(stringArray[1]);
            }
            if (storageVolumes.size() > 1) {
                arrayList.add(stringArray[2]);
            }
            if (storageVolumes.size() > 2) {
                arrayList.add(stringArray[3]);
            }
            // A single label leaves nothing to choose, so the list is skipped. With two or three
            // labels, ChoiceDialogClickListener handles both item clicks and cancel, told apart by
            // the arguments 1 and 0.
            if (arrayList.size() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
                builder.setTitle(R.string.select_output_folder);
                String[] items = (String[]) arrayList.toArray(new String[0]);
                builder.setItems(items, new ChoiceDialogClickListener(storagePicker, 1)).setPositiveButton(R.string.cancel, new ChoiceDialogClickListener(storagePicker, 0));
                Dialog dialog = builder.create();
                if (appCompatActivity.isDestroyed()) {
                    return;
                }
                dialog.show();
                return;
            }
            storagePicker.launchDirectoryPicker(1, false);
        }
    }
}
