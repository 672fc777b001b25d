package billing;

import android.os.CountDownTimer;
import android.view.View;

import app.ads.AdManager;
import filepicker.AudioLoadTask;
import billinglog.BillingErrors;
import grant.audio.converter.fragment.MyConversions;
import connection.ConnectionContext;
import jobs.ClientHolder;
import queue.ConcreteTask;
import queue.QueueTask;
import queue.TaskQueue;
import session.SessionHolder;
import tasks.DelayScheduler;
import timer.TimerWrapper;

/**
 * Runs one of several unrelated jobs chosen by taskType. The payload must be the type that case
 * casts to, or run throws ClassCastException.
 */
public final class BackgroundTask implements Runnable
{
	public final int taskType;
	public final Object payload;

	public BackgroundTask(Object payload, int taskId) {
		this.taskType = taskId;
		this.payload = payload;
	}

	@Override
	public final void run()
	{
		switch (taskType) {
			case 0:
				// Clears the client's state and service before the listener hears of the failure,
				// so a callback sees the reset client.
				BillingController controller = (BillingController) payload;
				controller.client.state = 0;
				controller.client.service = null;
				AppHelper helper = controller.client.logger;
				BillingResult result = BillingResults.setupFailed;
				helper.logClientEvent(BillingErrors.buildEvent(24, 6, result));
				controller.notifySetupFinished(result);
				break;
			case 1:
				ClientHolder holder = (ClientHolder) payload;
				helper = holder.helper;
				TaskQueue queue = (TaskQueue) helper.owner;
				QueueTask task = new ConcreteTask(helper);
				// Throws NullPointerException here if the helper has no queue, before the task is
				// linked or added.
				queue.getClass();
				task.queue = queue;
				queue.pending.add(task);
				// Starts processing only when nothing is running; otherwise the new task waits in
				// pending.
				if (queue.current == null) {
					queue.scheduleNext();
				}
				break;
			case 2:
				AudioLoadTask audioTask = (AudioLoadTask) payload;
				if ((audioTask.results.size() >= 0) && (audioTask.offset < audioTask.results.size()))
					audioTask.recyclerView.scrollToPosition(audioTask.offset);
				break;
			case 3:
				MyConversions conversions = (MyConversions) payload;
				conversions.progressView.setVisibility(View.VISIBLE);
				conversions.loadConversions();
				break;
			case 4:
				Task pendingTask = (Task) payload;
				SessionHolder session;
				if ((session = ((ConnectionContext) pendingTask.payload).sessionHolder) != null) {
					TimerWrapper timer;
					if ((timer = session.timer) != null) {
						CountDownTimer countDownTimer;
						if ((countDownTimer = timer.countDownTimer) != null) {
							// The countdown is cancelled before consent is requested; each link in
							// the chain may be null and is skipped.
							countDownTimer.cancel();
						}
					}
				}
				AdManager adManager;
				if ((adManager = ((ConnectionContext) pendingTask.payload).adManager) != null) {
					adManager.interstitialController = null;
					adManager.requestConsent();
				}
				break;
			default:
				DelayScheduler scheduler = (DelayScheduler) payload;
				// Loops until nextDelayNanos returns -1. Zero or negative delays skip the wait and
				// ask again at once.
				while (true) {
					long p = scheduler.nextDelayNanos(System.nanoTime());
					if (p != -1L) {
						if (p > 0L) {
							// Splits nanoseconds for wait(ms, nanos): 2,500,000 gives 2 ms and
							// 500,000 ns.
							long ms = p / 1000000L;
							p -= 1000000L * ms;
							synchronized (scheduler) {
								try {
									scheduler.wait(ms, (int) p);
								} catch (InterruptedException ignored) {
								}
							}
						}
					} else break;
				}
		}
	}
}
