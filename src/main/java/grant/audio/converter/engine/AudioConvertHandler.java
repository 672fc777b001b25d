/*
 * Shows a conversion-settings dialog for audio files selected elsewhere, then turns the user's
 * choices into queued conversion requests. convertDialog builds and shows the dialog, wires the
 * format and quality radio buttons, fills in the name and destination fields, and hooks up the
 * buttons. The listeners keep their choices in shared fields: d, SAVE_FILE_EXTENSION,
 * SAVE_FILE_QUALITY, SELECTED_STORAGE_FOLDER and source. convert reads those fields, builds one
 * RequestInfo per selected file, hands the list to RequestManager, and clears the selection. The
 * destination is a plain file path on legacy devices and a document-tree URI string otherwise, and
 * the last picked one is cached in preferences.
 */
package grant.audio.converter.engine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.documentfile.provider.DocumentFile;

import grant.audio.converter.MainActivity;
import grant.audio.converter.R;
import grant.audio.converter.database.ConversionsDB;
import grant.audio.converter.file.FileFolderPicker;
import grant.audio.converter.file.FileFolderPickerLegacy;
import grant.audio.converter.file.FileHelper;
import grant.audio.converter.file.StorageAccess;
import grant.audio.converter.model.Media;
import grant.audio.converter.temp.FileList;
import grant.audio.converter.temp.MainActivityContext;
import grant.audio.converter.utility.DeviceInfo;
import grant.audio.converter.utility.DialogUtility;
import grant.audio.converter.utility.PreferenceUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

public class AudioConvertHandler {

    /**
     * Chooses which FileList selection feeds the dialog: AUDIO_CONVERTER reads selected_files and
     * AUDIO_FINDER reads selected_files_2.
     */
    public enum FILE_SELECTION {AUDIO_CONVERTER, AUDIO_FINDER}

    Context context = null;

    /**
     * Supplies the folder picker and is refreshed after conversion is queued. setMainActivity must
     * run before the user picks a folder, because pickFolder and the storage request use it
     * directly.
     */
    MainActivity mainActivity = null;

    /**
     * Destination folder: a filesystem path on legacy devices, or a tree URI string otherwise. It
     * stays null until a default, cached or picked folder is set, and convert refuses to run while
     * it is null. It lives on this instance, so a value set for one dialog carries over to the
     * next.
     */
    public String SELECTED_STORAGE_FOLDER;
    /**
     * Preference key that keeps the last picked folder, so later dialogs can start with it.
     */
    private static final String CACHE_SELECTED_STORAGE_URI = "CACHE_SELECTED_STORAGE_URI";
    /**
     * The current dialog. The dismiss listener sets it back to null, which convert and the cancel
     * callback check before touching it.
     */
    Dialog d = null;

    /**
     * Quality defaults to SAME and is not reset between dialogs. The extension is reset to AAC by
     * convertDialog.
     */
    RequestInfo.QUALITY SAVE_FILE_QUALITY = RequestInfo.QUALITY.SAME;
    RequestInfo.EXTENSION SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.AAC;

    /**
     * Remembered so that convert reads the same selection list the dialog counted.
     */
    FILE_SELECTION source = FILE_SELECTION.AUDIO_CONVERTER;

    /**
     * Looked up by updateCustomSettings for the bitrate, frequency and channel options of each
     * extension.
     */
    Audio audio;

    public AudioConvertHandler(Context context) {
        this.context = context;
        this.audio = new Audio(context);
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Builds the dialog for selection list t and shows it. Views are looked up only after show(),
     * and every button action is deferred by 100 ms through a Handler.
     */
    public void convertDialog(FILE_SELECTION t) {
        this.source = t;
        // Resets to AAC so that updateCustomSettings fills the spinners with AAC options on each
        // new dialog.
        SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.AAC;

        LinearLayout linear = new LinearLayout(context);
        View.inflate(context, R.layout.dialog_audio_convert_settings, linear);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(linear)
                .setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        d = null;
                    }
                });
        // The dialog is created before the activity check, so d is assigned even when the method
        // returns early without showing it.
        d = builder.create();

        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices fall
        // back to isFinishing. Showing a dialog on a dead activity would fail, so the method
        // returns before any listener is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (MainActivityContext.instance().activity.isDestroyed()) {
                return;
            }
        } else {
            if (MainActivityContext.instance().activity.isFinishing()) {
                return;
            }
        }
        d.show();


        // Runs after show() because it reaches the spinners through d.findViewById.
        updateCustomSettings();


        // radio button events
        ((AppCompatRadioButton) d.findViewById(R.id.aac)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.ac3)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.aiff)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.amr_nb)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.amr_wb)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.m4a)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.m4b)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.m4r)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.mp2)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.mp3)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.oga)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.ogg)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.wav)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.opus)).setOnCheckedChangeListener(format);

        ((AppCompatRadioButton) d.findViewById(R.id.flac)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.wma)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.wv)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.wv)).setOnCheckedChangeListener(format);
        ((AppCompatRadioButton) d.findViewById(R.id.gp)).setOnCheckedChangeListener(format);


        // quality selections
        ((AppCompatRadioButton) d.findViewById(R.id.same_quality)).setOnCheckedChangeListener(quality);
        ((AppCompatRadioButton) d.findViewById(R.id.low_quality)).setOnCheckedChangeListener(quality);
        ((AppCompatRadioButton) d.findViewById(R.id.average_quality)).setOnCheckedChangeListener(quality);
        ((AppCompatRadioButton) d.findViewById(R.id.high_quality)).setOnCheckedChangeListener(quality);
        ((AppCompatRadioButton) d.findViewById(R.id.customization)).setOnCheckedChangeListener(quality);


        // Works on a copy so that the counting below does not depend on later changes to the
        // shared list.
        ArrayList<String> srcs_temp = new ArrayList<>();
        if (t == FILE_SELECTION.AUDIO_CONVERTER) {
            srcs_temp.addAll(FileList.instance().selected_files);
        } else if (t == FILE_SELECTION.AUDIO_FINDER) {
            srcs_temp.addAll(FileList.instance().selected_files_2);
        }


        // File name settings
        if (srcs_temp.size() == 1) {
            // On legacy devices entries are file paths, and getBaseName drops both the directory
            // and the extension, e.g. "/sdcard/Music/song.mp3" becomes "song".
            if (DeviceInfo.isLegacyDevice()) {
                String filePath = FilenameUtils.getBaseName(srcs_temp.get(0));
                ((TextView) d.findViewById(R.id.file_name)).setText(filePath);
            } else {
                // Other devices hold content URIs, so the display name comes from DocumentFile.
                // The string concatenation turns a null name into the text "null" instead of
                // throwing.
                String name = "" + DocumentFile.fromSingleUri(context, Uri.parse(srcs_temp.get(0))).getName();

                // Only the part after the last dot is stripped, e.g. "my.song.mp3" becomes
                // "my.song".
                if (name.contains(".")) {
                    name = name.substring(0, name.lastIndexOf("."));
                }
                ((TextView) d.findViewById(R.id.file_name)).setText(name);
            }
            ((TextView) d.findViewById(R.id.edit)).setVisibility(View.GONE);
        } else {
            ((TextView) d.findViewById(R.id.file_name_display)).setText(srcs_temp.size() + " " + context.getString(R.string.selections));
            ((TextView) d.findViewById(R.id.file_name)).setVisibility(View.GONE);
            ((TextView) d.findViewById(R.id.edit)).setVisibility(View.VISIBLE);
        }
        ((TextView) d.findViewById(R.id.edit)).setOnClickListener(new View.OnClickListener() {
            // With several files there is no name field, and the edit button simply closes the
            // dialog.
            @Override
            public void onClick(final View v) {
                // Each button hides itself and acts 100 ms later. Handler() binds to the calling
                // thread's looper, which here is the UI thread.
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        d.dismiss();
                    }
                }, 100);
            }
        });


        // Directory path settings
        if (DeviceInfo.isLegacyDevice()) {
            // Starts from FileHelper.MUSIC when it is a directory. A cached folder that is still a
            // directory then overrides it, so the cache wins whenever both are valid.
            File test = new File(FileHelper.MUSIC);
            if (test != null && test.isDirectory()) {
                SELECTED_STORAGE_FOLDER = FileHelper.MUSIC;
                ((TextView) d.findViewById(R.id.selected_picture_path)).setText(SELECTED_STORAGE_FOLDER);
            }
            String cache = PreferenceUtility.getStringPreference(context, CACHE_SELECTED_STORAGE_URI, null);
            if (cache != null && new File(cache).isDirectory()) {
                SELECTED_STORAGE_FOLDER = cache;
                ((TextView) d.findViewById(R.id.selected_picture_path)).setText(SELECTED_STORAGE_FOLDER);
            }
        } else {
            // The cached tree URI is used only if read and write access is still held and the tree
            // still exists. The label then shows ".../<folder name>/" rather than the raw URI.
            String cache = PreferenceUtility.getStringPreference(context, CACHE_SELECTED_STORAGE_URI, null);
            if (cache != null) {
                Uri u = Uri.parse(cache);
                if (StorageAccess.canReadAndWriteUri(context, u)) {
                    DocumentFile df = DocumentFile.fromTreeUri(context, u);
                    if (df != null && df.exists()) {
                        SELECTED_STORAGE_FOLDER = df.getUri().toString();
                        ((TextView) d.findViewById(R.id.selected_picture_path)).setText(".../" + df.getName() + "/");
                    }
                }
            }
        }
        ((TextView) d.findViewById(R.id.select_path)).setOnClickListener(new View.OnClickListener() {
            // Picking a folder first asks for storage access (see selectStorage). Any result
            // arrives after this callback returns.
            @Override
            public void onClick(final View v) {
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        selectStorage();
                    }
                }, 100);
            }
        });


        ((TextView) d.findViewById(R.id.convert)).setOnClickListener(new View.OnClickListener() {
            // Conversion is deferred like the other buttons, and convert itself rechecks that d is
            // still set.
            @Override
            public void onClick(final View v) {
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        convert();
                    }
                }, 100);
            }
        });
        ((TextView) d.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                        if (d != null) {
                            d.dismiss();
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Validates the dialog state, builds one CONVERT request per selected file, queues and starts
     * them, then clears the selection and closes the dialog. An early return leaves the dialog
     * open and nothing queued.
     */
    private void convert() {
        if (d == null) {
            return;
        }

        // No destination folder was ever set, so the user is prompted and the dialog stays open.
        if (SELECTED_STORAGE_FOLDER == null) {
            DialogUtility.showDialog(context, context.getString(R.string.prompt_select_directory));
            return;
        }

        // check if media file was deleted
        if (DeviceInfo.isLegacyDevice()) {
            ConversionsDB conversionsDB = new ConversionsDB(context);
            ArrayList<Media> medias = conversionsDB.getMedias();
            for (Media media : medias) {
                File file = new File(media.MEDIA_FILE_PATH);
                if (!file.exists()) {
                    conversionsDB.deleteMedia(media);
                }
            }
        }


        ArrayList<RequestInfo> srcs = new ArrayList<>();
        ArrayList<String> srcs_temp = new ArrayList<>();
        if (source == FILE_SELECTION.AUDIO_CONVERTER) {
            srcs_temp.addAll(FileList.instance().selected_files);
        } else if (source == FILE_SELECTION.AUDIO_FINDER) {
            srcs_temp.addAll(FileList.instance().selected_files_2);
        }


        // Null entries are skipped. All other entries share the same spinner settings and
        // destination folder.
        for (int index = 0; index < srcs_temp.size(); index++) {
            String src = srcs_temp.get(index);

            if (src == null) {
                continue;
            }

            String bitrate = ((Spinner) d.findViewById(R.id.bitrate)).getSelectedItem().toString();
            String frequency = ((Spinner) d.findViewById(R.id.frequency)).getSelectedItem().toString();
            // Channel is stored as the spinner position, not its label, e.g. position 1 becomes
            // "1".
            int channel = ((Spinner) d.findViewById(R.id.channel)).getSelectedItemPosition();


            RequestInfo data = new RequestInfo();

            // A custom name is read only when exactly one file is selected. With several files
            // FILE_NAME is left at whatever RequestInfo defaults to. An empty or invalid name
            // aborts the whole call before any request is queued.
            if (srcs_temp.size() == 1) {
                String file_name = ((TextView) d.findViewById(R.id.file_name)).getText().toString();
                data.FILE_NAME = file_name;
                if (data.FILE_NAME.isEmpty()) {
                    DialogUtility.showDialog(context, context.getString(R.string.prompt_enter_name));
                    return;
                }
                // Accepts one or more word characters, whitespace, or the punctuation quoted
                // between \Q and \E. In Java, \w without the UNICODE flag is [a-zA-Z_0-9], so "My
                // Song (live)" passes but "café" fails.
                String regex = "^[\\w\\s\\Q!\"#$%&'()*+,-.\\/:;<=>?@[]^_`{|}~\\E]+$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(file_name);
                if (!matcher.matches()) {
                    DialogUtility.showDialog(context, context.getString(R.string.prompt_enter_valid_name));
                    return;
                }
            }

            // source file
            data.SRC_FILE_PATH = src;

            // destination file
            data.DESTINATION_FILE_PATH = SELECTED_STORAGE_FOLDER;

            // audio settings
            data.BITRATE = bitrate;
            // Frequency and bitrate are passed as the spinner's item text, exactly as
            // Audio.AudioData supplies it.
            data.SAMPLE_RATE = frequency;
            data.AUDIO_CHANNEL = String.valueOf(channel);

            // Extension and quality come from the listener-maintained fields, not from reading the
            // radio buttons here.
            data.EXTENSION_TYPE = SAVE_FILE_EXTENSION;
            data.QUALITY_TYPE = SAVE_FILE_QUALITY;

            data.REQUEST_TYPE = RequestInfo.TYPE.CONVERT;
            srcs.add(data);
        }


        // queue conversion requests
        RequestManager.addRequest(context, srcs);


        // start processing requests
        RequestManager.startRequest(context);


        // Clears the list that was read, so the same files are not queued again from the next
        // dialog.
        if (source == FILE_SELECTION.AUDIO_CONVERTER) {
            FileList.instance().selected_files.clear();
        } else if (source == FILE_SELECTION.AUDIO_FINDER) {
            FileList.instance().selected_files_2.clear();
        }


        // Dismissing fires the dismiss listener, which sets d to null.
        if (d != null && d.isShowing()) {
            d.dismiss();
        }

        // Refreshes the list display, then switches to the conversions view.
        if (mainActivity != null) {
            mainActivity.updateListMode();
        }

        if (mainActivity != null) {
            mainActivity.openConversions();
        }
    }

    /**
     * Refills the three spinners with the options Audio gives for the current extension. The first
     * label reads as bit depth for AIFF, FLAC and WAV, and as bitrate in kbps per channel for
     * every other format.
     */
    private void updateCustomSettings() {
        Audio.AudioData audioData = audio.getAudioData(SAVE_FILE_EXTENSION);

        setListItems(((Spinner) d.findViewById(R.id.bitrate)), audioData.BITRATE);
        setListItems(((Spinner) d.findViewById(R.id.frequency)), audioData.FREQUENCY);
        setListItems(((Spinner) d.findViewById(R.id.channel)), audioData.CHANNELS);

        if (SAVE_FILE_EXTENSION == RequestInfo.EXTENSION.AIFF
                || SAVE_FILE_EXTENSION == RequestInfo.EXTENSION.FLAC
                || SAVE_FILE_EXTENSION == RequestInfo.EXTENSION.WAV) {
            ((TextView) d.findViewById(R.id.bitrate_text)).setText(context.getString(R.string.bit_depth));
        } else {
            ((TextView) d.findViewById(R.id.bitrate_text)).setText(context.getString(R.string.bitrate) + " (kbps/" + context.getString(R.string.per_channel) + ")");
        }
    }

    /**
     * Installing a new adapter replaces the old items, so any previous spinner choice is lost when
     * the format changes.
     */
    private void setListItems(Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Reacts only when a button becomes checked. Unchecking the previous button fires this
     * listener too, and that call must be ignored.
     */
    CompoundButton.OnCheckedChangeListener format = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                fileFormatSelection(buttonView);
            }
        }
    };

    /**
     * The format buttons are split across two RadioGroups, which do not exclude each other. Both
     * groups are cleared and v is re-checked, so only v stays checked across both.
     */
    public void fileFormatSelection(View v) {
        // uncheck others
        if (d != null) {
            ((RadioGroup) d.findViewById(R.id.format_1)).clearCheck();
            ((RadioGroup) d.findViewById(R.id.format_2)).clearCheck();
        }

        // check current
        ((AppCompatRadioButton) v).setChecked(true);


        // All quality options are shown again first, so a previously hidden "same" option returns
        // when switching away from AMR or GP.
        if (d != null) {
            ((AppCompatRadioButton) d.findViewById(R.id.same_quality)).setVisibility(View.VISIBLE);
            ((AppCompatRadioButton) d.findViewById(R.id.low_quality)).setVisibility(View.VISIBLE);
            ((AppCompatRadioButton) d.findViewById(R.id.average_quality)).setVisibility(View.VISIBLE);
            ((AppCompatRadioButton) d.findViewById(R.id.high_quality)).setVisibility(View.VISIBLE);
            ((AppCompatRadioButton) d.findViewById(R.id.customization)).setVisibility(View.VISIBLE);
        }

        switch (v.getId()) {
            case R.id.aac:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.AAC;
                break;
            case R.id.ac3:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.AC3;
                break;
            case R.id.aiff:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.AIFF;
                break;
            // AMR_NB, AMR_WB and GP hide "same quality". If it was checked, low is checked
            // instead, and the quality listener then sets SAVE_FILE_QUALITY to LOW.
            case R.id.amr_nb:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.AMR_NB;
                if (((AppCompatRadioButton) d.findViewById(R.id.same_quality)).isChecked()) {
                    ((AppCompatRadioButton) d.findViewById(R.id.low_quality)).setChecked(true);
                }
                ((AppCompatRadioButton) d.findViewById(R.id.same_quality)).setVisibility(View.GONE);
                break;
            case R.id.amr_wb:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.AMR_WB;
                if (((AppCompatRadioButton) d.findViewById(R.id.same_quality)).isChecked()) {
                    ((AppCompatRadioButton) d.findViewById(R.id.low_quality)).setChecked(true);
                }
                ((AppCompatRadioButton) d.findViewById(R.id.same_quality)).setVisibility(View.GONE);
                break;
            case R.id.m4a:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.M4A;
                break;
            case R.id.m4b:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.M4B;
                break;
            case R.id.m4r:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.M4R;
                break;
            case R.id.mp2:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.MP2;
                break;
            case R.id.mp3:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.MP3;
                break;
            case R.id.oga:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.OGA;
                break;
            case R.id.ogg:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.OGG;
                break;
            case R.id.opus:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.OPUS;
                break;
            case R.id.wav:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.WAV;
                break;
            case R.id.flac:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.FLAC;
                break;
            case R.id.wma:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.WMA;
                break;
            case R.id.wv:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.WV;
                break;
            case R.id.gp:
                SAVE_FILE_EXTENSION = RequestInfo.EXTENSION.GP;
                if (((AppCompatRadioButton) d.findViewById(R.id.same_quality)).isChecked()) {
                    ((AppCompatRadioButton) d.findViewById(R.id.low_quality)).setChecked(true);
                }
                ((AppCompatRadioButton) d.findViewById(R.id.same_quality)).setVisibility(View.GONE);
                break;
        }
        // Rebuilds the spinners and bitrate label for the newly chosen extension.
        updateCustomSettings();
    }

    /**
     * Like format, this ignores the unchecked events sent for the previously selected quality
     * button.
     */
    CompoundButton.OnCheckedChangeListener quality = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                qualitySelection(buttonView);
            }
        }
    };

    /**
     * Stores the chosen quality level. Only "customization" shows the extra_options panel, and
     * every other level hides it.
     */
    public void qualitySelection(View v) {
        ((AppCompatRadioButton) v).setChecked(true);

        switch (v.getId()) {
            case R.id.same_quality:
                SAVE_FILE_QUALITY = RequestInfo.QUALITY.SAME;
                if (d != null) {
                    ((LinearLayout) d.findViewById(R.id.extra_options)).setVisibility(View.GONE);
                }
                break;
            case R.id.low_quality:
                SAVE_FILE_QUALITY = RequestInfo.QUALITY.LOW;
                if (d != null) {
                    ((LinearLayout) d.findViewById(R.id.extra_options)).setVisibility(View.GONE);
                }
                break;
            case R.id.average_quality:
                SAVE_FILE_QUALITY = RequestInfo.QUALITY.AVERAGE;
                if (d != null) {
                    ((LinearLayout) d.findViewById(R.id.extra_options)).setVisibility(View.GONE);
                }
                break;
            case R.id.high_quality:
                SAVE_FILE_QUALITY = RequestInfo.QUALITY.HIGH;
                if (d != null) {
                    ((LinearLayout) d.findViewById(R.id.extra_options)).setVisibility(View.GONE);
                }
                break;
            case R.id.customization:
                SAVE_FILE_QUALITY = RequestInfo.QUALITY.CUSTOM;
                if (d != null) {
                    ((LinearLayout) d.findViewById(R.id.extra_options)).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Asks for storage access and, if it is granted, opens the picker that matches the device
     * type. A denial does nothing.
     */
    private void selectStorage() {
        StorageAccess.requestStorageAccess(mainActivity,
                new StorageAccess.OnStorageAccessListener() {
                    @Override
                    public void onStorageAccessResult(boolean granted) {
                        if (granted) {
                            if (DeviceInfo.isLegacyDevice()) {
                                pickFolderLegacy();
                            } else {
                                pickFolder();
                            }
                        }
                    }
                });
    }

    /**
     * Scoped-storage path. A null folder means nothing was picked and is ignored. A folder without
     * write access is rejected with a prompt, leaving the previous destination unchanged.
     */
    private void pickFolder() {
        mainActivity.picker.pickFolder(new FileFolderPicker.OnFolderSelectedListener() {
            @Override
            public void onFolderSelected(Uri folder) {
                if (folder != null) {

                    // check if folder is accessible for saving
                    DocumentFile folder_file = DocumentFile.fromTreeUri(context, folder);
                    if (folder_file.canWrite()) {
                        SELECTED_STORAGE_FOLDER = folder.toString();

                        if (d != null) {
                            ((TextView) d.findViewById(R.id.selected_picture_path)).setText(".../" + folder_file.getName() + "/");
                        }

                        // Caching the URI lets the next dialog restore it, provided access is
                        // still held then.
                        PreferenceUtility.saveStringPreference(context, CACHE_SELECTED_STORAGE_URI, SELECTED_STORAGE_FOLDER);
                    } else {
                        String prompt = context.getString(R.string.app_name) + " " + context.getString(R.string.prompt_cannot_save_to_folder);
                        DialogUtility.showDialog(context, prompt);
                    }
                }
            }
        });
    }

    /**
     * Legacy path: the chosen path is taken without a directory or write check, then shown and
     * cached.
     */
    private void pickFolderLegacy() {
        FileFolderPickerLegacy.pickFolder(mainActivity, new FileFolderPickerLegacy.OnFolderSelectedListener() {
            @Override
            public void onFolderSelected(String folder) {
                SELECTED_STORAGE_FOLDER = folder;
                if (d != null) {
                    ((TextView) d.findViewById(R.id.selected_picture_path)).setText(SELECTED_STORAGE_FOLDER);
                }
                PreferenceUtility.saveStringPreference(context, CACHE_SELECTED_STORAGE_URI, SELECTED_STORAGE_FOLDER);
            }
        });
    }
}
