/*
 * Creates shared static instances once, when the class loads: a default SerializableHolder and a
 * RandomSource chosen by SdkVersion.value.
 */
package app.util;

import app.platform.SdkVersion;
import app.random.SecureRandomSource;

public abstract class UtilHolder {

    public static final SerializableHolder defaultHolder;

    public static final RandomSource randomSource;

    static {
        SerializableHolder serializableHolder = new SerializableHolder(0);
        defaultHolder = serializableHolder;
        Integer num = SdkVersion.value;
        // A null value, or 34 and above, selects SecureRandomSource; any lower value selects
        // per-thread Random.
        randomSource = (num == null || num.intValue() >= 34) ? new SecureRandomSource() : new RandomProvider();
    }
}
