/*
 * Robolectric tests of the media player screen and the main menu's outward links. The player is
 * built from the intent that AppLinks.openMediaPlayer starts. Its title, video URI, share and back
 * actions are checked, as is the fallback it offers when playback fails. The menu tests select
 * each item and inspect the intent the activity started, installing fake handlers where one must
 * resolve. The last tests cover the empty-screen shortcuts, the language switch, and the removal
 * of shared-file copies when the app closes.
 */
package grant.audio.converter;

import static grant.audio.converter.AppTestSupport.app;
import static grant.audio.converter.AppTestSupport.choose;
import static grant.audio.converter.AppTestSupport.dialog;
import static grant.audio.converter.AppTestSupport.installHandler;
import static grant.audio.converter.AppTestSupport.installShareTarget;
import static grant.audio.converter.AppTestSupport.menu;
import static grant.audio.converter.AppTestSupport.start;
import static grant.audio.converter.AppTestSupport.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

import app.util2.AppLinks;
import state.AdCounterState;

@RunWith(RobolectricTestRunner.class)
public class PlayerAndLinksTest {

    @Test
    public void theFilePlaysUnderItsNameSharesAndBackStepsTheAds() throws Exception {
        File root = FilesProvider.install();
        Uri song = FilesProvider.document(tone(root, "song.mp3", 1));
        MainActivity main = start();
        AppLinks.openMediaPlayer(main, song.toString());
        // openMediaPlayer only starts an intent; the player is then built from that same intent,
        // so it sees exactly what the app passed.
        Intent play = shadowOf(main).getNextStartedActivity();
        ActivityController<MediaPlayerActivity> controller = Robolectric.buildActivity(MediaPlayerActivity.class, play).setup();
        MediaPlayerActivity player = controller.get();
        // The title is the file name taken from the document.
        assertEquals("song.mp3", player.getSupportActionBar().getTitle().toString());
        VideoView video = player.findViewById(R.id.video);
        assertEquals(song.toString(), shadowOf(video).getVideoURIString());
        // Playback is already started once setup returns.
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        installShareTarget();
        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_file));
        Intent share = shadowOf(player).getNextStartedActivity();
        // Share sends the document URI itself as the stream.
        assertEquals(song, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Going back through the home button advances the audio ad counter by one, wrapping at 4,
        // e.g. 3 becomes 0.
        int step = AdCounterState.getInstance().audioCounter;
        player.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(player.isFinishing());
        assertEquals((step + 1) % 4, AdCounterState.getInstance().audioCounter);
    }

    @Test
    public void aFileThatCannotPlayLeadsToAPlayerApp() throws Exception {
        File root = FilesProvider.install();
        MainActivity main = start();
        AppLinks.openMediaPlayer(main, FilesProvider.document(tone(root, "song.mp3", 1)).toString());
        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Feeds a playback error (what 1, extra 0) through the video view's error listener, which
        // brings up the offer dialog.
        shadowOf((VideoView) player.findViewById(R.id.video)).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
        AlertDialog offer = dialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // Accepting the offer starts a view intent to a store search for players of the file's
        // extension.
        Intent store = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/search?q=.mp3+audio+player&c=apps", store.getDataString());
    }

    /**
     * Selects the item from the activity's current menu and returns the next started activity, or
     * null when none was started.
     */
    private static Intent select(MainActivity activity, int id) {
        MenuItem item = menu(activity).findItem(id);
        activity.onOptionsItemSelected(item);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theMenuLinksOpenWhatTheySay() {
        MainActivity activity = start();
        Intent share = select(activity, R.id.action_share);
        // Share goes through a chooser wrapping a text intent with the app name and its store
        // page.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Audio Converter\nhttps://play.google.com/store/apps/details?id=grant.audio.converter",
                text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://play.google.com/store/apps/details?id=grant.audio.converter",
                select(activity, R.id.action_rate_us).getDataString());
        assertEquals("https://play.google.com/store/apps", select(activity, R.id.action_more_apps).getDataString());

        // The privacy policy link is checked only after a browser handler is installed, and the
        // started intent carries the same address.
        Intent browser = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://example.com/privacy-policy"));
        installHandler(browser);
        assertEquals(browser.getData(), select(activity, R.id.action_privacy_policy).getData());

        // With no email app, contact starts nothing and shows a toast; once a mailto handler
        // exists, it starts a chooser wrapping the email intent.
        assertEquals(null, select(activity, R.id.action_contact_us));
        assertEquals("No email app found.", ShadowToast.getTextOfLatestToast());
        installHandler(new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:")));
        Intent mail = ((Intent) select(activity, R.id.action_contact_us).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Exit finishes the activity.
        select(activity, R.id.action_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChosenLanguageAppliesAndRestartsTheApp() {
        MainActivity activity = start();
        activity.onOptionsItemSelected(menu(activity).findItem(R.id.action_language));
        AlertDialog languages = dialog();
        // The language list starts with ENGLISH, and choice 14 is French.
        assertEquals("ENGLISH", languages.getListView().getAdapter().getItem(0));
        choose(languages, 14);
        // The new locale is applied to the configuration before the activity finishes and restarts
        // itself.
        assertEquals(Locale.FRENCH.getLanguage(), activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The restart intent targets MainActivity and carries an extra whose key and value are
        // both RESTART_APP.
        assertEquals("RESTART_APP", restart.getStringExtra("RESTART_APP"));
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void theEmptyListsTextsDoWhatTheMenuDoes() {
        MainActivity activity = start();
        // The converter tab's empty screen has its own contact, remove-ads and language links,
        // which behave like the menu items.
        AppTestSupport.click(activity.findViewById(R.id.contact_us));
        assertEquals("No email app found.", ShadowToast.getTextOfLatestToast());
        AppTestSupport.click(activity.findViewById(R.id.remove_ads));
        assertEquals("grant.audio.converter.revenue.AdMobInAppBillingActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.click(activity.findViewById(R.id.language));
        assertEquals("ENGLISH", dialog().getListView().getAdapter().getItem(0));
        dialog().dismiss();

        // The conversions tab's empty screen repeats remove-ads and adds the privacy policy link.
        AppTestSupport.tab(activity, R.id.my_conversions);
        AppTestSupport.click(activity.findViewById(R.id.remove_ads));
        assertEquals("grant.audio.converter.revenue.AdMobInAppBillingActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        installHandler(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://example.com/privacy-policy")));
        AppTestSupport.click(activity.findViewById(R.id.privacy_policy));
        assertEquals("https://example.com/privacy-policy", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void closingTheAppDeletesTheCopiesOfSharedFiles() throws Exception {
        // Starts from a reset process state with storage granted, and builds the activity directly
        // rather than through start().
        AppTestSupport.resetProcessState();
        AppTestSupport.grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A copy is placed in the "uri" folder under the first external files directory, the place
        // this test expects shared-file copies to live.
        File copy = tone(new File(app().getExternalFilesDirs(null)[0], "uri"), "shared.wav", 1);
        controller.pause().stop().destroy();
        // Destroying the activity removes the copy, possibly in the background, hence the wait.
        AppTestSupport.waitFor("the copy to go", () -> !copy.exists());
        assertFalse(copy.exists());
    }
}
