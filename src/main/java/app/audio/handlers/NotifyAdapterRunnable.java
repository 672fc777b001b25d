/*
 * Tells the converter's adapter that its data changed so the list is redrawn. Both branches make
 * the same call, so mode has no effect.
 */
package app.audio.handlers;

import grant.audio.converter.fragment.AudioConverter;

public final class NotifyAdapterRunnable implements Runnable {
    public final int mode;
    public final AudioConverter converter;

    public NotifyAdapterRunnable(AudioConverter converter, int mode) {
        this.mode = mode;
        this.converter = converter;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                converter.adapter.notifyDataSetChanged();
                break;
            default:
                converter.adapter.notifyDataSetChanged();
        }

    }
}
