/*
 * Groups audio files by the name of the folder that contains them, and produces the sorted folder
 * names used as group headers. categorizeFiles handles MyFile entries and keys them to their
 * content URIs, categorizeFilesLegacy handles plain file paths, and getDirectoryNames orders the
 * keys of either resulting map.
 */
package grant.audio.converter.utility;

import grant.audio.converter.model.MyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * Utility class for displaying directories with its appropriate files in MainActivity.
 */

public class Directory {

    /**
     * Categorizes {@link grant.audio.converter.model.MyFile} according to it's parent directory.
     *
     * @param file_list_data ArrayList of MyFile
     * @return HashMap with the parent directory as key, and corresponding files under it as value.
     */
    public static HashMap<String, ArrayList<String>> categorizeFiles(ArrayList<MyFile> file_list_data) {
        // Null or empty input returns this map as it is, so callers get a non-null map.
        HashMap<String, ArrayList<String>> temp = new HashMap<String, ArrayList<String>>();


        if (file_list_data == null) return temp;

        if (file_list_data.size() == 0) return temp;


        String key;
        for (int i = 0; i < file_list_data.size(); ++i) {
            if (i <= file_list_data.size() - 1) {
                if (file_list_data.get(i) == null) continue;
            } else {
                break;
            }

            // Only the last folder segment becomes the key: "/storage/emulated/0/Music/a.mp3"
            // gives "/storage/emulated/0/Music", then "Music". Folders with the same name in
            // different places therefore share one group.
            key = "" + FilenameUtils.getPathNoEndSeparator(file_list_data.get(i).FILE_PATH);
            key = FilenameUtils.getName(key);

            if (!temp.containsKey(key)) {
                ArrayList<String> child = new ArrayList<>();
                // Groups hold the file's URI string, not its path; the empty-string prefix turns a
                // null URI into "null".
                child.add("" + file_list_data.get(i).FILE_URI);
                temp.put(key, child);
            } else {
                ArrayList<String> child = temp.get(key);
                child.add("" + file_list_data.get(i).FILE_URI);
                temp.put(key, child);
            }

        }

        return temp;
    }

    /**
     * Counterpart for devices where files are listed by filesystem path; null entries are skipped.
     */
    public static HashMap<String, ArrayList<String>> categorizeFilesLegacy(ArrayList<String> file_list) {
        HashMap<String, ArrayList<String>> temp = new HashMap<String, ArrayList<String>>();

        String key;
        for (int i = 0; i < file_list.size(); ++i) {
            if (file_list.get(i) == null) continue;
            // Here the key is the parent folder name of the path, and the grouped value is the
            // path itself.
            key = new File(file_list.get(i)).getParentFile().getName();

            if (!temp.containsKey(key)) {
                ArrayList<String> child = new ArrayList<>();
                child.add("" + file_list.get(i));
                temp.put(key, child);
            } else {
                ArrayList<String> child = temp.get(key);
                child.add("" + file_list.get(i));
                temp.put(key, child);
            }

        }

        return temp;
    }

    /**
     * Retrieves key value of a HashMap in an ArrayList.
     *
     * @param directory_data Hashmap of directory (parent)as key, and respective files (child) as value.
     * @return {@link ArrayList<String>} of key values.
     */
    public static ArrayList<String> getDirectoryNames(HashMap<String, ArrayList<String>> directory_data) {
        ArrayList<String> directory_names = new ArrayList<>();


        // Keys come out of the HashMap in no defined order, which is why the list is sorted below.
        Iterator it = directory_data.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry m = (Map.Entry) it.next();
            directory_names.add((String) m.getKey());
        }

        Collections.sort(directory_names, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {

                if (o1 == null || o2 == null) {
                    return 1;
                } else {
                    // Case and surrounding spaces are ignored, so " Alpha" sorts before "beta".
                    o1 = o1.toLowerCase(Locale.getDefault()).trim();
                    o2 = o2.toLowerCase(Locale.getDefault()).trim();
                    return o1.compareTo(o2);
                }

            }
        });


        return directory_names;
    }


}
