/*
 * Pairs a role object with a kind code so one class can act for several callers. openAudioFile
 * takes the converter path for kind 16, which needs at least one entry in AppState's
 * selectedFiles. Every other kind takes the finder path, which needs selectedItems. Each path
 * reaches its fragment through the target's ClickActionRunnable owner, then passes FolderLoader
 * the current activity and a callback bound to that fragment. With nothing selected it shows a
 * prompt instead, but only while the activity exists and is not destroyed. onResult ignores the
 * answer.
 */
package billing;

import filepicker.FolderLoader;
import filepicker.ResultCallback;
import app.audio.handlers.AudioConverterPermissionCallback;
import app.audio.handlers.AudioFinderCallback;
import app.audio.handlers.DelayedAdClickListener;
import app.audio.handlers.DelayedAdDismissClickListener;
import app.util.MessageUtils;
import state.AppContext;
import state.AppState;
import app.ui.ConverterHost;

import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioConverter;
import grant.audio.converter.fragment.AudioFinder;

public final class BillingAdapter implements ResultCallback, ConverterHost {

    // selects which of the combined behaviours this instance performs
    public final int kind;

    /**
     * The role object: the ClickActionRunnable of the click that asked for a conversion, or
     * MainActivity.
     */
    public Object target;

    /**
     * Both values are stored as given; target must be of the shape that the chosen kind later
     * casts it to.
     */
    public BillingAdapter(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    public final void openAudioFile() {
        switch (this.kind) {
            case 16:
                if (AppState.getInstance().selectedFiles.size() > 0) {
                    // target must be a ClickActionRunnable whose owner is a
                    // DelayedAdClickListener, otherwise a ClassCastException is thrown here.
                    AudioConverter audioConverter = ((DelayedAdClickListener) ((ClickActionRunnable) this.target).owner).converter;
                    final String[] toTypes= AudioConverter.audioExtensions;
                    // getClass() throws NullPointerException when converter is null, so a missing
                    // fragment fails before FolderLoader is called.
                    audioConverter.getClass();
                    FolderLoader.load(AppContext.getInstance().activity, new AudioConverterPermissionCallback(audioConverter, 4));
                } else if (AppContext.getInstance().activity != null && !AppContext.getInstance().activity.isDestroyed()) {
                    MessageUtils.show(AppContext.getInstance().activity, AppContext.getInstance().activity.getString(R.string.prompt_select_audio_file));
                }
                break;
            // Every kind other than 16 lands here, so target must then hold a
            // DelayedAdDismissClickListener owner.
            default:
                if (AppState.getInstance().selectedItems.size() > 0) {
                    AudioFinder audioFinder = ((DelayedAdDismissClickListener) ((ClickActionRunnable) this.target).owner).finder;
                    final int defaultIndex = AudioFinder.DEFAULT_INDEX;
                    audioFinder.getClass();
                    FolderLoader.load(AppContext.getInstance().activity, new AudioFinderCallback(audioFinder, 2));
                } else if (AppContext.getInstance().activity != null && !AppContext.getInstance().activity.isDestroyed()) {
                    MessageUtils.show(AppContext.getInstance().activity, AppContext.getInstance().activity.getString(R.string.prompt_select_audio_file));
                }
        }

    }

    /**
     * Kind 15, MainActivity's start: storage access is asked for up front, and the answer needs
     * no further step.
     */
    @Override
    public final void onResult(boolean granted) {
    }
}
