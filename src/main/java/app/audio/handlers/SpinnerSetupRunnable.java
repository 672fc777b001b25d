/*
 * In mode 0, attaches a FormatSpinnerListener to the finder's format spinner; that listener reads
 * the finder through this runnable. Any other mode starts a load at once through FolderLoader.load
 * with a mode 0 AudioFinderCallback, the same load a format change triggers.
 */
package app.audio.handlers;

import android.widget.Spinner;

import filepicker.FolderLoader;

import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;

import state.AppContext;

public final class SpinnerSetupRunnable implements Runnable {
    public final int mode;
    public final AudioFinder finder;

    public SpinnerSetupRunnable(AudioFinder finder, int mode) {
        this.mode = mode;
        this.finder = finder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Spinner formatSpinner = (Spinner) finder.rootView.findViewById(R.id.select_audio_format);
                formatSpinner.setOnItemSelectedListener(new FormatSpinnerListener(this));
                break;
            default:
                int defaultIndex = AudioFinder.DEFAULT_INDEX;
                finder.getClass();
                FolderLoader.load(AppContext.get().activity, new AudioFinderCallback(finder, 0));
        }

    }
}
