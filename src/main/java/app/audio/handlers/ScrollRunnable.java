/*
 * Deferred scroll of the conversions RecyclerView to a stored position.
 */
package app.audio.handlers;

import grant.audio.converter.fragment.MyConversions;

import java.util.ArrayList;

public final class ScrollRunnable implements Runnable {
   public final MyConversions conversions;
   public final ArrayList list;
   public final int position;

   public ScrollRunnable(MyConversions conversions, ArrayList list, int position) {
	   this.conversions = conversions;
      this.list = list;
      this.position = position;
   }

   @Override
   public final void run() {
      // The size is read when the runnable runs, so a list that shrank in the meantime skips the
      // scroll; with 5 items, position 5 is ignored.
      if(list.size() >= 0 && this.position < list.size()) {
         conversions.recyclerView.scrollToPosition(this.position);
      }
   }
}
