/*
 * Formats a duration in milliseconds as hours, minutes and seconds, then posts to the given
 * Handler an UpdateRunnable that carries this text along with the stored title, subtitle and tag
 * and the number 1.
 */
package app.audio.handlers;

import android.os.Handler;

import app.adapters.UpdateRunnable;
import app.ui.RequestReceiver;

import java.util.concurrent.TimeUnit;

public final class TimeTicker implements Runnable {
   public final RequestReceiver owner;
   public final long millis;
   public final Handler handler;
   public final String title;
   public final String subtitle;
   public final String tag;

   public TimeTicker(RequestReceiver receiver, long duration, Handler handler, String title, String subtitle, String tag) {
      owner = receiver;
      millis = duration;
      this.handler = handler;
      this.title = title;
      this.subtitle = subtitle;
      this.tag = tag;
   }

   @Override
   public final void run() {
	   String title = this.title;
	   String subtitle = this.subtitle;
	   String tag = this.tag;
	   RequestReceiver receiver = this.owner;
	   // Minutes and seconds wrap at 60 but hours do not: 3,725,000 ms gives 1 hour, 62 % 60 = 2
	   // minutes and 3725 % 60 = 5 seconds, so "01:02:05"; %02d only pads, so 100 hours prints as
	   // "100:00:00".
	   Object[] parts = new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toHours(this.millis)), Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(this.millis) % TimeUnit.HOURS.toMinutes(1L)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(this.millis) % TimeUnit.MINUTES.toSeconds(1L))};
	   String duration = String.format("%02d:%02d:%02d", parts);
	   Handler handler = this.handler;
	   // In the argument order the formatted duration sits between title and subtitle.
	   UpdateRunnable update = new UpdateRunnable(receiver, title, duration, subtitle, tag, 1);
	   handler.post(update);
   }
}
