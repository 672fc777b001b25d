/*
 * Selects whether StoragePicker launches its single- or multiple-document picker.
 */
package filepicker;

public enum PickMode {
    SINGLE,
    MULTIPLE
}
