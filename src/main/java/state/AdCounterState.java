package state;

/**
 * The interstitial counters that MainActivity and MediaPlayerActivity step. They start as
 * MainActivity.resetAdCounters leaves them.
 */
public final class AdCounterState {

    private static final AdCounterState instance = new AdCounterState();

    public int sessionCounter = 0;
    public int listCounter = 2;
    public int converterCounter = 2;
    public int audioCounter = 2;
    public int myConversionsCounter = -1;

    public static AdCounterState getInstance() {
        return instance;
    }
}
