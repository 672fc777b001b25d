/*
 * Passes the path picked in a single-selection file chooser to the audio listener as a one-element
 * list of files.
 */
package filepicker;

import com.obsez.android.lib.filechooser.ChooserDialog;

import java.io.File;
import java.util.ArrayList;

import app.audio.handlers.AudioConverterPermissionCallback;

public final class AudioChooserResult implements ChooserDialog.Result {
    public final AudioConverterPermissionCallback listener;

    public AudioChooserResult(AudioConverterPermissionCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onChoosePath(String path, File file) {
        ArrayList files = new ArrayList<>();
        // The File is built from the path string; the File the chooser supplies is not used.
        files.add(new File(path));
        this.listener.addAudioFiles(files);
    }
}
