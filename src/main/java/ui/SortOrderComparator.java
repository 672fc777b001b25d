package ui;

import java.util.Comparator;
import java.util.Locale;

/**
 * Mode 0: folder names in alphabetical order, ignoring case and surrounding spaces.
 */
public final class SortOrderComparator implements Comparator<String> {
    public final int mode;

    public SortOrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(String first, String second) {
        return first.trim().toLowerCase(Locale.getDefault()).compareTo(second.trim().toLowerCase(Locale.getDefault()));
    }
}
