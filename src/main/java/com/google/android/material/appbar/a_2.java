package com.google.android.material.appbar;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML text for dialogs, API 24 and later.
 */
public final class a_2 {

    private a_2() {
    }

    public static Spanned h(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
