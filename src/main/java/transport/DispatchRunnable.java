package transport;

import android.graphics.Color;

import app.adapters.FileViewHolder;
import app.adapters.FolderFileViewHolder;

/**
 * One Runnable type serves two jobs, selected by kind. The four object slots are typed
 * differently for each job.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * kind comes last in the argument list but decides how the other four arguments are cast in
     * run().
     */
    public DispatchRunnable(Object target, Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // kind selects the job: filling one of two view holders
        switch (this.kind) {
            case 1:
                FileViewHolder fileViewHolder = (FileViewHolder) this.target;
                fileViewHolder.name.setText((String) this.first);
                fileViewHolder.length.setText((String) this.second);
                fileViewHolder.size.setText((String) this.third);
                break;
            // Any kind other than 1 lands here. An unexpected value is treated as a
            // FolderFileViewHolder and fails on the cast if it is not one.
            default:
                FolderFileViewHolder folderFileViewHolder = (FolderFileViewHolder) this.target;
                folderFileViewHolder.nameView.setText((String) this.first);
                folderFileViewHolder.nameView.setTextColor(Color.BLACK);
                folderFileViewHolder.lengthView.setText((String) this.second);
                folderFileViewHolder.sizeView.setText((String) this.third);
                break;
        }
    }
}
