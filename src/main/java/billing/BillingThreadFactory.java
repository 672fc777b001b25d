/*
 * Builds threads through the JDK default factory and renames each one with a fixed prefix plus a
 * counter that starts at 1.
 */
package billing;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = this.defaultFactory.newThread(r);
        StringBuilder sb = new StringBuilder();
        sb.append("PlayBillingLibrary-");
        // getAndIncrement is atomic, so concurrent calls get distinct numbers: first
        // PlayBillingLibrary-1, then PlayBillingLibrary-2.
        sb.append(this.threadCounter.getAndIncrement());
        thread.setName(sb.toString());
        return thread;
    }
}
