/*
 * When the multiple chooser is dismissed, hands over the single entry in the shared selectedFiles
 * list if the adapter holds no selection.
 */
package filepicker;

import android.content.DialogInterface;

import com.obsez.android.lib.filechooser.tool.DirAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.audio.handlers.AudioConverterPermissionCallback;

public final class ChooserDismissListener implements DialogInterface.OnDismissListener {
    public final AudioConverterPermissionCallback listener;

    public ChooserDismissListener(AudioConverterPermissionCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DirAdapter adapter = ChooserDialogs.dirAdapter;
        List<File> selected;
        // A selection in the adapter is left to SelectionConfirmListener; e.g. with no adapter
        // selection, selectedFiles of size 1 is passed on, while size 0 or 2 passes nothing.
        boolean hasSelection = adapter != null && (selected = adapter.getSelected()) != null && selected.size() > 0;
        if (!hasSelection) {
            ArrayList selectedFiles = ChooserDialogs.selectedFiles;
            if (selectedFiles != null && selectedFiles.size() == 1) {
                this.listener.addAudioFiles(selectedFiles);
            }
        }
    }
}
