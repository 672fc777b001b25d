/*
 * Weak reference to a View, so the view can still be garbage collected.
 */
package ui.ref;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewWeakRef extends WeakReference<View> {

    public ViewWeakRef(View referent) {
        super(referent);
    }
}
