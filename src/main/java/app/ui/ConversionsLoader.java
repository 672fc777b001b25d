package app.ui;

import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.ArrayList;

import app.adapters.ConvertedFilesAdapter;
import app.audio.handlers.ScrollRunnable;
import app.model.ConversionItem;
import app.util2.AppLinks;
import grant.audio.converter.R;
import grant.audio.converter.fragment.MyConversions;
import state.AppContext;

/**
 * Kind 2, My conversions' loading: off the main thread, reads the recorded rows and keeps those
 * whose file still exists, once per path; then, on the handler, shows them, hides the progress views, shows the
 * empty-list text and links only when there are no rows, ends the load and scrolls to the given
 * position.
 */
public final class ConversionsLoader implements Runnable {
    public final MyConversions conversions;
    public final Handler handler;
    public final int position;
    public final int kind;

    public ConversionsLoader(MyConversions conversions, Handler handler, int position, int kind) {
        this.conversions = conversions;
        this.handler = handler;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void run() {
        conversions.scannedItems = conversions.fileScanner.getAllMedia();
        ArrayList<ConversionItem> items = new ArrayList<>();
        for (ConversionItem item : MyConversions.removeDuplicates(conversions.scannedItems)) {
            if (item.path != null && exists(item.path)) {
                items.add(item);
            }
        }
        handler.post(() -> show(items));
    }

    private static boolean exists(String path) {
        if (AppLinks.isBelowAndroid10()) {
            return new File(path).exists();
        }
        DocumentFile file = DocumentFile.fromSingleUri(AppContext.getInstance().activity, Uri.parse(path));
        return file != null && file.exists();
    }

    private void show(ArrayList<ConversionItem> items) {
        conversions.isLoading = false;
        View root = conversions.rootView;
        if (root == null) {
            return;
        }
        conversions.convertedFilesAdapter = new ConvertedFilesAdapter(conversions, items);
        conversions.recyclerView.setAdapter(conversions.convertedFilesAdapter);
        root.findViewById(R.id.loading).setVisibility(View.GONE);
        root.findViewById(R.id.progress_info).setVisibility(View.GONE);
        int emptyListViews = items.isEmpty() ? View.VISIBLE : View.GONE;
        root.findViewById(R.id.list_info).setVisibility(emptyListViews);
        root.findViewById(R.id.menu_options).setVisibility(emptyListViews);
        conversions.recyclerView.post(new ScrollRunnable(conversions, items, position));
    }
}
