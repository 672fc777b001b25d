// Stand-in for the android-file-chooser library (com.obsez.android.lib.filechooser), which no
// registry serves: see README, "Stand-ins".
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import com.obsez.android.lib.filechooser.tool.DirAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A dialog that lists a folder through java.io.File. Tapping a folder opens it, ".." goes up.
 * Folder mode: the positive button chooses the open folder. File mode: tapping a file chooses it;
 * in multiple mode a long press ticks files, and a tap then ticks too.
 */
public class ChooserDialog {
    public interface Result {
        void onChoosePath(String dir, File dirFile);
    }

    public interface AdapterSetter {
        void apply(DirAdapter adapter);
    }

    private final Context context;
    private final int style;
    private boolean dirOnly;
    private boolean allowHidden;
    private String[] suffixes = new String[0];
    private String title;
    private String okText;
    private String cancelText;
    private File current;
    private boolean multiple;
    private AdapterSetter adapterSetter;
    private Result result;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;
    private DirAdapter adapter;
    private AlertDialog dialog;

    public ChooserDialog(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... suffixes) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        this.suffixes = suffixes;
        return this;
    }

    public ChooserDialog withStringResources(String title, String ok, String cancel) {
        this.title = title;
        this.okText = ok;
        this.cancelText = cancel;
        return this;
    }

    public ChooserDialog withStartFile(String path) {
        this.current = path == null ? null : new File(path);
        return this;
    }

    public ChooserDialog enableMultiple(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public ChooserDialog withAdapterSetter(AdapterSetter setter) {
        this.adapterSetter = setter;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog withNegativeButtonListener(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public ChooserDialog withOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public ChooserDialog withOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public ChooserDialog build() {
        if (current != null && current.isFile()) {
            current = current.getParentFile();
        }
        adapter = new DirAdapter(context);
        if (adapterSetter != null) {
            adapterSetter.apply(adapter);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, style)
                .setTitle(title)
                .setAdapter(adapter, null)
                .setPositiveButton(okText, (d, which) -> {
                    if (dirOnly && result != null && current != null) {
                        result.onChoosePath(current.getAbsolutePath(), current);
                    }
                })
                .setNegativeButton(cancelText, (d, which) -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(d, which);
                    } else {
                        d.cancel();
                    }
                });
        dialog = builder.create();
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnCancelListener(cancelListener);
        return this;
    }

    public AlertDialog show() {
        dialog.show();
        ListView list = dialog.getListView();
        list.setOnItemClickListener((parent, view, position, id) -> onTap(adapter.getEntry(position)));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            File file = adapter.getEntry(position);
            if (multiple && file.isFile()) {
                adapter.toggle(file);
                return true;
            }
            return false;
        });
        open(current);
        return dialog;
    }

    private void onTap(File file) {
        if (file.getName().equals("..")) {
            open(current.getParentFile());
        } else if (file.isDirectory()) {
            open(file);
        } else if (multiple && !adapter.getSelected().isEmpty()) {
            adapter.toggle(file);
        } else {
            if (result != null) {
                result.onChoosePath(file.getAbsolutePath(), file);
            }
            dialog.dismiss();
        }
    }

    private void open(File folder) {
        current = folder;
        List<File> entries = new ArrayList<>();
        File parent = folder == null ? null : folder.getParentFile();
        if (parent != null) {
            entries.add(new File(folder, ".."));
        }
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (accepts(file)) {
                    entries.add(file);
                }
            }
        }
        adapter.setEntries(entries);
        dialog.setTitle(title + (folder == null ? "" : "\n" + folder.getAbsolutePath()));
    }

    private boolean accepts(File file) {
        if (!allowHidden && file.getName().startsWith(".")) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        if (dirOnly) {
            return false;
        }
        if (suffixes.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (name.endsWith(suffix.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
