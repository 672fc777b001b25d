/*
 * Carries out one of many UI actions chosen by kind. These include opening a folder's file list in
 * AudioFinder, showing play/share/details menus, and opening files in a media player. Others
 * confirm removal of a conversion entry or show its details, turn the convert settings dialog into
 * queued AudioEntry jobs, or request folder access or notification permission. Each case reads its
 * data from the listener stored in owner and shows UI through the activity held by AppContext. The
 * settings case also reads and clears the selections in AppState, and writes the saved
 * ConversionQueue before starting its service.
 */
package billing;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.AudioFinderAdapter;
import app.adapters.AudioPickAdapter;
import app.adapters.ClickAnimListener;
import app.adapters.ClickDelayListener;
import app.adapters.ConvertedFileClickListener;
import app.adapters.ConversionsAdapter;
import app.adapters.ConvertedFilesAdapter;
import app.adapters.DelayedClickListener;
import app.adapters.DialogActionListener;
import app.adapters.DirectoryAdapter;
import app.adapters.DismissListener;
import app.adapters.FileListAdapter;
import app.adapters.ItemClickListener;
import app.adapters.OptionsClickListener;
import app.adapters.PathClickListener;
import app.adapters.RemoveEntryListener;
import com.google.android.material.appbar.AppBarLayout;
import state.AppContext;
import state.AppState;
import app.util.MessageUtils;
import filepicker.FolderLoader;
import files.FileUtils;
import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioConverter;
import grant.audio.converter.fragment.AudioFinder;
import app.audio.handlers.AudioConverterPermissionCallback;
import app.audio.handlers.DelayedAdClickListener;
import app.audio.handlers.DelayedAdDismissClickListener;
import app.util2.AppLinks;
import app.model.ConversionItem;
import queue.ConversionQueue;
import app.ui.AudioEntry;
import app.ui.ConvertSettingsDialog;
import app.ui.NotificationPermission;
import app.ui.OutputFolderPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.util.Helpers;

/**
 * Runs one of several unrelated actions chosen by kind. view and owner are cast differently
 * in each case, so a caller must pass exactly the types its kind expects, or run() throws
 * ClassCastException.
 */
public final class ClickActionRunnable implements Runnable {
    /**
     * Cases exist for 7 to 28. Any other value, including every value below 7, runs the default
     * branch, which needs a DelayedAdDismissClickListener as owner.
     */
    public final int kind;
    /**
     * The listener whose fields supply each case's data; its required type depends on kind.
     */
    public final Object owner;
    /**
     * Cast to View in every case and set visible before the action runs.
     */
    public final Object view;

    /**
     * Stores callback as view. Because run() casts it to View, it must be a View, which implements
     * KeyEvent.Callback.
     */
    public ClickActionRunnable(Object owner, KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.view = callback;
    }

    /**
     * Unlike the first constructor, the first argument here becomes view and the second
     * becomes owner.
     */
    public ClickActionRunnable(Object view, Object owner, int kind) {
        this.kind = kind;
        this.view = view;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Every kind from 7 up, including default, first makes the clicked view visible again.
            case 7: {
                ((View) view).setVisibility(View.VISIBLE);
                // Case 7 takes the adapter, the folder name and the list of entry names from the
                // listener's owner, value and extra fields.
                ClickDelayListener listener = (ClickDelayListener) owner;
                DirectoryAdapter adapter = (DirectoryAdapter) listener.owner;
                String name = (String) listener.value;
                // Unchecked cast: listener.extra must hold an ArrayList of String.
                final ArrayList<String> names = (ArrayList<String>) listener.extra;

                AudioFinder finder = adapter.finder;
                // Rebinds the finder's folder list to a vertical list of the names through a new
                // FileListAdapter. It then shows the toolbar with the folder name and wires the
                // back arrow to a DelayedAdDismissClickListener of kind 1.
                finder.folderList.setLayoutManager(new LinearLayoutManager(AppContext.getInstance().activity));
                finder.folderList.setHasFixedSize(true);
                finder.folderList.setAdapter(new FileListAdapter(finder, names));
                ((AppBarLayout) finder.rootView.findViewById(R.id.toolbar_holder)).setVisibility(View.VISIBLE);
                ((TextView) finder.rootView.findViewById(R.id.directory_name)).setText(name);
                ((ImageView) finder.rootView.findViewById(R.id.back)).setOnClickListener(new DelayedAdDismissClickListener(finder, 1));
                // Called only after the list and toolbar are in place.
                finder.refreshMain();
                return;
            }
            case 8: {
                ((View) view).setVisibility(View.VISIBLE);
                PathClickListener clickListener = (PathClickListener) owner;
                AudioFinderAdapter finderAdapter = (AudioFinderAdapter) clickListener.owner;
                String name = clickListener.path;

                // Positions handed to OptionsClickListener follow this array: 0 is play, 1 is
                // share and 2 is details.
                String[] options = {
                        AppContext.getInstance().activity.getString(R.string.play),
                        AppContext.getInstance().activity.getString(R.string.share),
                        AppContext.getInstance().activity.getString(R.string.details)
                };

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(AppContext.getInstance().activity);
                // The third argument is 0 here, for an AudioFinderAdapter, and 1 in case 9, for a
                // FileListAdapter. DialogActionListener gets the same pairing.
                builder.setItems(options, new OptionsClickListener(finderAdapter, name, 0))
                        .setPositiveButton(R.string.cancel, new DialogActionListener(finderAdapter, 0));

                AlertDialog dialog = builder.create();
                // The dialog is always built, but shown only while the activity is not destroyed.
                if (!AppContext.getInstance().activity.isDestroyed()) {
                    dialog.show();
                }
                return;
            }
            case 9: {
                ((View) view).setVisibility(View.VISIBLE);
                // Same menu as case 8, built for a FileListAdapter instead.
                PathClickListener pathClickListener = (PathClickListener) owner;
                FileListAdapter fileListAdapter = (FileListAdapter) pathClickListener.owner;
                String name = pathClickListener.path;

                String[] options = {
                        AppContext.getInstance().activity.getString(R.string.play),
                        AppContext.getInstance().activity.getString(R.string.share),
                        AppContext.getInstance().activity.getString(R.string.details)
                };

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(AppContext.getInstance().activity);
                builder.setItems(options, new OptionsClickListener(fileListAdapter, name, 1))
                        .setPositiveButton(R.string.cancel, new DialogActionListener(fileListAdapter, 1));

                AlertDialog dialog = builder.create();
                if (!AppContext.getInstance().activity.isDestroyed()) {
                    dialog.show();
                }
                return;
            }
            case 10: {
                ((View) view).setVisibility(View.VISIBLE);
                // ClickAnimListener.target is cast to DocumentFile here and to ConversionItem in
                // case 13, so the kind must match the object the listener holds. Here the file's
                // URI string goes to the player.
                DocumentFile documentFile = (DocumentFile) ((ClickAnimListener) owner).target;
                AppLinks.openMediaPlayer(AppContext.getInstance().activity, documentFile.getUri().toString());
                return;
            }
            case 11: {
                ((View) view).setVisibility(View.VISIBLE);
                ConvertedFileClickListener clickListener = (ConvertedFileClickListener) owner;
                // Kinds 11, 12, 14 and 15 run identical code.
                ConvertedFilesAdapter.showOptionsDialog(clickListener.owner, clickListener.item, clickListener.position);
                return;
            }
            case 12: {
                ((View) view).setVisibility(View.VISIBLE);
                ConvertedFileClickListener clickListener = (ConvertedFileClickListener) owner;
                ConvertedFilesAdapter.showOptionsDialog(clickListener.owner, clickListener.item, clickListener.position);
                return;
            }
            case 13: {
                ((View) view).setVisibility(View.VISIBLE);
                ConversionItem conversionItem = (ConversionItem) ((ClickAnimListener) owner).target;
                AppLinks.openMediaPlayer(AppContext.getInstance().activity, conversionItem.path);
                return;
            }
            case 14: {
                ((View) view).setVisibility(View.VISIBLE);
                ConvertedFileClickListener clickListener = (ConvertedFileClickListener) owner;
                ConvertedFilesAdapter.showOptionsDialog(clickListener.owner, clickListener.item, clickListener.position);
                return;
            }
            case 15: {
                ((View) view).setVisibility(View.VISIBLE);
                ConvertedFileClickListener clickListener = (ConvertedFileClickListener) owner;
                ConvertedFilesAdapter.showOptionsDialog(clickListener.owner, clickListener.item, clickListener.position);
                return;
            }
            case 16: {
                ((View) view).setVisibility(View.VISIBLE);
                DelayedClickListener clickListener = (DelayedClickListener) owner;
                // Kinds 16 and 18 share this removal confirmation; 17 and 19 share the options
                // menu.
                clickListener.owner.confirmRemove(clickListener.position, clickListener.path);
                return;
            }
            case 17: {
                ((View) view).setVisibility(View.VISIBLE);
                DelayedClickListener clickListener = (DelayedClickListener) owner;
                AudioPickAdapter.showOptions(clickListener.owner, clickListener.path, clickListener.position);
                return;
            }
            case 18: {
                ((View) view).setVisibility(View.VISIBLE);
                DelayedClickListener clickListener = (DelayedClickListener) owner;
                clickListener.owner.confirmRemove(clickListener.position, clickListener.path);
                return;
            }
            case 19: {
                ((View) view).setVisibility(View.VISIBLE);
                DelayedClickListener clickListener = (DelayedClickListener) owner;
                AudioPickAdapter.showOptions(clickListener.owner, clickListener.path, clickListener.position);
                return;
            }
            case 20: {
                ((View) view).setVisibility(View.VISIBLE);
                ItemClickListener itemClickListener = (ItemClickListener) owner;
                // Equivalent to index < size, so a click on a row that is gone does nothing. For
                // example, with three items an index of 3 fails (3 <= 2 is false), and with an
                // empty list every non-negative index fails.
                if (itemClickListener.index <= itemClickListener.adapter.items.size() - 1) {
                    ConversionsAdapter conversionsAdapter = itemClickListener.adapter;
                    AudioEntry entry = (AudioEntry) conversionsAdapter.items.get(itemClickListener.index);
                    // Under AppLinks.isBelowAndroid10(), entry.path is read as a file path.
                    // Otherwise it is parsed as a URI and named through DocumentFile.
                    String name = AppLinks.isBelowAndroid10() ? FileUtils.getDisplayName(entry.path) :
                            DocumentFile.fromSingleUri(AppContext.getInstance().activity, Uri.parse(entry.path)).getName();
                    // Example: with name song.mp3, the prompt text is followed by ''song.mp3'' ?
                    // with two single quotes on each side.
                    String message = AppContext.getInstance().activity.getString(R.string.prompt_delete_file) + " ''" + name + "'' ?";

                    if (!AppContext.getInstance().activity.isDestroyed()) {
                        // Not cancelable, so only the buttons close it. No goes to
                        // DismissListener(1); Yes hands the adapter, entry, index and name to
                        // RemoveEntryListener.
                        new androidx.appcompat.app.AlertDialog.Builder(AppContext.getInstance().activity)
                                .setCancelable(false)
                                .setMessage(message)
                                .setNegativeButton(AppContext.getInstance().activity.getString(R.string.no), new DismissListener(1))
                                .setPositiveButton(AppContext.getInstance().activity.getString(R.string.yes), new RemoveEntryListener(conversionsAdapter, entry, itemClickListener.index, name))
                                .create().show();
                    }
                }
                return;
            }
            case 21: {
                ((View) view).setVisibility(View.VISIBLE);
                ItemClickListener itemClickListener = (ItemClickListener) owner;
                if (itemClickListener.index <= itemClickListener.adapter.items.size() - 1) {
                    AudioEntry entry = (AudioEntry) itemClickListener.adapter.items.get(itemClickListener.index);
                    // Same bounds check and name lookup as case 20, but it shows details instead
                    // of a delete prompt.
                    String name = AppLinks.isBelowAndroid10() ? FileUtils.getDisplayName(entry.path) :
                            DocumentFile.fromSingleUri(AppContext.getInstance().activity, Uri.parse(entry.path)).getName();
                    // Builds HTML with bold labels and <br> breaks for the file name, action and
                    // format. The action and format codes are turned into text by Helpers.
                    String message = "<b>" + AppContext.getInstance().activity.getString(R.string.file) + " : </b><br>" + name + "<br><br><b>" +
                            AppContext.getInstance().activity.getString(R.string.action) + " : </b><br>" + Helpers.actionName(entry.action) +
                            "<br><br><b>" + AppContext.getInstance().activity.getString(R.string.format) + " : </b><br>" + Helpers.formatName(entry.format);

                    Spanned content;
                    // The two-argument fromHtml exists from API 24 (N); older systems use the
                    // one-argument form.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        content = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        content = Html.fromHtml(message);
                    }

                    if (!AppContext.getInstance().activity.isDestroyed()) {
                        new androidx.appcompat.app.AlertDialog.Builder(AppContext.getInstance().activity)
                                .setCancelable(false)
                                .setMessage(content)
                                .setPositiveButton(AppContext.getInstance().activity.getString(R.string.okay), new DismissListener(0))
                                .create().show();
                    }
                }
                return;
            }
            case 22: {
                ((View) view).setVisibility(View.VISIBLE);
                app.ui.DelayedClickListener clickListener = (app.ui.DelayedClickListener) owner;
                // Kinds 22 and 25 both just dismiss the settings dialog, and do nothing if it was
                // never created.
                if (clickListener.dialog.dialog != null) {
                    clickListener.dialog.dialog.dismiss();
                }
                return;
            }
            case 23: {
                ((View) view).setVisibility(View.VISIBLE);
                app.ui.DelayedClickListener clickListener = (app.ui.DelayedClickListener) owner;
                // Asks for folder access and hands the result to an OutputFolderPicker bound to
                // the same settings dialog.
                FolderLoader.requestAccess(clickListener.dialog.activity, new OutputFolderPicker(clickListener.dialog));
                return;
            }
            case 24: {
                ((View) view).setVisibility(View.VISIBLE);
                app.ui.DelayedClickListener clickListener = (app.ui.DelayedClickListener) owner;
                ConvertSettingsDialog dialog = clickListener.dialog;
                // Without a created dialog nothing happens, since every input below is read from
                // its views.
                if (dialog.dialog != null) {
                    String selectedPath = dialog.selectedPath;
                    Context context = dialog.context;
                    // With no output folder chosen, the user is prompted and nothing is queued or
                    // cleared.
                    if (selectedPath == null) {
                        MessageUtils.show(context, context.getString(R.string.prompt_select_directory));
                    } else {
                        // Below Android 10, records from AppHelper.getAllMedia whose path no
                        // longer exists as a file are deleted before new work is queued.
                        if (AppLinks.isBelowAndroid10()) {
                            AppHelper appHelper = new AppHelper(context);
                            ArrayList<ConversionItem> conversionItems = appHelper.getAllMedia();
                            for (ConversionItem item : conversionItems) {
                                if (!new File(item.path).exists()) {
                                    appHelper.deleteMedia(item);
                                }
                            }
                        }

                        ArrayList<AudioEntry> audioEntries = new ArrayList<>();
                        ArrayList<String> selectedItems = new ArrayList<>();

                        // Source 1 takes AppState.selectedFiles and source 2 takes selectedItems.
                        // Any other value leaves the list empty, yet the queue is still saved, the
                        // service started and the dialog closed.
                        if (dialog.source == 1) {
                            selectedItems.addAll(AppState.getInstance().selectedFiles);
                        } else if (dialog.source == 2) {
                            selectedItems.addAll(AppState.getInstance().selectedItems);
                        }

                        // Null paths are skipped and produce no entry.
                        for (int i = 0; i < selectedItems.size(); ++i) {
                            String path = selectedItems.get(i);
                            if (path != null) {
                                // The spinners are read again for every item. Bitrate and
                                // frequency keep the selected entry's text, while channel keeps
                                // its position.
                                String bitrate = ((Spinner) dialog.dialog.findViewById(R.id.bitrate)).getSelectedItem().toString();
                                String frequency = ((Spinner) dialog.dialog.findViewById(R.id.frequency)).getSelectedItem().toString();
                                int channel = ((Spinner) dialog.dialog.findViewById(R.id.channel)).getSelectedItemPosition();
                                AudioEntry entry = new AudioEntry();

                                // A single item gets the name typed into the dialog
                                if (selectedItems.size() == 1) {
                                    TextView fileNameEditText = dialog.dialog.findViewById(R.id.file_name);
                                    entry.name = fileNameEditText.getText().toString();
                                    // An empty or invalid name returns out of run() with nothing
                                    // queued and the selection left in place, so the user can
                                    // correct it.
                                    if (entry.name.isEmpty()) {
                                        MessageUtils.show(context, context.getString(R.string.prompt_enter_name));
                                        return;
                                    }
                                    // Accepts one or more characters that are each a word
                                    // character, whitespace, or a punctuation mark quoted between
                                    // \Q and \E. Without the UNICODE_CHARACTER_CLASS flag, \w is
                                    // ASCII only, so "my song (2)" passes but a name containing é
                                    // fails.
                                    Pattern pattern = Pattern.compile("^[\\w\\s\\Q!\"#$%&'()*+,-.\\/:;<=>?@[]^_`{|}~\\E]+$");
                                    Matcher matcher = pattern.matcher(entry.name);
                                    if (!matcher.matches()) {
                                        MessageUtils.show(context, context.getString(R.string.prompt_enter_valid_name));
                                        return;
                                    }
                                }

                                // With several items, name is never set; only the single-item case
                                // carries a typed name.
                                entry.path = path;
                                entry.directory = dialog.selectedPath;
                                entry.bitrate = bitrate;
                                entry.frequency = frequency;
                                // Stored as the position in text form; for example, the third
                                // channel option becomes "2".
                                entry.channel = String.valueOf(channel);
                                entry.format = dialog.format;
                                entry.quality = dialog.quality;
                                // Every entry queued here gets action 1.
                                entry.action = 1;
                                audioEntries.add(entry);
                            }
                        }

                        // Appends to the saved queue rather than replacing it. The service starts
                        // only after the save, so the stored queue already holds the new entries.
                        final ArrayList<AudioEntry> conversionQueue = ConversionQueue.loadQueue(context);
                        conversionQueue.addAll(audioEntries);
                        ConversionQueue.saveQueue(context, conversionQueue);
                        ConversionQueue.startService(context);

                        // Only the selection that fed this batch is cleared; source 2 also drops
                        // its selected indices.
                        if (dialog.source == 1) {
                            AppState.getInstance().selectedFiles.clear();
                        } else if (dialog.source == 2) {
                            AppState.getInstance().selectedItems.clear();
                            AppState.getInstance().selectedIndices.clear();
                        }

                        if (dialog.dialog != null && dialog.dialog.isShowing()) {
                            dialog.dialog.dismiss();
                        }

                        // The title is refreshed before switching to the conversions screen. Each
                        // step is skipped when the dialog has no activity.
                        if (dialog.activity != null) {
                            dialog.activity.updateActionBarTitle();
                        }
                        if (dialog.activity != null) {
                            dialog.activity.navigateToMyConversions();
                        }
                    }
                }
                return;
            }
            case 25: {
                ((View) view).setVisibility(View.VISIBLE);
                app.ui.DelayedClickListener clickListener = (app.ui.DelayedClickListener) owner;
                if (clickListener.dialog.dialog != null) {
                    clickListener.dialog.dialog.dismiss();
                }
                return;
            }
            case 26: {
                ((View) view).setVisibility(View.VISIBLE);
                DelayedAdClickListener adClickListener = (DelayedAdClickListener) owner;
                // Requests folder access with an AudioConverterPermissionCallback of kind 3 for
                // this converter.
                AudioConverter audioConverter = adClickListener.converter;
                String[] extensions = AudioConverter.audioExtensions;
                audioConverter.getClass();
                FolderLoader.requestAccess(AppContext.getInstance().activity, new AudioConverterPermissionCallback(audioConverter, 3));
                return;
            }
            case 27:
                ((View) view).setVisibility(View.VISIBLE);
                // Kinds 27 and 28 make the same request. They differ only in the BillingAdapter
                // kind (16 or 17) that wraps this runnable as the callback.
                NotificationPermission.requestNotificationPermission(AppContext.getInstance().activity,
                        new BillingAdapter(this, 16));
                return;
            case 28:
                ((View) view).setVisibility(View.VISIBLE);
                NotificationPermission.requestNotificationPermission(AppContext.getInstance().activity,
                        new BillingAdapter(this, 17));
                return;
            default: {
                ((View) view).setVisibility(View.VISIBLE);
                // Reverses case 7: hides the finder's toolbar holder with GONE, then asks the
                // finder to update its lists.
                DelayedAdDismissClickListener adDismissClickListener = (DelayedAdDismissClickListener) owner;
                ((AppBarLayout) adDismissClickListener.finder.rootView.findViewById(R.id.toolbar_holder)).setVisibility(View.GONE);
                adDismissClickListener.finder.updateLists();
                return;
            }
        }
    }
}
