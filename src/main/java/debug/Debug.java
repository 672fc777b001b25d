package debug;

/**
 * A debugging hook that the database code touches around each access. It records nothing.
 */
public final class Debug {

    private static final Debug instance = new Debug();

    public static Debug getInstance() {
        return instance;
    }
}
