package filepicker;

import com.obsez.android.lib.filechooser.ChooserDialog;
import com.obsez.android.lib.filechooser.tool.DirAdapter;

import java.io.File;


/**
 * The multiple file chooser's hooks. Kind 10 keeps its list adapter in ChooserDialogs.dirAdapter,
 * whose ticked files the done button takes; kind 11 keeps a file chosen with a plain tap in
 * ChooserDialogs.selectedFiles, which its dismissal takes.
 */
public final class ChooserHooks implements ChooserDialog.AdapterSetter, ChooserDialog.Result {
    public final int kind;

    public ChooserHooks(int kind) {
        this.kind = kind;
    }

    @Override
    public final void apply(DirAdapter adapter) {
        ChooserDialogs.dirAdapter = adapter;
    }

    @Override
    public final void onChoosePath(String path, File file) {
        ChooserDialogs.selectedFiles.add(file);
    }
}
