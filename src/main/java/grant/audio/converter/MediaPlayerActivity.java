/*
 * Plays a media file named by the launching intent, titles the screen with its file name and runs
 * a banner ad beneath it. onCreate reads the PATH and MEDIA_TYPE extras, resolves a display name
 * and file extension, and starts VideoView playback only for media type 1. It then builds the
 * AdManager that every later lifecycle method forwards to. Back and Up both step a counter cycle
 * held in the AdCounterState singleton, which other screens' counters share, and that cycle
 * decides when the pending ad is shown.
 */
package grant.audio.converter;

import strings.StringUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import app.ads.AdManager;
import app.ads.MenuVisibilityListener;

import app.util2.AppLinks;

import files.FileUtils;

import player.PlaybackController;
import player.PlaybackErrorListener;
import player.PlaybackPreparedListener;

import state.AdCounterState;
import app.util.Helpers;

public class MediaPlayerActivity extends AppCompatActivity {
  public static final int DEFAULT_STATE = 0;
  public AdManager adHelper = null;
  public PlaybackController playbackController = null;
  public String filePath, fileName, searchKeyword;
  /**
   * Starts at 1, the only value for which onCreate sets up video playback; onCreate overwrites it
   * from the MEDIA_TYPE extra.
   */
  public int mediaType = DEFAULT_STATE + 1;
  public VideoView videoView;

  /**
   * Builds a store search URL from searchKeyword and opens it with a VIEW intent. searchKeyword is
   * only set in onCreate, so this must run after it.
   */
  public static void openAudioPlayerSearch(MediaPlayerActivity activity) {
    String url = StringUtils.concat(new StringBuilder("http://play.google.com/store/search?q=."),
        activity.searchKeyword, "+audio+player&c=apps");
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse(url));
    activity.startActivity(intent);
  }

  public static void openVideoPlayerSearch(MediaPlayerActivity activity) {
    String url = StringUtils.concat(new StringBuilder("http://play.google.com/store/search?q=."),
        activity.searchKeyword, "+video+player&c=apps");
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse(url));
    activity.startActivity(intent);
  }

  // Steps the shared ad cycle; on step 1 the pending ad is shown and the counters are reset.
  public final void advanceAdCycle() {
    // The ad is shown only when a controller exists; the other screens' counters are reset only in
    // this branch, not when adHelper is null.
    if (AdCounterState.getInstance().audioCounter == 1 && this.adHelper != null) {
      AdManager adManager = this.adHelper;
      if (adManager.controller != null) {
        adManager.controller.show();
      }
      AdCounterState.getInstance().sessionCounter = 0;
      AdCounterState.getInstance().listCounter = 2;
      AdCounterState.getInstance().converterCounter = 2;
      AdCounterState.getInstance().audioCounter = 2;
      AdCounterState.getInstance().myConversionsCounter = -1;
    }
    // Worked cycle with an ad manager present: 0 becomes 1; 1 shows the ad, is set to 2 and
    // incremented to 3; 3 becomes 4 and wraps to 0. The ad therefore appears on every third call.
    AdCounterState.getInstance().audioCounter = AdCounterState.getInstance().audioCounter + 1;
    if (AdCounterState.getInstance().audioCounter >= 4) {
      AdCounterState.getInstance().audioCounter = 0;
    }
  }

  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    advanceAdCycle();
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    requestWindowFeature(1);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setSoftInputMode(3);
    setContentView(R.layout.activity_media_player);
    // The launching intent must carry both PATH and MEDIA_TYPE; without the extras bundle or
    // either key, these chained calls throw.
    this.filePath = getIntent().getExtras().getCharSequence("PATH").toString();
    this.mediaType =
        Helpers.mediaTypeOf(getIntent().getExtras().getCharSequence("MEDIA_TYPE").toString());
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Below Android 10 PATH is read as a filesystem path; otherwise it is parsed as a URI and
    // named through DocumentFile.
    if (AppLinks.isBelowAndroid10()) {
      this.fileName = FileUtils.getFileName(this.filePath);
    } else {
      this.fileName = DocumentFile.fromSingleUri(this, Uri.parse(this.filePath)).getName();
    }
    if (this.fileName != null) {
      getSupportActionBar().setTitle(this.fileName);
      // The file's extension becomes the keyword for the store searches above.
      this.searchKeyword = FileUtils.getExtension(this.fileName);
    }
    if (this.filePath == null) {
      return;
    }
    // Falls back to empty so the search URL builders never receive null.
    if (this.searchKeyword == null) {
      this.searchKeyword = "";
    }
    // Any other media type skips VideoView setup and playbackController stays null, but ads are
    // still set up below.
    if (this.mediaType == DEFAULT_STATE + 1) {
      this.videoView = (VideoView) findViewById(R.id.video);
      this.playbackController = new PlaybackController(this, this);
      this.videoView.setVideoURI(Uri.parse(this.filePath));
      this.videoView.requestFocus();
      this.videoView.start();
      this.videoView.setOnPreparedListener(new PlaybackPreparedListener(this));
      this.videoView.setOnErrorListener(new PlaybackErrorListener(this));
    }
    this.adHelper = new AdManager(this, (LinearLayout) findViewById(R.id.ad_layout));
    this.adHelper.hiddenContainer = (LinearLayout) findViewById(R.id.ad_space);
    AdManager adManager = this.adHelper;
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.addOnMenuVisibilityListener(new MenuVisibilityListener(adManager));
    }
    // useThread is cleared before requestConsent, the last step, runs with both containers and the
    // menu listener already in place.
    adManager.useThread =
        false;
    adManager.requestConsent();
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.media_player_menu, menu);
    return true;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    AdManager adManager = this.adHelper;
    // adHelper is null if onCreate returned early, and controller may be null before the ad loads,
    // hence both checks here and in each lifecycle method below.
    if (adManager != null && adManager.controller != null) {
      this.adHelper.controller.onDestroy();
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {
    int itemId = menuItem.getItemId();
    // Up behaves like Back: it closes the screen and steps the ad cycle.
    if (itemId == android.R.id.home) {
      finish();
      advanceAdCycle();
      return true;
    } else if (itemId != R.id.action_share_file) {
      return super.onOptionsItemSelected(menuItem);
    } else {
      AppLinks.shareFile(this, this.filePath);
      return true;
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    AdManager adManager = this.adHelper;
    if (adManager != null && adManager.controller != null) {
      this.adHelper.controller.onPause();
    }
    // Applies the fade animation to the transition that accompanies pausing.
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

  @Override
  public final void onResume() {
    super.onResume();
    AdManager adManager = this.adHelper;
    if (adManager != null && adManager.controller != null) {
      this.adHelper.controller.onResume();
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    AdManager adManager = this.adHelper;
    if (adManager != null && adManager.controller != null) {
      this.adHelper.controller.onStart();
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    AdManager adManager = this.adHelper;
    if (adManager != null && adManager.controller != null) {
      this.adHelper.controller.onStop();
    }
  }

}
