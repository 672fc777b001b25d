/*
 * Launches the system document pickers for one file, several files or a folder tree, each through
 * its own ActivityResultLauncher. Each launcher's ActivityResultHandler type routes the result
 * back. File results go to callback and folder results to treeCallback; both are public fields
 * read when a result arrives, and a null one makes the handler drop the result. Launches come from
 * the choice dialog listeners, with a location number passed to AppHelper for an initial URI.
 */
package filepicker;

import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.audio.handlers.AudioConverterPermissionCallback;

import app.ui.OutputFolderPicker;

import grant.audio.converter.R;

import billing.AppHelper;

public final class StoragePicker {
    public AudioConverterPermissionCallback callback;
    public OutputFolderPicker treeCallback;
    public final AppCompatActivity activity;
    public ActivityResultLauncher singleLauncher;
    public ActivityResultLauncher multipleLauncher;
    public ActivityResultLauncher treeLauncher;

    /**
     * registerForActivityResult must run before the activity reaches STARTED, so this object has
     * to be created during the activity's setup, e.g. in onCreate.
     */
    public StoragePicker(AppCompatActivity activity) {
        this.activity = activity;
        this.singleLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
        this.multipleLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 2));
        this.treeLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
    }

    public final void launchFilePicker(int location, PickMode mode, String mimeType, boolean useLocation) {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        if (useLocation) {
            intent.setType(mimeType);
        } else {
            intent.setType("*/*");
        }

        if (useLocation) {
            Uri initialUri = new AppHelper(this.activity).getInitialStorageUri(location);
            if (initialUri != null) {
                intent.putExtra("android.provider.extra.INITIAL_URI", initialUri);
            }
        }

        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        if (mode == PickMode.MULTIPLE) {
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        }

        // Requests read, write and persistable grants so a returned URI can carry a grant that
        // takePersistableUriPermission can keep.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        if (mode == PickMode.SINGLE) {
            // The picker launches only if the launcher exists and some app handles the intent;
            // otherwise, or when launch throws, nothing happens and no result arrives.
            if (this.singleLauncher != null && intent.resolveActivity(this.activity.getPackageManager()) != null) {
                try {
                    this.singleLauncher.launch(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (mode == PickMode.MULTIPLE && this.multipleLauncher != null
                && intent.resolveActivity(this.activity.getPackageManager()) != null) {
            try {
                this.multipleLauncher.launch(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void launchDirectoryPicker(int location, boolean useLocation) {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        if (useLocation) {
            Uri initialUri = new AppHelper(this.activity).getInitialStorageUri(location);
            if (initialUri != null) {
                intent.putExtra("android.provider.extra.INITIAL_URI", initialUri);
            }
        } else {
            // Without a location the tree picker opens at the primary external storage root
            // document.
            intent.putExtra("android.provider.extra.INITIAL_URI", DocumentsContract
                    .buildDocumentUri("com.android.externalstorage.documents", "primary:"));
        }

        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        if (this.treeLauncher != null) {
            if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                try {
                    this.treeLauncher.launch(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The toast is shown whenever treeLauncher exists, even when no app handled the
            // intent, but never on a destroyed activity.
            if (this.activity.isDestroyed()) {
                return;
            }
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this.activity, this.activity.getString(R.string.prompt_select_directory), 1).show();
        }
    }
}
