package grant.audio.converter.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AudioPickAdapter;

import files.FileUtils;

import grant.audio.converter.R;

import app.audio.handlers.AudioConverterPermissionCallback;
import app.audio.handlers.DelayedAdClickListener;
import app.audio.handlers.MultiClickListener;
import app.audio.handlers.NotifyAdapterRunnable;

import java.io.File;
import java.util.Locale;

import filepicker.FolderLoader;

import state.AdCounterState;
import state.AppContext;
import state.AppState;

public class AudioConverter extends Fragment {

    public View rootView = null;

    public RecyclerView recyclerView = null;

    public AudioPickAdapter adapter = null;

    /**
     * Lower-case extensions matched against the end of the file name with a dot in front, used
     * when the MIME check finds no match.
     */
    public static final String[] audioExtensions = new String[] {
            "ac3",
            "aac",
            "aiff",
            "amr",
            "flac",
            "m4a",
            "m4b",
            "m4p",
            "mp3",
            "ogg",
            "opus",
            "wav",
            "wv",
            "wma"
    };

    /**
     * Each entry is compared with endsWith against the lower-cased type MimeTypeMap gives for the
     * extension; for example mp3 maps to audio/mpeg, which is listed.
     */
    public static final String[] mimeTypes = new String[] {
            "audio/ogg",
            "audio/x-ms-wma",
            "audio/ogg",
            "audio/aac",
            "audio/x-wav",
            "audio/mpeg",
            "audio/mp4",
            "audio/flac",
            "audio/amr",
            "audio/ac3",
            "audio/x-aiff"
    };

    public AudioConverter() {
        // Required empty public constructor
    }

    /**
     * Strips flags, data and extras from the activity's intent and then detaches it. A later
     * onCreateView then gets null from getIntent and skips its share handling instead of loading
     * the same files again.
     */
    public static void clearIntent() {

        Intent current_intent = AppContext.getInstance().activity.getIntent();

        if (current_intent != null) {
            current_intent.setFlags(0);
            current_intent.setData(null);
            current_intent.replaceExtras(new Bundle());
            AppContext.getInstance().activity.setIntent(null);
        }
    }

    /**
     * Returns true only when the path was judged audio and appended. Nothing here checks whether
     * the path is already listed, and a non-audio path leaves both the list and the view
     * unchanged.
     */
    public boolean addFile(String nextFile) {
        boolean result = false;

        if (nextFile.startsWith("file:///")) {
            nextFile = nextFile.replace("file:///", "/");
        }

        File next = new File(nextFile);

        boolean isAudio= false;

        String name = next.getName();
        String extension = FileUtils.getExtension(name);

        MimeTypeMap mimeTypes = MimeTypeMap.getSingleton();
        // getMimeTypeFromExtension returns null for an extension it does not know, which leaves
        // the decision to the name check below.
        String mime = mimeTypes.getMimeTypeFromExtension(extension);

        // check mime type first
        if (mime != null) {
            for (int i = 0; i < AudioConverter.mimeTypes.length; i++) {
                if (mime.toLowerCase(Locale.getDefault()).endsWith(AudioConverter.mimeTypes[i])) {
                    isAudio = true;
                }
            }
        }

        // Fallback for extensions that MimeTypeMap does not map, or maps to an unlisted type; e.g.
        // a name ending in .WV matches wv after lower-casing.
        if (name != null && !isAudio) {
            // check extension type
            for (int i = 0; i < AudioConverter.audioExtensions.length; i++) {
                if (name.toLowerCase(Locale.ROOT).endsWith("." + AudioConverter.audioExtensions[i])) {
                    isAudio = true;
                }
            }
        }

        if (isAudio) {
            AppState.getInstance().selectedFiles.add(nextFile);

            refreshList(true);

            result = true;
        }

        return result;
    }

    /**
     * Re-syncs the view with AppState.selectedFiles. It ticks the ad counter when the list is not
     * empty, updates or creates the adapter, and toggles the empty-state views. When reset is true
     * it also scrolls to the last item.
     */
    public void refreshList(boolean reset) {

        if (AppState.getInstance().selectedFiles.size() > 0) {

            // show ads on addition of list of items
            if (AppContext.getInstance().activity != null && AppContext.getInstance().activity.adsEnabled) {
                // An ad is shown when the counter reads 2 on entry. resetAdCounters runs whenever
                // adManager exists, even if it has no controller.
                if (AdCounterState.getInstance().sessionCounter == 2) {
                    if (AppContext.getInstance().activity.adManager != null) {
                        if (AppContext.getInstance().activity.adManager.controller != null) {
                            AppContext.getInstance().activity.adManager.controller.show();
                        }
                        AppContext.getInstance().activity.resetAdCounters();
                    }
                }
                // Advances on each call with a non-empty list and ads on, wrapping at 5: a value
                // of 4 becomes 5 and is set back to 0.
                AdCounterState.getInstance().sessionCounter = AdCounterState.getInstance().sessionCounter + 1;
                if (AdCounterState.getInstance().sessionCounter >= 5) {
                    AdCounterState.getInstance().sessionCounter = 0;
                }
            }
        }

        // An adapter left from an earlier view is not attached to a newly inflated recyclerView,
        // so that case falls to the else branch.
        if (adapter != null && recyclerView.getAdapter() == adapter) {
            adapter.files = AppState.getInstance().selectedFiles;
            // Posted to the view's message queue, so the notify runs after this call returns
            // rather than inside it.
            recyclerView.post(new NotifyAdapterRunnable(this, 0));
        } else {
            // First call for each view, from onCreateView. The adapter keeps the AppState list
            // itself, not a copy made here.
            adapter = new AudioPickAdapter(this, AppState.getInstance().selectedFiles);
            recyclerView.setAdapter(adapter);
        }

        // set info text visibility
        if (AppState.getInstance().selectedFiles.size() > 0) {
            ((TextView)rootView.findViewById(R.id.list_info)).setVisibility(View.GONE);
            ((LinearLayout)rootView.findViewById(R.id.menu_options)).setVisibility(View.GONE);
        } else {
            ((TextView)rootView.findViewById(R.id.list_info)).setVisibility(View.VISIBLE);
            ((LinearLayout)rootView.findViewById(R.id.menu_options)).setVisibility(View.VISIBLE);
        }

        if (reset) {
            // addFile calls this only right after appending, so the size is at least 1 there; with
            // 3 files the view scrolls to position 2.
            recyclerView.getLayoutManager().scrollToPosition(AppState.getInstance().selectedFiles.size() - 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {

        rootView = inflater.inflate(R.layout.fragment_audio_converter, container, false);
        recyclerView = rootView.findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(AppContext.getInstance().activity));
        recyclerView.setHasFixedSize(true);

        ((AppCompatButton)rootView.findViewById(R.id.select_audio)).setOnClickListener(
                new DelayedAdClickListener(this, 0));

        ((AppCompatButton)rootView.findViewById(R.id.convert_audio)).setOnClickListener(
                new DelayedAdClickListener(this, 1));

        // more menu actions
        ((TextView)rootView.findViewById(R.id.remove_ads)).setOnClickListener(
                new MultiClickListener(this, 0));

        ((TextView)rootView.findViewById(R.id.language)).setOnClickListener(
                new MultiClickListener(this, 1));

        ((TextView)rootView.findViewById(R.id.privacy_policy)).setOnClickListener(
                new MultiClickListener(this, 2));

        ((TextView)rootView.findViewById(R.id.contact_us)).setOnClickListener(
                new MultiClickListener(this, 3));

        // init ui
        refreshList(false);

        // handle intents as required
        Intent current_intent = AppContext.getInstance().activity.getIntent();

        // Non-null only when clearIntent has not run since the activity received its intent.
        if (current_intent != null) {

            String current_action = current_intent.getAction();

            // handle share intents, etc. as usual
            if (current_action != null) {

                // Only view and share actions start FolderLoader; any other action, such as a
                // plain launch, leaves the list as refreshList built it.
                if (current_action.equals(Intent.ACTION_VIEW) || current_action.equals(Intent.ACTION_SEND)
                        || current_action.equals(Intent.ACTION_SEND_MULTIPLE)) {

                    FolderLoader.load(AppContext.getInstance().activity,
                            new AudioConverterPermissionCallback(this, 2));
                }
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the fade animation, action bar tint and home title are applied
        // again after returning from another screen.
        AppContext.getInstance().activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        if (AppContext.getInstance().activity.getSupportActionBar() != null) {
            // tint action bar
            ColorDrawable color_drawable = new ColorDrawable(ContextCompat.getColor(AppContext.getInstance().activity, R.color.colorPrimary));
            AppContext.getInstance().activity.getSupportActionBar().setBackgroundDrawable(color_drawable);
        }

        // refresh home title
        if (AppContext.getInstance().activity.getSupportActionBar() != null) {
            AppContext.getInstance().activity.getSupportActionBar().setTitle(
                    AppContext.getInstance().activity.getString(R.string.title_home));
        }
    }
}
