/*
 * A Serializable concrete subclass of UtilHolder whose int argument is ignored.
 */
package app.util;

import java.io.Serializable;

public final class SerializableHolder extends UtilHolder implements Serializable {
    public SerializableHolder(int i) {
    }
}
