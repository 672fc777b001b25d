/*
 * Filters the audio finder's items in the background, keeping those whose name contains the query
 * regardless of case, and shows the matches in the finder's list. onPreExecute shows the progress
 * bar and text with the filter prompt. doInBackground builds result off the main thread.
 * onPostExecute hides the progress views, sets a new AudioFinderAdapter over result and toggles
 * the empty-list notice. Below Android 10 the name comes from a file path; from Android 10 on it
 * comes from a content URI.
 */
package app.audio.handlers;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapters.AudioFinderAdapter;
import state.AppContext;
import files.FileUtils;
import app.util2.AppLinks;
import grant.audio.converter.R;
import grant.audio.converter.fragment.AudioFinder;

import java.util.ArrayList;
import java.util.Locale;

public final class FilterTask extends AsyncTask {
   public final AudioFinder finder;
   /**
    * Each string is read as a file path or as a content URI string, depending on the Android
    * version check; the task only reads this list.
    */
   public final ArrayList items;
   public final String query;
   public final ProgressBar progressBar;
   public final TextView progressText;
   /**
    * Set by doInBackground and read by onPostExecute; each branch builds a new list, so the input
    * list is left unchanged.
    */
   public ArrayList result;

   public FilterTask(AudioFinder audioFinder, ArrayList items, String query, ProgressBar progressBar, TextView progressText) {
      this.finder = audioFinder;
      this.items = items;
      this.query = query;
      this.progressBar = progressBar;
      this.progressText = progressText;
   }

   @Override
   public final Object doInBackground(Object... params) {
      if(AppLinks.isBelowAndroid10()) {
         // Plain paths: match the query against the file name
         ArrayList list = new ArrayList<>();
         for(String item : (ArrayList<String>)this.items) {
            if(item != null) {
               String name = FileUtils.getFileName(item);
               // Both sides are lowercased with the default locale, so an empty query matches
               // every item whose name is not null.
               if(name != null && name.toLowerCase(Locale.getDefault()).contains(this.query.toLowerCase(Locale.getDefault()))) {
                  list.add(item);
               }
            }
         }
         this.result = list;
      } else {
         // Content URIs: match the query against the display name from the content resolver
         ArrayList list = new ArrayList<>();
         for(String item : (ArrayList<String>)this.items) {
            Cursor cursor = null;
            try {
               // One content resolver query per item, asking only for the display name column.
               cursor = AppContext.getInstance().activity.getContentResolver()
                     .query(Uri.parse(item), new String[]{"_display_name"}, null, null, null);
               if(cursor != null) {
                  // Only the first row is read. For example, display name "My Song.mp3" with query
                  // "song" lowercases to "my song.mp3", which contains "song", so the URI is kept.
                  cursor.moveToFirst();
                  String name = cursor.getString(0);
                  if(name != null && name.toLowerCase(Locale.getDefault()).contains(this.query.toLowerCase(Locale.getDefault()))) {
                     list.add(item);
                  }
               }
            } catch(Exception e) {
               e.printStackTrace();
            } finally {
               // Runs whether reading succeeded or threw, so each opened cursor is closed.
               AppLinks.closeQuietly(cursor);
            }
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
      AudioFinder audioFinder = this.finder;
      audioFinder.fileList.setAdapter(new AudioFinderAdapter(audioFinder, this.result));
      // The list_info notice is shown only when no item matched.
      if(this.result.size() > 0) {
         ((TextView)audioFinder.rootView.findViewById(R.id.list_info)).setVisibility(View.GONE);
      } else {
         ((TextView)audioFinder.rootView.findViewById(R.id.list_info)).setVisibility(View.VISIBLE);
      }

   }

   @Override
   public final void onPreExecute() {
      this.progressBar.setVisibility(View.VISIBLE);
      this.progressText.setVisibility(View.VISIBLE);
      ((TextView)this.finder.rootView.findViewById(R.id.progress_info)).setText(AppContext.getInstance().activity.getString(R.string.prompt_filter));
   }
}
