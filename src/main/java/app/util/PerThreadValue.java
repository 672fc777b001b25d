/*
 * Gives each thread its own lazily created object: a Random when kind is 0, otherwise a strict
 * US-locale SimpleDateFormat in TimeZones.gmt. The per-thread copy matters because
 * SimpleDateFormat is not thread-safe.
 */
package app.util;

import app.time.TimeZones;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class PerThreadValue extends ThreadLocal {

    // 0: a per-thread Random; any other value: a per-thread GMT date formatter
    public final int kind;

    public PerThreadValue(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                return new Random();
            default:
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                // Non-lenient parsing rejects out-of-range fields, such as day 32, instead of
                // rolling them over.
                simpleDateFormat.setLenient(false);
                simpleDateFormat.setTimeZone(TimeZones.gmt);
                return simpleDateFormat;
        }
    }
}
