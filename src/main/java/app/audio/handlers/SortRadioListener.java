package app.audio.handlers;

import android.widget.RadioGroup;

import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;

/**
 * Mode 0 maps the sort-key radio group into sortKey. Other modes map the order group into
 * sortOrder.
 */
public final class SortRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    public final int mode;
    public final AudioFinder finder;

    public SortRadioListener(AudioFinder finder, int mode) {
        this.mode = mode;
        this.finder = finder;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 0:
                // Date gives 2, name 1 and size 3. Any other id leaves sortKey unchanged.
                if (checkedId != R.id.date) {
                    if (checkedId != R.id.name) {
                        if (checkedId == R.id.size) {
                            finder.sortKey = 3;
                        }
                    } else {
                        finder.sortKey = 1;
                    }
                } else {
                    finder.sortKey = 2;
                }

                break;
            default:
                // Ascend gives 1 and descend 2. Any other id leaves sortOrder unchanged.
                if (checkedId != R.id.ascend) {
                    if (checkedId == R.id.descend) {
                        finder.sortOrder = 2;
                    }
                } else {
                    finder.sortOrder = 1;
                }
        }

    }
}
