/*
 * Makes a hidden view visible again and then, by action number, starts one app function through
 * the shared AppContext activity: 0 calls checkPlayServices on its adManager, 1 changes the
 * language, 2 opens the privacy policy, and any other value sends a support email.
 */
package app.audio.handlers;

import android.view.View;

import state.AppContext;
import locale.ActivityHelper;
import app.util2.AppLinks;

public final class ViewAction implements Runnable {
   public final int action;
   public final View view;

   public ViewAction(View view, int action) {
      this.action = action;
      this.view = view;
   }

   @Override
   public final void run() {
	   View targetView = this.view;
	   // The view is made visible in every case; the follow-up call runs only when the activity's
	   // adManager field is not null.
	   switch(this.action) {
	   case 0:
		      targetView.setVisibility(View.VISIBLE);
		      if(AppContext.getInstance().activity.adManager != null) {
		         AppContext.getInstance().activity.adManager.checkPlayServices();
		      }
		      return;
	   case 1:
		      targetView.setVisibility(View.VISIBLE);
		      // Action 1 also skips the language change once the activity is destroyed.
		      if(!AppContext.getInstance().activity.isDestroyed() && AppContext.getInstance().activity.adManager != null) {
		         ActivityHelper.changeLanguage(AppContext.get().activity);
		      }
		      return;
	   case 2:
		      targetView.setVisibility(View.VISIBLE);
		      if(AppContext.getInstance().activity.adManager != null) {
		         AppLinks.openPrivacyPolicy(AppContext.getInstance().activity);
		      }
		      return;
	   default:
		      targetView.setVisibility(View.VISIBLE);
		      if(AppContext.getInstance().activity.adManager != null) {
		         AppLinks.sendSupportEmail(AppContext.getInstance().activity);
		      }
		      return;
	   }

   }
}
