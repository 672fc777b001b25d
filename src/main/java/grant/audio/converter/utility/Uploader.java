/*
 * Lets the user send one audio file to a chosen cloud storage app. The two-argument uploadFile
 * shows a list dialog, maps the tapped index to a package name and calls the three-argument
 * overload. That overload builds a content Uri for the file and aims a share intent at that
 * package. It then either launches the intent or, when nothing can handle it, offers the app's
 * store page. DRIVE_NAME is static state that each upload rewrites and the install prompt reads
 * later.
 */
package grant.audio.converter.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import grant.audio.converter.R;

import java.io.File;
import java.util.List;

/**
 * Utility class for uploading a file to cloud storage apps.
 */

public class Uploader {

    /**
     * Package names of the supported apps; the order of cases in the dialog below must match the
     * entries of R.array.upload_options.
     */
    public static final String AMAZON_DRIVE = "com.amazon.drive";
    public static final String BOX = "com.box.android";
    public static final String DROP_BOX = "com.dropbox.android";
    public static final String GOOGLE_DRIVE = "com.google.android.apps.docs";
    private static String DRIVE = GOOGLE_DRIVE;
    /**
     * Fallback display name; it is overwritten with a localized string at the start of each
     * upload.
     */
    private static String DRIVE_NAME = "Google Drive";
    public static final String MEGA = "mega.privacy.android.app";
    public static final String MICROSOFT_ONE_DRIVE = "com.microsoft.skydrive";

    /**
     * Opens a dialog with corresponding cloud storage app where to upload the current file.
     *
     * @param activity  The current activity instance.
     * @param file_path File path/uri
     */
    public static void uploadFile(final Activity activity, final String file_path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.upload);
        builder.setItems(R.array.upload_options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String package_name = "";
                // Indexes 0 to 5 follow the dialog's item order; any other index leaves
                // package_name empty.
                switch (which) {
                    case 0:
                        package_name = AMAZON_DRIVE;
                        break;
                    case 1:
                        package_name = BOX;
                        break;
                    case 2:
                        package_name = DROP_BOX;
                        break;
                    case 3:
                        package_name = GOOGLE_DRIVE;
                        break;
                    case 4:
                        package_name = MEGA;
                        break;
                    case 5:
                        package_name = MICROSOFT_ONE_DRIVE;
                        break;

                    default:
                        break;
                }
                // The dialog is dismissed only after the upload call, which may already have
                // started another activity or shown a prompt.
                uploadFile(activity, file_path, package_name);
                dialog.dismiss();
            }
        });


        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    /**
     * Uploads file to a specific cloud storage app specified through package name parameter.
     *
     * @param activity     The current activity instance.
     * @param file_path    File path/uri
     * @param package_name Package name of cloud storage app.
     */
    public static void uploadFile(final Activity activity, final String file_path, final String package_name) {

        // Reset first so that a package name not matched below still gets the Google Drive label
        // in the install prompt.
        DRIVE_NAME = activity.getString(R.string.google_drive);

        if (package_name.equalsIgnoreCase(AMAZON_DRIVE)) {
            DRIVE_NAME = activity.getString(R.string.amazon_drive);
        } else if (package_name.equalsIgnoreCase(BOX)) {
            DRIVE_NAME = activity.getString(R.string.box);
        } else if (package_name.equalsIgnoreCase(DROP_BOX)) {
            DRIVE_NAME = activity.getString(R.string.drop_box);
        } else if (package_name.equalsIgnoreCase(GOOGLE_DRIVE)) {
            DRIVE_NAME = activity.getString(R.string.google_drive);
        } else if (package_name.equalsIgnoreCase(MEGA)) {
            DRIVE_NAME = activity.getString(R.string.mega);
        } else if (package_name.equalsIgnoreCase(MICROSOFT_ONE_DRIVE)) {
            DRIVE_NAME = activity.getString(R.string.one_drive);
        }


        Uri uri = null;

        // Before Android 10, file_path is a filesystem path exposed through a FileProvider; a
        // missing file or a null path leaves uri null and nothing happens.
        if (DeviceInfo.isLegacyDevice()) {
            if (file_path != null) {
                File file = new File(file_path);
                if (file.exists()) {
                    // The authority is the package name plus ".file.provider"; FileProvider throws
                    // IllegalArgumentException unless a provider with that authority covers the
                    // file's folder.
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".file.provider", file);
                }
            }
        } else {
            // On Android 10 and later, file_path is expected to be a content URI string, wrapped
            // as a single DocumentFile.
            DocumentFile documentFile = DocumentFile.fromSingleUri(activity, Uri.parse(file_path));
            uri = documentFile.getUri();
        }

        if (uri != null) {

            // The MIME type comes from the content resolver, and setPackage limits the share to
            // the chosen app instead of showing a chooser.
            Intent sendIntent = ShareCompat.IntentBuilder.from(activity)
                    .setText(activity.getText(R.string.upload_title))
                    .setType(activity.getContentResolver().getType(uri))
                    .setStream(uri)
                    .getIntent()
                    .setPackage(package_name);

            // MATCH_DEFAULT_ONLY checks whether the chosen app is installed and accepts this
            // share, which avoids ActivityNotFoundException from startActivity.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resInfoList.size() > 0) {
                activity.startActivity(sendIntent);
            } else {
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setMessage(activity.getString(R.string.prompt_upload_install) + " " + DRIVE_NAME + ".")
                        .setPositiveButton(activity.getString(R.string.prompt_go_to_store), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                // Store listing address built from the package name and opened
                                // with a plain VIEW intent.
                                String url = "https://play.google.com/store/apps/details?id=" + package_name;
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                activity.startActivity(i);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        }


    }
}
