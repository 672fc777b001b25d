/*
 * Sorts the audio finder's items off the main thread by the finder's sortKey and sortOrder, then
 * hands the result to an existing AudioFinderAdapter. onPreExecute shows the progress views with
 * the sort prompt, doInBackground fills result, and onPostExecute hides the progress views and
 * swaps the adapter's items. Below Android 10 the items go through AppLinks.sortList or
 * SortComparator; from Android 10 on, ActivitySortComparator sorts them with the activity at hand.
 */
package app.audio.handlers;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapters.AudioFinderAdapter;
import state.AppContext;
import app.helpers.ActivitySortComparator;
import tools.SortComparator;
import app.util2.AppLinks;
import grant.audio.converter.MainActivity;
import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;

import java.util.ArrayList;
import java.util.Collections;

public final class SortTask extends AsyncTask {
   public final AudioFinder finder;
   public final ArrayList items;
   public final AudioFinderAdapter adapter;
   public final ProgressBar progressBar;
   public final TextView progressText;
   public ArrayList result;

   public SortTask(AudioFinder audioFinder, ArrayList items, AudioFinderAdapter adapter, ProgressBar progressBar, TextView progressText) {
      this.finder = audioFinder;
      this.items = items;
      this.adapter = adapter;
      this.progressBar = progressBar;
      this.progressText = progressText;
   }

   @Override
   public final Object doInBackground(Object... params) {
      ArrayList files = this.items;
      AudioFinder audioFinder = this.finder;
      if(AppLinks.isBelowAndroid10()) {
         // result starts as this empty list, so a sortKey other than 1, 2 or 3 leaves it empty.
         ArrayList list = new ArrayList<>();
         // sortKey and sortOrder are read from the finder when the task runs, not when it is
         // built.
         int sortBy = audioFinder.sortKey;
         if(sortBy == 1) {
            list = AppLinks.sortList(files, audioFinder.sortOrder);
         } else if(sortBy == 2) {
            int sortOrder = audioFinder.sortOrder;
            if(files == null) {
               files = new ArrayList<>();
            } else if(sortOrder == 0) {
               files = new ArrayList<>(files);
            } else {
               // The second SortComparator argument differs per key: 3 for sortKey 2 and 4 for
               // sortKey 3.
               Collections.sort(files, new SortComparator(sortOrder, 3));
            }
            list = files;
         } else if(sortBy == 3) {
            int sortOrder = audioFinder.sortOrder;
            if(files == null) {
               files = new ArrayList<>();
            } else if(sortOrder == 0) {
               files = new ArrayList<>(files);
            } else {
               Collections.sort(files, new SortComparator(sortOrder, 4));
            }
            list = files;
         }
         this.result = list;
      } else {
         // Sort order 0 leaves the list as it is
         ArrayList list = new ArrayList<>();
         int sortBy = audioFinder.sortKey;
         if(sortBy == 1) {
            MainActivity activity = AppContext.getInstance().activity;
            int sortOrder = audioFinder.sortOrder;
            // A null input becomes an empty list, so result is not null for these keys.
            if(files == null) {
               files = new ArrayList<>();
            } else if(sortOrder != 0) {
               // Sorts the given list in place; sortKey 1, 2 and 3 pass 0, 1 and 2 to
               // ActivitySortComparator together with the activity.
               Collections.sort(files, new ActivitySortComparator(activity, sortOrder, 0));
            }
            list = files;
         } else if(sortBy == 2) {
            MainActivity activity = AppContext.getInstance().activity;
            int sortOrder = audioFinder.sortOrder;
            if(files == null) {
               files = new ArrayList<>();
            } else if(sortOrder != 0) {
               Collections.sort(files, new ActivitySortComparator(activity, sortOrder, 1));
            }
            list = files;
         } else if(sortBy == 3) {
            MainActivity activity = AppContext.getInstance().activity;
            int sortOrder = audioFinder.sortOrder;
            if(files == null) {
               files = new ArrayList<>();
            } else if(sortOrder != 0) {
               Collections.sort(files, new ActivitySortComparator(activity, sortOrder, 2));
            }
            list = files;
         }
         this.result = list;
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object value) {
      super.onPostExecute((String)value);
      this.progressBar.setVisibility(View.GONE);
      this.progressText.setVisibility(View.GONE);
      AudioFinderAdapter finderAdapter = this.adapter;
      // With no adapter the sorted result is dropped, though the progress views are still hidden.
      if(finderAdapter != null) {
         finderAdapter.items = this.result;
         finderAdapter.notifyDataSetChanged();
      }

   }

   @Override
   public final void onPreExecute() {
      this.progressBar.setVisibility(View.VISIBLE);
      this.progressText.setVisibility(View.VISIBLE);
      ((TextView)this.finder.rootView.findViewById(R.id.progress_info)).setText(AppContext.getInstance().activity.getString(R.string.prompt_sort));
   }
}
