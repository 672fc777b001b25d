/*
 * Keeps a list of document URI strings in preferences, so chosen files can be offered again later.
 * cacheFile reads the current list through getCachedFiles, appends the new path if it is absent,
 * and rewrites the whole list through cacheFiles. The list is stored as a JSON object keyed "0",
 * "1", … under CACHE_FILES, with its length saved separately under CACHE_NUMBER_OF_FILES. Reads
 * rely on that count to know how many keys to fetch.
 */
package grant.audio.converter.file;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import eu.amirs.JSON;

import grant.audio.converter.utility.PreferenceUtility;

import java.util.ArrayList;

public class Cache{

    protected static final String CACHE_FILES = "CACHE_FILES";
    protected static final String CACHE_NUMBER_OF_FILES = "CACHE_NUMBER_OF_FILES";

    public static ArrayList<String> getCachedFiles(Context c)
    {
        ArrayList<String> path = new ArrayList<>();

        String cached_files = PreferenceUtility.getStringPreference(c, CACHE_FILES, null);
        int size = PreferenceUtility.getIntegerPreference(c, CACHE_NUMBER_OF_FILES, 0);

        if(cached_files != null)
        {
            JSON json = new JSON(cached_files);

            for(int a=0; a<size; a++)
            {
                String a_path = json.key(""+a).stringValue();

                DocumentFile df = DocumentFile.fromSingleUri(c, Uri.parse(a_path));

                // Entries whose document no longer exists are left out, so the next cacheFile call
                // saves the list without them.
                if(df.exists()){
                    path.add(a_path);
                }
            }
        }

        return path;
    }

    public static void cacheFile(Context c, String path)
    {
        ArrayList<String> a = getCachedFiles(c);

        // Re-adding a path already present leaves the list unchanged, so each path appears at most
        // once.
        if(a.contains(path) == false){
            a.add(path);
        }

        cacheFiles(c, a);
    }

    private static void cacheFiles(Context c, ArrayList<String> a)
    {
        PreferenceUtility.saveIntegerPreference(c, CACHE_NUMBER_OF_FILES, a.size());

        ArrayList<String> ja = new ArrayList<>();

        for(int b=0; b<a.size(); b++)
        {
            // The key and the value are pushed in turn, so two paths give "0", p0, "1", p1.
            ja.add(""+b);
            ja.add(a.get(b));
        }

        JSON json = JSON.create(JSON.dic(ja.toArray(new String[ja.size()])));

        PreferenceUtility.saveStringPreference(c, CACHE_FILES, json.toString());
    }

}
