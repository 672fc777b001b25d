// Stand-in for the android-file-chooser library (com.obsez.android.lib.filechooser), which no
// registry serves: see README, "Stand-ins".
package com.obsez.android.lib.filechooser.tool;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The entries of the folder that the chooser shows, and the files ticked in multiple mode. */
public class DirAdapter extends ArrayAdapter<String> {
    private final List<File> entries = new ArrayList<>();
    private final List<File> selected = new ArrayList<>();

    public DirAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setEntries(List<File> files) {
        entries.clear();
        entries.addAll(files);
        refresh();
    }

    public File getEntry(int position) {
        return entries.get(position);
    }

    public void toggle(File file) {
        if (!selected.remove(file)) {
            selected.add(file);
        }
        refresh();
    }

    public List<File> getSelected() {
        return new ArrayList<>(selected);
    }

    private void refresh() {
        clear();
        for (File file : entries) {
            String name = file.isDirectory() ? file.getName() + "/" : file.getName();
            add(selected.contains(file) ? "\u2713 " + name : name);
        }
    }
}
