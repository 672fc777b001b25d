package androidx.core.app;

/**
 * Left by the shrinker before the API 26 notification channel calls; it has nothing to do.
 */
public final class d_2 {

    private d_2() {
    }

    public static void r() {
    }
}
