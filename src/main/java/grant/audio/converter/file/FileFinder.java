/*
 * Finds audio files with one extension on shared storage and shows them in a RecyclerView.
 * getMediaFiles starts a GetMediaFiles task whose background step picks one of two paths by
 * DeviceInfo.isLegacyDevice: a MediaStore query that returns content URIs (getAllFiles), or a
 * directory walk that returns absolute paths (getAllFilesLegacy). It then saves the result under
 * the extension in preferences. Back on the main thread, the task publishes the list to the shared
 * FileList singleton, builds the per-directory grouping from it, and fills the adapter.
 * getAllFiles also refills FileList.file_list_data, which generateDirectories reads afterwards.
 * The remaining methods read one column for a single URI or read a saved list back.
 */
package grant.audio.converter.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import eu.amirs.JSON;

import grant.audio.converter.adapter.AudioFinderAdapter;
import grant.audio.converter.fragment.AudioFinder;
import grant.audio.converter.model.MyFile;
import grant.audio.converter.utility.DeviceInfo;
import grant.audio.converter.utility.Directory;
import grant.audio.converter.utility.PreferenceUtility;
import grant.audio.converter.utility.SdCardUtility;
import grant.audio.converter.utility.Sorter;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FileFinder{

    /**
     * Returns at once; THREAD_POOL_EXECUTOR lets several scans run in parallel instead of queuing
     * behind other AsyncTasks.
     */
    public static void getMediaFiles(final AudioFinder context, final RecyclerView list, final ProgressBar loading, final TextView progress_info,
                                     final TextView list_info, final String extension, Sorter.Sort sort, Sorter.Order order, int position){

        GetMediaFiles files_task = new GetMediaFiles(context, list, loading, progress_info, list_info, extension, sort, order, position);
        files_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Carries the views and the fragment from the main thread into the task. doInBackground fills
     * file_paths, and onPostExecute hands that list to the UI; the String result is always null.
     */
    public static class GetMediaFiles extends AsyncTask<String,Integer,String>{

        /**
         * This same list object is assigned to FileList.file_list in onPostExecute.
         */
        ArrayList<String> file_paths = new ArrayList<>();
        AudioFinder context;
        RecyclerView list;
        ProgressBar loading;
        TextView progress_info;
        TextView list_info;
        String extension;
        Sorter.Sort sort;
        Sorter.Order order;
        /**
         * List index to scroll to once loading ends; it is ignored when it is not below the result
         * count.
         */
        int position;

        public GetMediaFiles(AudioFinder context, RecyclerView list, ProgressBar loading, TextView progress_info, TextView list_info, String extension, Sorter.Sort sort, Sorter.Order order, int position){

            this.context = null;
            this.extension = null;
            this.sort = null;
            this.order = null;

            this.context = context;
            this.list = list;
            this.loading = loading;
            this.progress_info = progress_info;
            this.list_info = list_info;
            this.extension = extension;
            this.sort = sort;
            this.order = order;
            this.position = position;

        }

        /**
         * Runs on the main thread before the scan: it shows the progress views, hides the
         * empty-list message and clears results left from an earlier run.
         */
        @Override
        protected void onPreExecute(){

            loading.setVisibility(View.VISIBLE);
            progress_info.setVisibility(View.VISIBLE);
            list_info.setVisibility(View.GONE);
            file_paths.clear();

        }

        @Override
        protected String doInBackground(String... params){

            // Legacy devices yield absolute file paths and newer ones yield content URIs, so
            // file_paths holds one kind or the other, never both.
            if(DeviceInfo.isLegacyDevice()){

                // getLifecycleActivity may be null, and getAllFilesLegacy then returns an empty
                // list.
                ArrayList<String> files_result = getAllFilesLegacy(context.getLifecycleActivity(), extension, sort, order);

                if(files_result != null){
                    file_paths.addAll(files_result);
                }

            }else{

                ArrayList<String> files_result = getAllFiles(context.getLifecycleActivity(), extension, sort, order);

                if(files_result != null) {
                    file_paths.addAll(files_result);
                }
            }

            // Saved under the extension so getCachedFiles(c, extension) can restore the same list
            // later; legacy paths and content URIs are stored alike.
            FileFinder.cacheFiles(context.getContext(), file_paths, extension);

            return null;

        }

        /**
         * Runs on the main thread. FileList must receive file_paths before generateDirectoryData
         * runs, because the legacy grouping reads file_list.
         */
        @Override
        protected void onPostExecute(String result){

            super.onPostExecute(result);

            loading.setVisibility(View.GONE);
            progress_info.setVisibility(View.GONE);

            grant.audio.converter.temp.FileList.instance().file_list = file_paths;

            FileFinder.generateDirectoryData(context.getContext());

            context.requestStorageAccessToLoadDirectories();

            // Shows the empty-list message only when the scan found nothing.
            if(file_paths.size() > 0) {
                list_info.setVisibility(View.GONE);
            }else
                list_info.setVisibility(View.VISIBLE);

            if(context != null)
            {
                // An existing adapter is given the new list and refreshed; otherwise the first run
                // creates one.
                if(list.getAdapter() != null)
                {
                    AudioFinderAdapter adapter = (AudioFinderAdapter)list.getAdapter();
                    adapter.setFiles(file_paths);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    list.setAdapter(new AudioFinderAdapter(context, file_paths));
                }

                // The scroll is queued on the list's message queue, so it runs after this callback
                // returns and the new data is in place.
                list.post(new Runnable(){
                    @Override
                    public void run()
                    {
                        // Scrolls only to an index that exists: position 5 with 3 results does
                        // nothing.
                        if(file_paths.size() >= 0 && position < file_paths.size())
                        {
                            list.scrollToPosition(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Queries the MediaStore Files table for rows whose MIME type matches the extension, keeps
     * only names ending in that extension, sorts them, stores the MyFile records in
     * FileList.file_list_data, and returns their content URI strings in the same order.
     */
    private static ArrayList<String> getAllFiles(Context c, String ext, Sorter.Sort sort, Sorter.Order order)
    {
        // MimeTypeMap expects the extension without a dot, so ".MP3" becomes "mp3".
        String extension = ext.toLowerCase(Locale.getDefault());
        if(extension.contains("."))
        {
            extension = extension.replace(".", "");
        }

        List<MyFile> files_data = new ArrayList<>();

        Uri audio_uri = MediaStore.Files.getContentUri("external");

        String []proj = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.RELATIVE_PATH
        };

        // This is null for an extension MimeTypeMap does not know; the query is then skipped and
        // an empty list results.
        String file_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        String []selection_args = {file_type};

        String lower_ext = extension.toLowerCase(Locale.getDefault());

        // For m4a and m4r, rows stored as audio/mp4 are also matched.
        if(lower_ext.equals("m4r") || lower_ext.equals("m4a"))
        {
            selection = "mime_type=? OR mime_type=?";
            selection_args = new String[]{file_type, "audio/mp4"};
        }

        if(file_type != null)
        {
            if(c == null)
                return new ArrayList<>();

            if(c.getContentResolver() == null)
                return new ArrayList<>();

            // No sort order is passed, because sorting happens in memory below.
            Cursor cursor = c.getContentResolver().query(audio_uri, proj, selection, selection_args, null);

            if(cursor != null)
            {
                while(cursor.moveToNext())
                {
                    MyFile file = new MyFile();

                    long file_id = cursor.getLong(cursor.getColumnIndex(proj[0]));

                    // A row's URI is the collection URI with its id appended, so id 42 gives
                    // ".../file/42".
                    String file_uri = audio_uri.toString() + "/" + file_id;
                    Uri received_uri = Uri.parse(file_uri);

                    String file_name = cursor.getString(cursor.getColumnIndex(proj[1]));
                    long file_size = cursor.getLong(cursor.getColumnIndex(proj[2]));
                    long file_last_modified = cursor.getLong(cursor.getColumnIndex(proj[3]));
                    String file_path = cursor.getString(cursor.getColumnIndex(proj[4]));

                    file.FILE_ID = file_id;
                    file.FILE_URI = received_uri.toString();
                    file.FILE_NAME = file_name;
                    file.FILE_SIZE = file_size;
                    // DATE_MODIFIED is in seconds, and the Sorter and other users get
                    // milliseconds: 1,000 becomes 1,000,000.
                    file.FILE_LAST_MODIFIED = file_last_modified * 1000;
                    file.FILE_PATH = file_path;

                    // The MIME match is narrowed by the name suffix, so an m4a query keeps
                    // audio/mp4 rows named "x.m4a" and drops ones named "x.mp4". Rows with a null
                    // name are dropped.
                    if(file_name != null) {
                        String mextension = extension;

                        // ".aif" files share the AIFF mime type, so accept that suffix too
                        if(file_name.toLowerCase(Locale.getDefault()).endsWith("aif")) {
                            mextension = "aif";
                        }

                        // With "aiff" requested, "x.aif" sets mextension to "aif" and so passes
                        // this check.
                        if(file_name.toLowerCase(Locale.getDefault()).endsWith(mextension)) {
                            files_data.add(file);
                        }
                    }
                }
                cursor.close();
            }
        }

        ArrayList<String> file_paths = new ArrayList<>();

        // Any sort value other than these three keeps the query's row order.
        if(sort == Sorter.Sort.NAME){
            files_data = Sorter.sortByName(files_data, order);
        }else if(sort == Sorter.Sort.DATE){
            files_data = Sorter.sortByLastModified(files_data, order);
        }else if(sort == Sorter.Sort.SIZE){
            files_data = Sorter.sortBySize(files_data, order);
        }

        // The shared list is replaced even when nothing was found, so generateDirectories never
        // sees results from an earlier extension.
        grant.audio.converter.temp.FileList.instance().file_list_data.clear();
        grant.audio.converter.temp.FileList.instance().file_list_data.addAll(files_data);

        for(MyFile file : files_data){

            if(file != null && file.FILE_URI != null) {
                file_paths.add(file.FILE_URI);
            }
        }

        return file_paths;
    }

    /**
     * Walks primary external storage and then the first SD card path, joins the absolute paths
     * they return, and sorts them with the legacy Sorter methods. The extension is matched as
     * given, so a leading dot is kept.
     */
    public static ArrayList<String> getAllFilesLegacy(Context context, String ext, Sorter.Sort sort, Sorter.Order order)
    {

        if(context == null){
            return new ArrayList<>();
        }

        ArrayList<String> list = new ArrayList<>();

        File ermc = Environment.getExternalStorageDirectory();

        if (ermc != null && ermc.isDirectory()){
            list = getFilesLegacy(ermc, ext);
        }

        ArrayList<String> sdpaths = SdCardUtility.getSdCardPaths(context);
        String sdpath = null;

        // Only the first SD card path is scanned; any further ones are ignored.
        if(sdpaths.size() > 0){
            sdpath = sdpaths.get(0);
        }

        if(sdpath != null){

            File sdcard = new File(sdpath);

            if(sdcard.isDirectory()){
                list.addAll(getFilesLegacy(sdcard, ext));
            }
        }

        if(sort == Sorter.Sort.NAME){
            list = Sorter.sortFilesByNameLegacy(list, order);
        }else if(sort == Sorter.Sort.DATE){
            list = Sorter.sortFilesByLastModifiedLegacy(list, order);
        }else if(sort == Sorter.Sort.SIZE){
            list = Sorter.sortFilesBySizeLegacy(list, order);
        }

        return list;
    }

    /**
     * Breadth-first walk: directories wait in a queue taken from the front, so shallower folders
     * are listed before deeper ones. Files and folders are skipped unless they are both readable
     * and writable, and subfolders are entered only if addDirectory accepts their name.
     */
    private static ArrayList<String> getFilesLegacy(File ermc, String ext)
    {

        if(ermc == null){
            return new ArrayList<>();
        }

        if (ermc.isDirectory() == false){
            return new ArrayList<>();
        }

        if(ermc == null){
            return new ArrayList<>();
        }

        ArrayList<String> list = new ArrayList<>();

        List<File> directories = new LinkedList<>();

        directories.add(ermc);

        while(!directories.isEmpty())
        {
            File dir = directories.remove(0);

            if(dir == null || dir.exists() == false || dir.isDirectory() == false || dir.canRead() == false || dir.canWrite() == false){
                continue;
            }

            File[]files = dir.listFiles();

            for(File item : files)
            {
                if(item == null || item.exists() == false || item.canRead() == false || item.canWrite() == false){
                    continue;
                }

                if(item.isDirectory())
                {
                    if(addDirectory(item.getName())) {
                        directories.add(item);
                    }
                }
                else
                {
                    String file_name = item.getName();

                    // The suffix is compared case-insensitively: "mp3" matches "Song.MP3".
                    if(file_name != null && file_name.toLowerCase(Locale.getDefault()).endsWith(ext.toLowerCase(Locale.getDefault()))){

                        list.add(item.getAbsolutePath());
                    }
                }
            }
        }

        return list;
    }

    /**
     * Accepts a folder name only if, lowercased, it contains none of the listed words and is not
     * exactly "app", it is not exactly "Android" (case-sensitive), and it has no dot, which
     * excludes hidden folders such as ".thumbnails". Matching is by substring, so "Music" passes,
     * "MyPhotos" fails on "photo", and "Dialogues" fails on "log".
     */
    private static boolean addDirectory(String directory_name)
    {
        return !directory_name.toLowerCase(Locale.getDefault()).contains("image")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("photo")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("picture")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("sticker")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("gif")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("wallpaper")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("screenshot")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("cartoon")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("thumbnail")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("artwork")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("paint")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("drawing")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("sketch")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("camera")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("dcim")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("theme")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("jpg")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("jpeg")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("png")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("heic")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("bmp")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("tiff")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("heif")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("webp")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("video")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("movie")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("document")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("database")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("log")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("contact")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("apk")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).equals("app")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("pdf")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("csv")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("json")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("html")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("xml")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("vcf")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("vcard")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("xls")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("backups")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("trash")
                &&
                !directory_name.toLowerCase(Locale.getDefault()).contains("cache")
                &&
                !directory_name.equals("Android")
                &&
                !directory_name.contains(".");
    }

    /**
     * Builds the directory grouping for whichever scan path this device uses. An exception from
     * either path is printed and swallowed, leaving FileList's earlier directory data as it was.
     */
    public static void generateDirectoryData(Context c)
    {
        try{

            if(DeviceInfo.isLegacyDevice()){

                generateDirectoriesLegacy(c);

            }else{

                generateDirectories(c);
            }

        }catch(Exception e){ e.printStackTrace(); }
    }

    public static void generateDirectories(Context c)
    {
        // With no results it returns early and leaves directory_data and directory_names as they
        // were.
        if(grant.audio.converter.temp.FileList.instance().file_list_data.size() <= 0)
            return;

        // Groups the MyFile records from the last getAllFiles run; the map and its name list are
        // stored together so they stay consistent.
        HashMap<String, ArrayList<String>> directory_data = Directory.categorizeFiles(grant.audio.converter.temp.FileList.instance().file_list_data);

        ArrayList<String> directory_names = new ArrayList<>();
        directory_names.addAll(Directory.getDirectoryNames(directory_data));

        grant.audio.converter.temp.FileList.instance().directory_data = directory_data;
        grant.audio.converter.temp.FileList.instance().directory_names = directory_names;
    }

    /**
     * Same as generateDirectories but groups the plain path strings in file_list, which
     * onPostExecute sets before calling this.
     */
    public static void generateDirectoriesLegacy(Context c)
    {
        if(grant.audio.converter.temp.FileList.instance().file_list.size() <= 0)
            return;

        HashMap<String, ArrayList<String>> directory_data = Directory.categorizeFilesLegacy(grant.audio.converter.temp.FileList.instance().file_list);

        ArrayList<String> directory_names = new ArrayList<>();
        directory_names.addAll(Directory.getDirectoryNames(directory_data));

        grant.audio.converter.temp.FileList.instance().directory_data = directory_data;
        grant.audio.converter.temp.FileList.instance().directory_names = directory_names;
    }

    /**
     * Runtime exceptions from close are rethrown; checked ones are swallowed.
     */
    public static void closeQuietly(Closeable closeable)
    {
        try
        {
            if(closeable != null)
            {
                closeable.close();
            }
        }
        catch(RuntimeException rethrown)
        {
            throw rethrown;
        }
        catch(Exception ignored){}
    }

    /**
     * Returns a URI already in DocumentsContract form unchanged; otherwise it asks MediaStore to
     * convert it and falls back to the input when the call throws or returns null.
     */
    public static Uri getDocumentUri(Context context, Uri uri)
    {
        if(DocumentsContract.isDocumentUri(context, uri)){
            return uri;
        }else{

            Uri document_uri = null;

            try{
                document_uri = MediaStore.getDocumentUri(context, uri);
            }catch(Exception e){ e.printStackTrace(); }

            if(document_uri != null){

                return document_uri;
            }else{
                return uri;
            }
        }
    }

    /**
     * Reads DISPLAY_NAME for one URI; FILE_NAME stays "" if the query fails. An empty cursor makes
     * getString throw, which the catch also turns into "".
     */
    public static MyFile getMyFileName(Context c, Uri audio_uri)
    {
        MyFile info = new MyFile();
        info.FILE_NAME = "";

        Cursor cursor = null;
        try
        {
            cursor = c.getContentResolver().query(audio_uri, new String[]
                            {
                                    MediaStore.Files.FileColumns.DISPLAY_NAME
                            },
                            null, null, null);

            if(cursor != null)
            {
                cursor.moveToFirst();
                info.FILE_NAME = cursor.getString(0);
            }
        }
        catch(Exception e){ e.printStackTrace(); }
        finally
        {
            if(cursor != null){
                closeQuietly(cursor);
            }
        }

        return info;
    }

    /**
     * Returns MediaStore DATE_MODIFIED as stored, in seconds, unlike getAllFiles, which converts
     * it to milliseconds; the default is 0 on failure.
     */
    public static MyFile getMediaLastModified(Context c, Uri uri)
    {

        MyFile info = new MyFile();
        info.FILE_LAST_MODIFIED = 0;

        Cursor cursor = null;
        try
        {
            cursor = c.getContentResolver().query(uri, new String[]
                            {
                                    MediaStore.Audio.Media.DATE_MODIFIED
                            },
                            null, null, null);

            if(cursor != null)
            {
                cursor.moveToFirst();
                info.FILE_LAST_MODIFIED = cursor.getLong(0);
            }
        }
        catch(Exception e){ e.printStackTrace(); }
        finally
        {
            if(cursor != null){
                closeQuietly(cursor);
            }
        }

        return info;
    }

    /**
     * Reads the DocumentsContract last-modified column, which is in milliseconds, for a document
     * URI. The value stays 0 when the query fails, and each outcome is written to the debug log.
     */
    public static MyFile getMyFileLastModified(Context c, Uri audio_uri)
    {

        MyFile info = new MyFile();
        info.FILE_LAST_MODIFIED = 0;

        Cursor cursor = null;
        try
        {
            cursor = c.getContentResolver().query(audio_uri, new String[]
                            {
                                    DocumentsContract.Document.COLUMN_LAST_MODIFIED
                            },
                            null, null, null);

            if(cursor != null)
            {
                Log.d("ccccc", "cursor != null");

                cursor.moveToFirst();
                info.FILE_LAST_MODIFIED = cursor.getLong(0);
            }else
                Log.d("ccccc", "cursor == null");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.d("ccccc", "error ==> " + e.getMessage());
        }
        finally
        {
            if(cursor != null){
                closeQuietly(cursor);
            }
        }

        return info;
    }

    /**
     * Reads SIZE for one URI; the value stays 0 when the query fails or the cursor is empty.
     */
    public static MyFile getMyFileSize(Context c, Uri audio_uri)
    {
        MyFile info = new MyFile();
        info.FILE_SIZE = 0;

        Cursor cursor = null;
        try
        {
            cursor = c.getContentResolver().query(audio_uri, new String[]
                            {
                                    MediaStore.Files.FileColumns.SIZE
                            },
                            null, null, null);

            if(cursor != null)
            {
                cursor.moveToFirst();
                info.FILE_SIZE = cursor.getLong(0);
            }
        }
        catch(Exception e){ e.printStackTrace(); }
        finally
        {
            if(cursor != null){
                closeQuietly(cursor);
            }
        }

        return info;
    }

    /**
     * Same MediaStore query as getAllFiles but without the dot stripping, m4a handling,
     * name-suffix filter or sorting. DATE_MODIFIED is left in seconds.
     */
    private static List<MyFile> getFiles(Context c, String extension)
    {
        List<MyFile> list_data = new ArrayList<>();

        Uri audio_uri = MediaStore.Files.getContentUri("external");

        String []proj = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED
        };

        String file_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
        String []selection_args = {file_type};

        if(file_type != null)
        {
            Cursor cursor = c.getContentResolver().query(audio_uri, proj, selection, selection_args, null);

            if(cursor != null)
            {
                while(cursor.moveToNext())
                {
                    MyFile info = new MyFile();

                    long file_id = cursor.getLong(cursor.getColumnIndex(proj[0]));

                    String file_uri = audio_uri.toString() + "/" + file_id;
                    Uri received_uri = Uri.parse(file_uri);

                    String file_name = cursor.getString(cursor.getColumnIndex(proj[1]));
                    long file_size = cursor.getLong(cursor.getColumnIndex(proj[2]));
                    long file_last_modified = cursor.getLong(cursor.getColumnIndex(proj[3]));

                    info.FILE_ID = file_id;
                    info.FILE_URI = received_uri.toString();
                    info.FILE_NAME = file_name;
                    info.FILE_SIZE = file_size;
                    info.FILE_LAST_MODIFIED = file_last_modified;

                    list_data.add(info);
                }
            }
        }

        return list_data;
    }

    /**
     * Reads back a list written by cacheFiles for this extension: JSON under the extension key and
     * the count under extension + "_SIZE", so "mp3" uses "mp3" and "mp3_SIZE".
     */
    public static ArrayList<String> getCachedFiles(Context c, String extension)
    {
        ArrayList<String> path = new ArrayList<>();

        String cached_files = PreferenceUtility.getStringPreference(c, extension, null);
        int size = PreferenceUtility.getIntegerPreference(c, extension + "_SIZE", 0);

        if(cached_files != null)
        {
            JSON json = new JSON(cached_files);

            for(int a=0; a<size; a++)
            {
                String a_path = json.key("" + a).stringValue();
                boolean good = false;

                // Each entry is checked in the form this device stores it: a file path on legacy
                // devices, a content URI otherwise. Missing entries are dropped.
                if(DeviceInfo.isLegacyDevice())
                {
                    File file = new File(a_path);
                    if(file.exists()){
                        good = true;
                    }
                }
                else
                {
                    DocumentFile doc_file = DocumentFile.fromSingleUri(c, Uri.parse(a_path));
                    if(doc_file.exists()){
                        good = true;
                    }
                }

                if(good){
                    path.add(a_path);
                }
            }
        }

        return path;
    }

    /**
     * Uses the same numbered-key JSON layout as Cache.cacheFiles, but under keys derived from the
     * extension, so each extension's list is kept apart.
     */
    private static void cacheFiles(Context c, ArrayList<String> a, String extension)
    {
        PreferenceUtility.saveIntegerPreference(c, extension + "_SIZE", a.size());

        ArrayList<String> ja = new ArrayList<>();

        for(int b=0; b<a.size(); b++)
        {
            ja.add("" + b);
            ja.add(a.get(b));
        }

        JSON json = JSON.create(JSON.dic(ja.toArray(new String[ja.size()])));

        PreferenceUtility.saveStringPreference(c, extension, json.toString());
    }

}
