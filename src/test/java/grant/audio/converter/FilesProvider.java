/*
 * Fakes the device's storage for Robolectric tests. install makes a fresh temp root and registers
 * this one class under both the media and the document authority. add, document and tree turn
 * files into the URIs the app would be handed, and the app's resolver calls then land in query,
 * call, openFile, getType and delete. Each of those maps its URI back to a File through file(uri):
 * media URIs by index into the parallel media and mediaFolders lists, document URIs by resolving
 * the document ID against root. All state is static and shared across instances and tests, so
 * install has to run first in every test.
 */
package grant.audio.converter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * The host's content providers over files that a test makes in root: the MediaStore's files
 * collection (content://media/external/file and .../file/N) and a document provider
 * (content://grant.audio.converter.test/document/ID and .../tree/ID/document/ID, ID a path in
 * root) that lists, creates, renames, deletes, reads and writes, as the system's pickers hand out.
 */
public class FilesProvider extends ContentProvider {
    public static final String DOCUMENTS = "grant.audio.converter.test";
    /**
     * Directory that every document ID is relative to; install replaces it with a new temp
     * directory each time.
     */
    static File root;
    static final List<File> media = new ArrayList<>();
    static final List<String> mediaFolders = new ArrayList<>();

    /** While set, a query for one file of this name waits for the latch, as a slow provider would. */
    static volatile String slowName;
    /**
     * Only released by a test calling countDown; install sets a fresh latch of count 1, so a test
     * that sets slowName must count it down or the query stays blocked.
     */
    static volatile CountDownLatch slow;

    /** Registers both authorities over a new root. */
    public static File install() throws Exception {
        // Resets the slow-query hooks before registering, so a latch or name left by an earlier
        // test cannot hold up this one.
        slowName = null;
        slow = new CountDownLatch(1);
        root = Files.createTempDirectory("device").toFile();
        media.clear();
        mediaFolders.clear();
        // Each registration makes its own provider instance, but both read the static fields
        // above.
        Robolectric.setupContentProvider(FilesProvider.class, "media");
        Robolectric.setupContentProvider(FilesProvider.class, DOCUMENTS);
        return root;
    }

    /** Adds a file to the MediaStore under the relative folder, e.g. "Music/Rock/". */
    public static Uri add(File file, String relativeFolder) {
        media.add(file);
        mediaFolders.add(relativeFolder);
        // The last segment is the index just used, e.g. the third file added gets .../file/2,
        // which file(uri) parses back.
        return Uri.parse("content://media/external/file/" + (media.size() - 1));
    }

    /** The document of a file in root, as the file picker hands it out. */
    public static Uri document(File file) {
        return DocumentsContract.buildDocumentUri(DOCUMENTS, id(file));
    }

    /** A folder in root, as the folder picker hands it out. */
    public static Uri tree(File folder) {
        return DocumentsContract.buildTreeDocumentUri(DOCUMENTS, id(folder));
    }

    private static String id(File file) {
        // The ID is the path relative to root, e.g. root/out/song.mp3 gives "out/song.mp3".
        return root.toPath().relativize(file.toPath()).toString();
    }

    private static File file(Uri uri) {
        if ("media".equals(uri.getAuthority())) {
            // Only URIs with more than two segments (external, file, N) name one file; the
            // collection URI has exactly two and maps to null, which query reads as "list all
            // media".
            return uri.getPathSegments().size() > 2 ? media.get(Integer.parseInt(uri.getLastPathSegment())) : null;
        }
        // Any other authority is read as a document URI, whose document ID is resolved against
        // root.
        return new File(root, DocumentsContract.getDocumentId(uri));
    }

    static String mime(File file) {
        if (file.isDirectory()) {
            return DocumentsContract.Document.MIME_TYPE_DIR;
        }
        String name = file.getName();
        // Looks up the lowercased text after the last dot, e.g. "Take.WAV" looks up "wav"; a name
        // without a dot makes lastIndexOf return -1, so the whole name is looked up.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Rows are built column by column in the caller's projection order.
        MatrixCursor cursor = new MatrixCursor(projection);
        File one = file(uri);
        // Only single-file queries can be held back, so a test can keep one file's lookup pending
        // while the app's other work goes on.
        if (one != null && one.getName().equals(slowName)) {
            try {
                slow.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and answers the query anyway.
                Thread.currentThread().interrupt();
            }
        }
        // A null from file(uri) means the media collection, so every added file is a candidate.
        List<File> files = one != null ? Arrays.asList(one) : media;
        for (File file : files) {
            // Files no longer on disk are skipped. For the collection, a non-null args array acts
            // as a MIME filter, e.g. {"audio/mpeg"} keeps song.mp3 and drops take.wav. The
            // selection string itself is never read.
            if (!file.exists() || (one == null && args != null && !Arrays.asList(args).contains(mime(file)))) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    // The media index, or -1 for a file that was never added.
                    case "_id": row[c] = media.indexOf(file); break;
                    // The bare file name, not the root-relative ID that id() builds.
                    case "document_id": row[c] = file.getName(); break;
                    case "_display_name": row[c] = file.getName(); break;
                    case "_size": row[c] = file.length(); break;
                    // The MediaStore column is in seconds; the documents' last_modified below is
                    // in milliseconds.
                    case "date_modified": row[c] = file.lastModified() / 1000; break;
                    case "last_modified": row[c] = file.lastModified(); break;
                    // Only meaningful for files registered with add, whose index can be found in
                    // media.
                    case "relative_path": row[c] = mediaFolders.get(media.indexOf(file)); break;
                    case "mime_type": row[c] = mime(file); break;
                    // Folders advertise only creating children; files advertise write, delete and
                    // rename.
                    case "flags": row[c] = file.isDirectory() ? DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE
                            : DocumentsContract.Document.FLAG_SUPPORTS_WRITE | DocumentsContract.Document.FLAG_SUPPORTS_DELETE
                            | DocumentsContract.Document.FLAG_SUPPORTS_RENAME; break;
                    // Any other projected column is null.
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The DocumentsContract calls pass their target document in the "uri" extra and the
        // operation as the method name.
        Uri uri = extras.getParcelable("uri");
        File file = file(uri);
        Bundle out = new Bundle();
        try {
            switch (method) {
                case "android:createDocument": {
                    // The new file is named exactly by the display name; the MIME type is not used
                    // to add an extension.
                    File created = new File(file, extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
                    created.createNewFile();
                    // The returned URI keeps the caller's tree, so later calls on it still resolve
                    // against root.
                    out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, id(created)));
                    return out;
                }
                case "android:renameDocument": {
                    // Stays in the same folder, e.g. out/song.mp3 with display name "my song.mp3"
                    // becomes out/my song.mp3.
                    File renamed = new File(file.getParentFile(), extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME));
                    if (!file.renameTo(renamed)) {
                        throw new IllegalStateException("rename failed");
                    }
                    // Always a plain document URI, whichever form came in.
                    out.putParcelable("uri", DocumentsContract.buildDocumentUri(DOCUMENTS, id(renamed)));
                    return out;
                }
                case "android:deleteDocument":
                    // File.delete removes only files and empty folders; anything else raises.
                    if (!file.delete()) {
                        throw new IllegalStateException("delete failed");
                    }
                    return out;
                default:
                    // Other methods go to the base ContentProvider.
                    return super.call(method, arg, extras);
            }
        } catch (java.io.IOException e) {
            // Wraps the IOException from createNewFile, since call cannot throw checked
            // exceptions.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        // The media collection URI has no single file to open.
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The platform parses modes such as "r", "w" or "rw" and opens the file directly.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        File file = file(uri);
        // Null for the media collection; otherwise the folder type or the extension-based type.
        return file == null ? null : mime(file);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting stores nothing and reports no URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        File file = file(uri);
        // Counts one row only when a single file existed and was removed; the collection URI
        // deletes nothing.
        return file != null && file.delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates change nothing and report zero rows.
        return 0;
    }
}
