package grant.audio.converter.utility;

import android.content.Context;
import android.net.Uri;

import grant.audio.converter.file.FileFinder;
import grant.audio.converter.model.MyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Utility class that handles sorting of files in MainActivity.
 */

public class Sorter {

    public enum Sort {NAME, DATE, SIZE}

    public enum Order {ASCENDING, DESCENDING}

    /**
     * Sorts file based on its name.
     *
     * @param context   Context of current class instance.
     * @param file_list ArrayList of file uri.
     * @param order     Order of file. (ASCENDING or DESCENDING).
     * @return ArrayList of file uri ordered based on {@link Order}.
     */
    public static ArrayList<String> sortByName(final Context context, ArrayList<String> file_list, final Order order) {
        if (file_list == null) {
            return new ArrayList<>();
        } else if (order == null) {
            return file_list;
        }

        Collections.sort(file_list, new Comparator<String>() {
            @Override
            public int compare(String l, String r) {
                if (l == null || r == null) {
                    return 0;
                } else {


                    // Each comparison parses both URIs and looks up their names again, so the cost
                    // grows with every comparison the sort makes, not with the list size alone.
                    MyFile myFileName_left = FileFinder.getMyFileName(context, Uri.parse(l));
                    MyFile myFileName_right = FileFinder.getMyFileName(context, Uri.parse(r));

                    l = myFileName_left.FILE_NAME;
                    r = myFileName_right.FILE_NAME;

                    if (order == Order.ASCENDING) {
                        // Concatenating with "" turns a null FILE_NAME into "null" instead of
                        // throwing. The comparison is case-sensitive.
                        return ("" + l).compareTo("" + r);
                    } else {
                        return ("" + r).compareTo("" + l);
                    }
                }
            }
        });

        return file_list;
    }

    /**
     * Sorts file based on its last modified.
     *
     * @param context   Context of current class instance.
     * @param file_list ArrayList of file uri.
     * @param order     Order of file. (ASCENDING or DESCENDING).
     * @return ArrayList of file uri ordered based on {@link Order}.
     */
    public static ArrayList<String> sortByLastModified(final Context context, ArrayList<String> file_list, final Order order) {
        if (file_list == null) {
            return new ArrayList<>();
        } else if (order == null) {
            return file_list;
        }

        Collections.sort(file_list, new Comparator<String>() {
            @Override
            public int compare(String l, String r) {
                if (l == null || r == null) {
                    return 0;
                } else {

                    // The timestamps are fetched again for both entries on every comparison.
                    MyFile myFileLastModified_left = FileFinder.getMyFileLastModified(context, Uri.parse(l));
                    MyFile myFileLastModified_right = FileFinder.getMyFileLastModified(context, Uri.parse(r));
                    long left = myFileLastModified_left.FILE_LAST_MODIFIED;
                    long right = myFileLastModified_right.FILE_LAST_MODIFIED;

                    if (order == Order.ASCENDING) {
                        return Long.valueOf(right).compareTo(Long.valueOf(left));
                    } else {
                        return Long.valueOf(left).compareTo(Long.valueOf(right));
                    }
                }
            }
        });

        return file_list;
    }

    /**
     * Sorts file based on its file size.
     *
     * @param context   Context of current class instance.
     * @param file_list ArrayList of file uri.
     * @param order     Order of file. (ASCENDING or DESCENDING).
     * @return ArrayList of file uri ordered based on {@link Order}.
     */
    public static ArrayList<String> sortBySize(final Context context, ArrayList<String> file_list, final Order order) {
        if (file_list == null) {
            return new ArrayList<>();
        } else if (order == null) {
            return file_list;
        }

        Collections.sort(file_list, new Comparator<String>() {
            @Override
            public int compare(String l, String r) {
                if (l == null || r == null) {
                    return 0;
                } else {


                    // The sizes are fetched again for both entries on every comparison.
                    MyFile myFileSize_left = FileFinder.getMyFileSize(context, Uri.parse(l));
                    MyFile myFileSize_right = FileFinder.getMyFileSize(context, Uri.parse(r));

                    long left = myFileSize_left.FILE_SIZE;
                    long right = myFileSize_right.FILE_SIZE;

                    if (order == Order.ASCENDING) {
                        // ASCENDING puts the smallest file first. DESCENDING, below, puts the
                        // largest first.
                        if (right > left) return -1;
                        else if (right < left) return 1;
                        else return 0;
                    } else {
                        return Long.valueOf(right).compareTo(Long.valueOf(left));
                    }
                }
            }
        });

        return file_list;
    }

    /**
     * Sorts file based on its name.
     *
     * @param file_list_data List of MyFile.
     * @param order          Order of file. (ASCENDING or DESCENDING).
     * @return List of MyFile ordered based on {@link Order}.
     */
    public static List<MyFile> sortByName(List<MyFile> file_list_data, final Order order) {
        if (file_list_data == null) {
            return new ArrayList<>();
        } else if (order == null) {
            return file_list_data;
        }

        Collections.sort(file_list_data, new Comparator<MyFile>() {
            @Override
            public int compare(MyFile l, MyFile r) {
                if (order == Order.ASCENDING) {
                    return ("" + l.FILE_NAME).compareTo("" + r.FILE_NAME);
                } else {
                    return ("" + r.FILE_NAME).compareTo("" + l.FILE_NAME);
                }
            }
        });

        return file_list_data;
    }

    /**
     * Sorts file based on its last modified.
     *
     * @param file_list_data List of MyFile.
     * @param order          Order of file. (ASCENDING or DESCENDING).
     * @return List of MyFile ordered based on {@link Order}.
     */
    public static List<MyFile> sortByLastModified(List<MyFile> file_list_data, final Order order) {
        if (file_list_data == null) {
            return new ArrayList<>();
        } else if (order == null) {
            return file_list_data;
        }

        Collections.sort(file_list_data, new Comparator<MyFile>() {
            @Override
            public int compare(MyFile l, MyFile r) {
                if (order == Order.ASCENDING) {
                    return Long.valueOf(r.FILE_LAST_MODIFIED).compareTo(Long.valueOf(l.FILE_LAST_MODIFIED));
                } else {
                    return Long.valueOf(l.FILE_LAST_MODIFIED).compareTo(Long.valueOf(r.FILE_LAST_MODIFIED));
                }
            }
        });

        return file_list_data;
    }

    /**
     * Sorts file based on its file size.
     *
     * @param file_list_data List of MyFile.
     * @param order          Order of file. (ASCENDING or DESCENDING).
     * @return List of MyFile ordered based on {@link Order}.
     */
    public static List<MyFile> sortBySize(List<MyFile> file_list_data, final Order order) {
        if (file_list_data == null) {
            return new ArrayList<>();
        } else if (order == null) {
            return file_list_data;
        }

        Collections.sort(file_list_data, new Comparator<MyFile>() {
            @Override
            public int compare(MyFile l, MyFile r) {
                if (order == Order.ASCENDING) {
                    if (r.FILE_SIZE > l.FILE_SIZE) return -1;
                    else if (r.FILE_SIZE < l.FILE_SIZE) return 1;
                    else return 0;
                } else {
                    return Long.valueOf(r.FILE_SIZE).compareTo(Long.valueOf(l.FILE_SIZE));
                }
            }
        });

        return file_list_data;
    }

    /**
     * Sorts file based on its name of legacy devices
     *
     * @param file_list File paths.
     * @param order     Order of file. (ASCENDING or DESCENDING).
     * @return ArrayList of file paths ordered based on {@link Order}.
     */
    public static ArrayList<String> sortFilesByNameLegacy(ArrayList<String> file_list, final Order order) {
        if (file_list == null) {
            return new ArrayList<>();
        } else if (order == null) {
            return new ArrayList<>();
        }

        // This compares whole path strings, so the directory part decides the order before the
        // file name does.
        if (order == Order.ASCENDING) Collections.sort(file_list);
        else Collections.sort(file_list, Collections.reverseOrder());

        return file_list;

    }

    /**
     * Sorts file based on its last modified of legacy devices.
     *
     * @param file_list File paths.
     * @param order     Order of file. (ASCENDING or DESCENDING).
     * @return ArrayList of file paths ordered based on {@link Order}.
     */
    public static ArrayList<String> sortFilesByLastModifiedLegacy(ArrayList<String> file_list, final Order order) {
        if (file_list == null) {
            return new ArrayList<>();
        } else if (order == null) {
            return new ArrayList<>();
        }

        Collections.sort(file_list, new Comparator<String>() {
            public int compare(String l, String r) {
                if (order == Order.ASCENDING) {

                    return Long.valueOf(new File(r).lastModified()).compareTo(Long.valueOf(new File(l).lastModified()));
                } else {

                    return Long.valueOf(new File(l).lastModified()).compareTo(Long.valueOf(new File(r).lastModified()));
                }


            }
        });

        return file_list;
    }

    /**
     * Sorts file based on its file size of legacy devices.
     *
     * @param file_list File paths.
     * @param order     Order of file. (ASCENDING or DESCENDING).
     * @return ArrayList of file paths ordered based on {@link Order}.
     */
    public static ArrayList<String> sortFilesBySizeLegacy(ArrayList<String> file_list, final Order order) {
        if (file_list == null) {
            return new ArrayList<>();
        } else if (order == null) {
            return new ArrayList<>();
        }

        Collections.sort(file_list, new Comparator<String>() {
            public int compare(String l, String r) {
                if (order == Order.ASCENDING) {
                    if (new File(r).length() > new File(l).length()) return -1;
                    else if (new File(r).length() < new File(l).length())
                        return 1;
                    else return 0;
                } else {
                    return Long.valueOf(new File(r).length()).compareTo(Long.valueOf(new File(l).length()));
                }
            }
        });
        return file_list;
    }
}
