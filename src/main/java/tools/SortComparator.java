/*
 * Compares Audio list items for sorting. key chooses the field, and the result is negated when
 * order is 2.
 */
package tools;

import java.io.File;
import java.util.Comparator;
import java.util.Locale;

import model.MediaItem;

/**
 * Sorts the Audio list. Keys 0, 1 and 2 compare MediaStore rows by name, date and size; keys 3
 * and 4 compare file paths by date and size. Order 1 is ascending, 2 descending.
 */
public final class SortComparator implements Comparator<Object> {
    public final int order;
    public final int key;

    public SortComparator(int order, int key) {
        this.order = order;
        this.key = key;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        // Keys 0 to 2 cast both items to MediaItem, and every other key casts them to String
        // paths. The sorted list must hold the matching type, or the cast throws
        // ClassCastException.
        switch (key) {
            case 0:
                result = ((MediaItem) first).name.toLowerCase(Locale.getDefault())
                        .compareTo(((MediaItem) second).name.toLowerCase(Locale.getDefault()));
                break;
            case 1:
                result = Long.compare(((MediaItem) first).dateModified, ((MediaItem) second).dateModified);
                break;
            case 2:
                result = Long.compare(((MediaItem) first).size, ((MediaItem) second).size);
                break;
            case 3:
                // File.lastModified and File.length return 0 for a missing file, so a missing path
                // sorts as the oldest or smallest.
                result = Long.compare(new File((String) first).lastModified(), new File((String) second).lastModified());
                break;
            default:
                result = Long.compare(new File((String) first).length(), new File((String) second).length());
        }
        // Any order other than 2 sorts ascending. For example, sizes 10 and 20 compare to -1
        // ascending, and that is negated to 1 for descending.
        return order == 2 ? -result : result;
    }
}
