/*
 * Loads the saved audio paths that match a query on a background thread and shows them in the
 * audio finder's list through a new AudioFinderAdapter. showEmptyInfo decides whether an empty
 * result shows the list_info notice; when it is false, the notice stays hidden whatever the
 * result.
 */
package app.audio.handlers;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import app.adapters.AudioFinderAdapter;
import state.AppContext;
import app.util2.AppLinks;
import grant.audio.converter.MainActivity;
import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;

import java.util.ArrayList;

public final class LoadTask extends AsyncTask {
   public final AudioFinder finder;
   public final String query;
   public final boolean showEmptyInfo;
   public ArrayList list;

   public LoadTask(AudioFinder audioFinder, String query, boolean showEmptyInfo) {
      this.finder = audioFinder;
      this.query = query;
      this.showEmptyInfo = showEmptyInfo;
   }

   @Override
   public final Object doInBackground(Object... params) {
      // The activity comes from the app-wide AppContext instance, not from the finder.
      MainActivity activity = AppContext.getInstance().activity;
      this.list = AppLinks.loadSavedPaths(activity, this.query);
      return null;
   }

   @Override
   public final void onPostExecute(Object value) {
      super.onPostExecute((String)value);
      AudioFinder audioFinder = this.finder;
      audioFinder.fileList.setAdapter(new AudioFinderAdapter(audioFinder, this.list));
      // For example, showEmptyInfo true with zero paths shows the notice, while showEmptyInfo
      // false with zero paths hides it.
      if(this.showEmptyInfo) {
         if(this.list.size() > 0) {
            ((TextView)audioFinder.rootView.findViewById(R.id.list_info)).setVisibility(View.GONE);
         } else {
            ((TextView)audioFinder.rootView.findViewById(R.id.list_info)).setVisibility(View.VISIBLE);
         }
      } else {
         ((TextView)audioFinder.rootView.findViewById(R.id.list_info)).setVisibility(View.GONE);
      }

   }

   @Override
   public final void onPreExecute() {
      super.onPreExecute();
   }
}
