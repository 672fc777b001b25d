package app.util;

import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import app.ui.ConversionsLoader;
import grant.audio.converter.fragment.AudioConverter;
import grant.audio.converter.fragment.MyConversions;
import grant.audio.converter.utility.UriToFile;

/**
 * Background work, chosen by kind. 14: a document shared into the app is copied into the app's
 * files (the share's access ends with the sharing app's task; MainActivity deletes the copies when
 * it closes) and the copy joins the Converter list. 15: My conversions' quiet reload, the loading
 * of kind 2 without its progress views.
 */
public final class DocumentTask implements Runnable {
    public final Object owner;
    public final Object data;
    public final int kind;

    public DocumentTask(AudioConverter converter, DocumentFile file, int kind) {
        this.owner = converter;
        this.data = file;
        this.kind = kind;
    }

    public DocumentTask(MyConversions conversions, Handler handler, int kind) {
        this.owner = conversions;
        this.data = handler;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14: {
                AudioConverter converter = (AudioConverter) owner;
                DocumentFile file = (DocumentFile) data;
                String copy = UriToFile.copy(converter.requireContext(), file.getUri(), file.getName());
                if (copy != null) {
                    String uri = FileProvider.getUriForFile(converter.requireContext(),
                            converter.requireContext().getPackageName() + ".file.provider", new File(copy)).toString();
                    new Handler(Looper.getMainLooper()).post(() -> converter.addFile(uri));
                }
                break;
            }
            default:
                new ConversionsLoader((MyConversions) owner, (Handler) data, -1, 2).run();
        }
    }
}
