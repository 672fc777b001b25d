package state;

import grant.audio.converter.MainActivity;

/**
 * Holds the running MainActivity, which MainActivity.onCreate registers. Callers that only need a
 * Context read it as context, the others as activity; both name the same activity.
 */
public final class AppContext {

    private static final AppContext instance = new AppContext();

    public MainActivity activity = null;

    public MainActivity context = null;

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext get() {
        return instance;
    }
}
