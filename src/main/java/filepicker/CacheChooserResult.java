package filepicker;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obsez.android.lib.filechooser.ChooserDialog;

import grant.audio.converter.R;

import java.io.File;

import app.ui.ConvertSettingsDialog;
import app.ui.OutputFolderPicker;
import app.util2.AppLinks;

public final class CacheChooserResult implements ChooserDialog.Result {
    public final OutputFolderPicker listener;

    public CacheChooserResult(OutputFolderPicker listener) {
        this.listener = listener;
    }

    @Override
    public final void onChoosePath(String path, File file) {
        String selectedPath = path.startsWith("file://") ? path.replace("file://", "") : path;
        ConvertSettingsDialog owner = this.listener.settingsDialog;
        owner.selectedPath = selectedPath;
        AppCompatDialog dialog = owner.dialog;
        if (dialog != null) {
            ((TextView) dialog.findViewById(R.id.selected_picture_path)).setText(owner.selectedPath);
        }
        // Uses the same key as the tree-picker result, so the latest pick from either wins.
        AppLinks.putStringPreference(owner.context, "CACHE_SELECTED_STORAGE_URI", owner.selectedPath);
    }
}
