/*
 * Holds three constructor arguments and passes them on, each cast to the type the receiving call
 * expects. The billing callback sends them to BillingService.e along with a billing result and
 * list; the scheduler's critical section sends them to DefaultScheduler.b. Which interface method
 * gets called decides how the three slots must have been filled, and a mismatch fails on the cast.
 */
package transport;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.limurse.iap.BillingService;

import billing.BillingResult;
import billing.TaskCallback;

import java.util.ArrayList;

import purchase.BillingContext;

// Shared by the scheduler's critical section and a billing callback; what the fields hold depends on the caller.
public final class SchedulerCriticalSection implements SynchronizationGuard.CriticalSection, TaskCallback {
    public final Object target;
    public final Object first;
    public final Object second;

    public SchedulerCriticalSection(Object obj, Object obj2, Object obj3) {
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
    }

    @Override // billing.TaskCallback
    public final void invoke(BillingResult billingResult, ArrayList arrayList) {
        // target must be the BillingService, first the BillingContext and second a String; the
        // result and list received here go into the call directly.
        BillingService.e((BillingService) this.target, (BillingContext) this.first, (String) this.second, billingResult, arrayList);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // Here target must be the DefaultScheduler, first the TransportContext and second the
        // EventInternal, and the return value goes straight back to the guard.
        return DefaultScheduler.b((DefaultScheduler) this.target, (TransportContext) this.first, (EventInternal) this.second);
    }
}
