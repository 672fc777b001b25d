/*
 * A RandomSource backed by a PerThreadValue of kind 0, so getRandom returns a separate Random for
 * each calling thread, created on that thread's first call.
 */
package app.util;

import app.common.ConversionQueue;

import java.util.Random;

public final class RandomProvider extends RandomSource {

    public final PerThreadValue randomHolder;

    public RandomProvider() {
        PerThreadValue perThreadValue = new PerThreadValue(0);
        this.randomHolder = perThreadValue;
    }

    @Override // app.util.RandomSource
    public final Random getRandom() {
        Object obj = this.randomHolder.get();
        ConversionQueue.f(obj, "get(...)");
        return (Random) obj;
    }
}
