/*
 * Writes four strings into views according to kind. Kind 0 fills a FileInfoViewHolder's name,
 * length, size and extension and hides its path view. Any other kind writes a three-line progress
 * text into the request_info view of the MyConversions root view, reached through a
 * RequestReceiver.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import grant.audio.converter.R;
import grant.audio.converter.fragment.MyConversions;

import app.ui.RequestReceiver;

public final class UpdateRunnable implements Runnable {
    
    public final int kind;
    
    public final Object target;

    public final String text1, text2, text3, text4;

    public UpdateRunnable(Object target, String text1, String text2, String text3, String text4, int kind) {
        this.kind = kind;
        
        this.target = target;

        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FileInfoViewHolder holder = (FileInfoViewHolder) target;

                holder.nameView.setText(text1);
                holder.lengthView.setText(text2);
                holder.sizeView.setText(text3);

                holder.extensionView.setText(text4);
                holder.pathView.setVisibility(View.GONE);
                break;
            }

            default: {
                RequestReceiver receiver = (RequestReceiver) target;
                View rootView = ((MyConversions) receiver.conversions).rootView;
                // When the fragment has no root view, the progress text is not written.
                if (rootView != null) {
                    TextView requestInfo = rootView.findViewById(R.id.request_info);
                    // For "a", "b", "c" and "42" the text is "a\nb\nc (42%)": three lines, with
                    // the last value shown as a percentage.
                    requestInfo.setText(text1 + "\n" + text2 + "\n" + text3 + " (" + text4 + "%)");
                }
            }
        }
    }
}
