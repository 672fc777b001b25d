package transport;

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
    public DispatchRunnable(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = obj4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.third;
        Object obj2 = this.second;
        Object obj3 = this.first;
        Object obj4 = this.target;
        // kind selects the job: filling one of two view holders
        switch (i) {
            case 1:
                FileViewHolder fileViewHolder = (FileViewHolder) obj4;
                String str = (String) obj3;
                String str2 = (String) obj2;
                String str3 = (String) obj;
                fileViewHolder.name.setText(str);
                fileViewHolder.length.setText(str2);
                fileViewHolder.size.setText(str3);
                break;
            // Any kind other than 1 lands here. An unexpected value is treated as a
            // FolderFileViewHolder and fails on the cast if it is not one.
            default:
                FolderFileViewHolder fileViewHolder2 = (FolderFileViewHolder) obj4;
                String str4 = (String) obj3;
                String str5 = (String) obj2;
                String str6 = (String) obj;
                fileViewHolder2.nameView.setText(str4);
                // Opaque black in ARGB (0xFF000000, the same as Color.BLACK).
                fileViewHolder2.nameView.setTextColor(-16777216);
                fileViewHolder2.lengthView.setText(str5);
                fileViewHolder2.sizeView.setText(str6);
                break;
        }
    }
}
