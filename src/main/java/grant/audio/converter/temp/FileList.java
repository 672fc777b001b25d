/*
 * Holds one shared instance of file lists, per-directory groupings and selection state, so every
 * caller of instance() reads and changes the same public collections.
 */
package grant.audio.converter.temp;

import grant.audio.converter.model.MyFile;

import java.util.ArrayList;
import java.util.HashMap;

public class FileList {

    public ArrayList<String> file_list = new ArrayList<>();
    public HashMap<String, ArrayList<String>> directory_data = new HashMap<>();
    public ArrayList<MyFile> file_list_data = new ArrayList<>();
    public ArrayList<String> directory_names = new ArrayList<>();
    public ArrayList<String> selected_files = new ArrayList<>();
    public ArrayList<String> selected_files_2 = new ArrayList<>();
    public ArrayList<Integer> selected_file_format_index = new ArrayList<>();
    static FileList obj;

    private FileList() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FileList instance() {
        if (obj == null) {
            obj = new FileList();
        }
        return obj;
    }


}
