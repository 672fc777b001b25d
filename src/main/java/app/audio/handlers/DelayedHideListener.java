/*
 * Click handler that hides the tapped view at once and, 50 ms later, posts a ViewAction that shows
 * the view again and runs one of four actions picked by index.
 */
package app.audio.handlers;

import android.os.Handler;
import android.view.View;

import grant.audio.converter.fragment.MyConversions;

public final class DelayedHideListener implements View.OnClickListener {
   public final int index;
   public final MyConversions conversions;

   public DelayedHideListener(MyConversions conversions, int index) {
      this.index = index;
      this.conversions = conversions;
   }

   @Override
   public final void onClick(View view) {
	   Handler handler;
	   // Indexes 0, 1 and 2 pass the same number on as the ViewAction action; any other index,
	   // negative ones included, becomes action 3.
	   switch(this.index){
	   case 0:
		      view.setVisibility(View.INVISIBLE);
		      // The no-argument Handler binds to the calling thread's Looper, so the delayed
		      // ViewAction runs on the thread that delivered the click.
		      handler = new Handler();
		      handler.postDelayed(new ViewAction(view, 0), 50L);
		      break;
	   case 1:
		      view.setVisibility(View.INVISIBLE);
		      handler = new Handler();
		      handler.postDelayed(new ViewAction(view, 1), 50L);
		      break;
	   case 2:
		      view.setVisibility(View.INVISIBLE);
		      handler = new Handler();
		      handler.postDelayed(new ViewAction(view, 2), 50L);
		      break;
	   default:
		      view.setVisibility(View.INVISIBLE);
		      handler = new Handler();
		      handler.postDelayed(new ViewAction(view, 3), 50L);
		      break;
	   }
   }
}
