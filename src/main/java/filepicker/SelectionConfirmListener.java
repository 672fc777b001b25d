/*
 * Confirms the multiple chooser: it closes the dialog and passes the adapter's selected files, in
 * reverse order, to the audio listener.
 */
package filepicker;

import android.content.DialogInterface;

import com.obsez.android.lib.filechooser.tool.DirAdapter;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.audio.handlers.AudioConverterPermissionCallback;

public final class SelectionConfirmListener implements DialogInterface.OnClickListener {
    public final AudioConverterPermissionCallback listener;

    public SelectionConfirmListener(AudioConverterPermissionCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DirAdapter adapter = ChooserDialogs.dirAdapter;
        if (adapter != null) {
            List<File> selected = adapter.getSelected();
            if (selected != null) {
                // Reverses the returned list in place, e.g. selections a, b, c arrive as c, b, a;
                // a null adapter or list passes nothing.
                Collections.reverse(selected);
                this.listener.addAudioFiles(selected);
            }
        }
    }
}
