package dialogs;

/**
 * The type of MainActivity.adHelper, a field that MainActivity keeps empty.
 */
public final class DialogHelper {
}
