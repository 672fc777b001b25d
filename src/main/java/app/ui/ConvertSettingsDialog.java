/*
 * Builds and shows the non-cancelable settings dialog for audio conversion and keeps the user's
 * choices in public fields that the listener classes read and write. show() must run first. It
 * creates the dialog, attaches an OptionCheckListener to each format and quality radio button and
 * a DelayedClickListener to each text button, and fills in the file name and output folder labels.
 * When the format changes, the listener calls back into refreshOptions(), which refills the
 * bitrate, frequency and channel spinners for the current format. The output folder comes from the
 * cached storage preference: a directory path below Android 10, or a persisted tree URI on later
 * versions.
 */
package app.ui;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.documentfile.provider.DocumentFile;

import billing.ReflectiveCall;

import app.util2.AppLinks;

import files.FileUtils;

import filepicker.FileInfo;

import grant.audio.converter.MainActivity;
import grant.audio.converter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import state.AppContext;
import state.AppState;

public final class ConvertSettingsDialog {
    /**
     * Output folder: a directory path below Android 10, otherwise a tree URI string. show() does
     * not reset it, so it keeps its earlier value when no saved folder qualifies.
     */
    public String selectedPath;
    public Context context = null;
    public MainActivity activity = null;
    public AlertDialog dialog = null;
    public final FormatOptions optionsProvider;
    /**
     * Quality code from 1 to 5, as set by OptionCheckListener; the default 1 is the value the
     * same_quality button sets.
     */
    public int quality = 1;
    /**
     * Output format code, set by OptionCheckListener from the checked button; 10 is the value the
     * aac button sets, and show() resets the field to it.
     */
    public int format = 10;
    /**
     * Chooses which selection show() lists: 1 reads AppState.selectedFiles and 2 reads
     * selectedItems.
     */
    public int source = 1;
    /**
     * Both listeners share this instance; kind 0 sends a button to the format branch and kind 1 to
     * the quality branch.
     */
    public final OptionCheckListener formatListener = new OptionCheckListener(this, 0);
    public final OptionCheckListener qualityListener = new OptionCheckListener(this, 1);

    public ConvertSettingsDialog(MainActivity mainActivity) {
        this.context = mainActivity;
        this.optionsProvider = new FormatOptions(mainActivity);
    }

    /**
     * Any source other than 1 or 2 leaves the list below empty, so the dialog reports 0
     * selections.
     */
    public final void show(int source) {
        this.source = source;
        // Format is reset so each opening starts from aac, matching the spinners that
        // refreshOptions() fills below; quality is not reset.
        this.format = 10;
        Context context = this.context;
        View inflate = View.inflate(context, R.layout.dialog_audio_convert_settings, new LinearLayout(context));
        // Not cancelable, so the back key or an outside touch cannot close it; it closes only
        // through code, which then runs the dismiss listener.
        AlertDialog.Builder cancelable = new AlertDialog.Builder(this.context).setView(inflate).setCancelable(false);
        cancelable.setOnDismissListener(new OutputFolderDismissListener(this));
        this.dialog = cancelable.create();
        // If the activity held by AppContext is destroyed, the dialog is created but never shown,
        // and no listeners are attached.
        if (AppContext.getInstance().activity.isDestroyed()) {
            return;
        }
        // The dialog is shown before any findViewById so the inflated layout is installed;
        // refreshOptions() also looks up views and must come after this call.
        this.dialog.show();
        refreshOptions();
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.aac)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.ac3)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.aiff)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.amr_nb)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.amr_wb)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.m4a)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.m4b)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.m4r)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.mp2)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.mp3)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.oga)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.ogg)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.wav)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.opus)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.flac)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.wma)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.wv)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.wv)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.gp)).setOnCheckedChangeListener(this.formatListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.same_quality)).setOnCheckedChangeListener(this.qualityListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.low_quality)).setOnCheckedChangeListener(this.qualityListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.average_quality)).setOnCheckedChangeListener(this.qualityListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.high_quality)).setOnCheckedChangeListener(this.qualityListener);
        ((AppCompatRadioButton) this.dialog.findViewById(R.id.customization)).setOnCheckedChangeListener(this.qualityListener);
        // Holds the selected entries as strings, read as a path below Android 10 and parsed as a
        // URI otherwise.
        ArrayList arrayList = new ArrayList();
        if (source == 1) {
            arrayList.addAll(AppState.getInstance().selectedFiles);
        } else if (source == 2) {
            arrayList.addAll(AppState.getInstance().selectedItems);
        }
        // Exactly one entry shows its name and hides edit; zero or several entries show a count,
        // such as "3 " followed by the selections text, and show edit.
        if (arrayList.size() == 1) {
            if (AppLinks.isBelowAndroid10()) {
                String displayName = FileUtils.getDisplayName((String) arrayList.get(0));
                ((TextView) this.dialog.findViewById(R.id.file_name)).setText(displayName);
            } else {
                // Concatenating with "" turns a null name into the text "null" instead of failing.
                String name = "" + DocumentFile.fromSingleUri(this.context, Uri.parse((String) arrayList.get(0))).getName();
                // Drops only the last extension: "song.mp3" becomes "song" and "a.b.wav" becomes
                // "a.b"; a name without a dot is kept whole.
                String substring = name.contains(".") ? name.substring(0, name.lastIndexOf(".")) : name;
                ((TextView) this.dialog.findViewById(R.id.file_name)).setText(substring);
            }
            ((TextView) this.dialog.findViewById(R.id.edit)).setVisibility(View.GONE);
        } else {
            ((TextView) this.dialog.findViewById(R.id.file_name_display)).setText(arrayList.size() + " " + this.context.getString(R.string.selections));
            ((TextView) this.dialog.findViewById(R.id.file_name)).setVisibility(View.GONE);
            ((TextView) this.dialog.findViewById(R.id.edit)).setVisibility(View.VISIBLE);
        }
        ((TextView) this.dialog.findViewById(R.id.edit)).setOnClickListener(new DelayedClickListener(this, 0));
        // Below Android 10 the folder is a plain directory. FileInfo.path is taken first, and the
        // cached preference overrides it if that is also an existing directory.
        if (AppLinks.isBelowAndroid10()) {
            String fileNotificationActivity = FileInfo.path;
            if (new File(fileNotificationActivity).isDirectory()) {
                this.selectedPath = fileNotificationActivity;
                ((TextView) this.dialog.findViewById(R.id.selected_picture_path)).setText(this.selectedPath);
            }
            String cachedString = AppLinks.getStringPreference(this.context, "CACHE_SELECTED_STORAGE_URI");
            if (cachedString != null && new File(cachedString).isDirectory()) {
                this.selectedPath = cachedString;
                ((TextView) this.dialog.findViewById(R.id.selected_picture_path)).setText(this.selectedPath);
            }
        } else {
            // Otherwise the cached value is a tree URI. It is used only if the app still holds a
            // persisted permission for that exact URI with both read and write access.
            String cachedString = AppLinks.getStringPreference(this.context, "CACHE_SELECTED_STORAGE_URI");
            if (cachedString != null) {
                Uri parse = Uri.parse(cachedString);
                List<UriPermission> persistedUriPermissions = this.context.getContentResolver().getPersistedUriPermissions();
                boolean granted = false;
                int i = 0;
                // Linear scan that stops at the first matching grant; an empty permission list
                // leaves granted false.
                while (true) {
                    if (i >= persistedUriPermissions.size()) {
                        break;
                    } else if (persistedUriPermissions.get(i).getUri().equals(parse) && persistedUriPermissions.get(i).isReadPermission() && persistedUriPermissions.get(i).isWritePermission()) {
                        granted = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (granted) {
                    // The tree must still exist. The label shows only its name, for example
                    // ".../Music/", while selectedPath keeps the full URI string.
                    DocumentFile fromTreeUri = DocumentFile.fromTreeUri(this.context, parse);
                    if (fromTreeUri != null && fromTreeUri.exists()) {
                        this.selectedPath = fromTreeUri.getUri().toString();
                        ((TextView) this.dialog.findViewById(R.id.selected_picture_path)).setText(".../" + fromTreeUri.getName() + "/");
                    }
                }
            }
        }
        ((TextView) this.dialog.findViewById(R.id.select_path)).setOnClickListener(new DelayedClickListener(this, 1));
        ((TextView) this.dialog.findViewById(R.id.convert)).setOnClickListener(new DelayedClickListener(this, 2));
        ((TextView) this.dialog.findViewById(R.id.cancel)).setOnClickListener(new DelayedClickListener(this, 3));
    }

    /**
     * Wraps the strings in an ArrayAdapter with separate item and drop-down layouts and installs
     * it, replacing any earlier adapter, so each format change fully refills the spinner.
     */
    public final void fillSpinner(Spinner spinner, String[] strArr) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this.context, 17367048, strArr);
        arrayAdapter.setDropDownViewResource(17367049);
        spinner.setAdapter(arrayAdapter);
    }

    public final void refreshOptions() {
        // The returned ReflectiveCall carries three string arrays in its methodName, returnType
        // and parameterTypes fields; they are used here as the bitrate, frequency and channel
        // entries.
        ReflectiveCall createOptions = this.optionsProvider.optionsFor(this.format);
        fillSpinner((Spinner) this.dialog.findViewById(R.id.bitrate), (String[]) createOptions.methodName);
        fillSpinner((Spinner) this.dialog.findViewById(R.id.frequency), (String[]) createOptions.returnType);
        fillSpinner((Spinner) this.dialog.findViewById(R.id.channel), (String[]) createOptions.parameterTypes);
        // Formats 9, 12 and 2, set by the aiff, flac and wav buttons, label the first spinner as
        // bit depth; the return keeps the bitrate label below from overwriting it.
        if (this.format == 9 || this.format == 12 || this.format == 2) {
            ((TextView) this.dialog.findViewById(R.id.bitrate_text)).setText(this.context.getString(R.string.bit_depth));
            return;
        }
        TextView textView = (TextView) this.dialog.findViewById(R.id.bitrate_text);
        // Every other format gets the bitrate label followed by "(kbps/" and the per-channel text.
        textView.setText(this.context.getString(R.string.bitrate) + " (kbps/" + this.context.getString(R.string.per_channel) + ")");
    }
}
