/*
 * Runnable that writes strings prepared elsewhere into a FileRowViewHolder's name, duration and
 * size views. Because it touches views, it must run on the main thread, for example when posted
 * through a main-looper Handler.
 */
package app.adapters;

import android.widget.TextView;

public final class UpdateTextTask implements Runnable {

    public final FileRowViewHolder holder;
    public final String title;
    public final boolean useFirst;
    public final String primaryText;
    public final String secondaryText;
    public final String sizeText;

    public UpdateTextTask(FileRowViewHolder holder, String title, boolean useFirst, String primaryText, String secondaryText, String sizeText) {
        this.holder = holder;
        this.title = title;
        this.useFirst = useFirst;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.sizeText = sizeText;
    }

    @Override
    public final void run() {
        this.holder.fileName.setText(this.title);
        TextView fileLength = this.holder.fileLength;
        // useFirst picks which of the two prepared strings fills the duration view; the other is
        // ignored.
        if (this.useFirst)
            fileLength.setText(this.primaryText);
        else
            fileLength.setText(this.secondaryText);

        this.holder.fileSize.setText(this.sizeText);
    }
}
