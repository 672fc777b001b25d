/*
 * Robolectric tests of the main screen's bottom navigation. Each of the three tabs is checked for
 * the fragment it shows, the mode number the activity records, its action bar title and which menu
 * items are visible. A launch from the conversion notification is checked to land directly on the
 * conversions tab.
 */
package grant.audio.converter;

import static grant.audio.converter.AppTestSupport.menu;
import static grant.audio.converter.AppTestSupport.shown;
import static grant.audio.converter.AppTestSupport.start;
import static grant.audio.converter.AppTestSupport.tab;
import static grant.audio.converter.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import grant.audio.converter.fragment.AudioConverter;
import grant.audio.converter.fragment.AudioFinder;
import grant.audio.converter.fragment.MyConversions;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnConverterAndEachTabShowsItsScreenAndMenu() {
        MainActivity activity = start();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(3, nav.getMenu().size());
        assertEquals("Converter", activity.getSupportActionBar().getTitle().toString());
        assertTrue(shown(activity) instanceof AudioConverter);
        // currentMode numbers the tabs from 1: converter 1, audio list 2, conversions 3, as the
        // later asserts show.
        assertEquals(1, activity.currentMode);
        Menu menu = menu(activity);
        // Search is hidden on the converter tab; the remove-ads and language items are shown.
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        assertTrue(menu.findItem(R.id.remove_ads).isVisible());
        assertTrue(menu.findItem(R.id.action_language).isVisible());

        tab(activity, R.id.audio_list);
        assertTrue(shown(activity) instanceof AudioFinder);
        // Advances the main looper clock by a second, so delayed work posted when the list tab
        // opens can run before polling starts.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The audio list scans in the background, so its title and menu are only checked once the
        // loading view is gone and the list has an adapter.
        waitFor("the scan", () -> activity.findViewById(R.id.loading).getVisibility() == android.view.View.GONE
                && ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.list)).getAdapter() != null);
        assertEquals(2, activity.currentMode);
        assertEquals("Audio list", activity.getSupportActionBar().getTitle().toString());
        menu = menu(activity);
        assertTrue(menu.findItem(R.id.action_search).isVisible());
        assertTrue(menu.findItem(R.id.action_refresh).isVisible());
        // On the list tab, search and refresh replace remove-ads, and select-all stays hidden
        // until something is selected.
        assertFalse(menu.findItem(R.id.remove_ads).isVisible());
        assertFalse(menu.findItem(R.id.action_select_all).isVisible());

        tab(activity, R.id.my_conversions);
        assertTrue(shown(activity) instanceof MyConversions);
        assertEquals(3, activity.currentMode);
        assertEquals("My conversions", activity.getSupportActionBar().getTitle().toString());
        menu = menu(activity);
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        assertFalse(menu.findItem(R.id.action_exit).isVisible());
    }

    @Test
    public void theConversionNotificationOpensMyConversions() {
        // The extra's key and value are the same string; starting with it alone opens the
        // conversions tab.
        MainActivity activity = start(new android.content.Intent().putExtra("RequestServiceChannel", "RequestServiceChannel"));
        assertTrue(shown(activity) instanceof MyConversions);
        assertEquals(3, activity.currentMode);
    }
}
