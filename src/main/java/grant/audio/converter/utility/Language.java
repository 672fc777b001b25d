/*
 * Supplies the app's selectable languages as name/locale pairs and resolves a stored language name
 * to its locale code. It applies a locale by updating the resource configuration and recreating
 * MainActivity. getLocale rebuilds the list through getLanguages on each call. changeLanguage
 * marks the relaunch intent with the RESTART_APP extra so the new activity can tell it was
 * restarted.
 */
package grant.audio.converter.utility;

import android.content.res.Configuration;
import android.content.res.Resources;

import grant.audio.converter.MainActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Utility class for language selection.
 */

public class Language {

    /**
     * Used as both the extra key and its value on the relaunch intent.
     */
    public static final String RESTART_APP = "RESTART_APP";

    /**
     * Retrieves {@link ArrayList<Data>}. Contains string for name and locale code of a specific language.
     *
     * @return ArrayList<Data>
     */
    public static ArrayList<Data> getLanguages() {
        // A fresh list is built on every call; English comes first and serves as the fallback in
        // getLocale.
        ArrayList<Data> languages = new ArrayList<>();
        languages.add(new Data("ENGLISH", "en"));
        languages.add(new Data("ALBANIAN", "sq"));
        languages.add(new Data("ARABIC", "ar"));
        languages.add(new Data("AZERBAIJANI", "az"));
        languages.add(new Data("BOSNIAN", "bs"));
        languages.add(new Data("BULGARIAN", "bg"));
        languages.add(new Data("CHINESE_SIMPLIFIED", "zh"));
        languages.add(new Data("CROATIAN", "hr"));
        languages.add(new Data("CZECH", "cs"));
        languages.add(new Data("DANISH", "da"));
        languages.add(new Data("DUTCH", "nl"));
        languages.add(new Data("ESTONIAN", "et"));
        languages.add(new Data("FILIPINO", "fil"));
        languages.add(new Data("FINNISH", "fi"));
        languages.add(new Data("FRENCH", "fr"));
        languages.add(new Data("GEORGIAN", "ka"));
        languages.add(new Data("GERMAN", "de"));
        languages.add(new Data("GREEK", "el"));
        languages.add(new Data("GUJARATI", "gu"));
        // "iw" here and "in" below are the older ISO 639 codes for Hebrew and Indonesian, which
        // java.util.Locale also accepts.
        languages.add(new Data("HEBREW", "iw"));
        languages.add(new Data("HINDI", "hi"));
        languages.add(new Data("HUNGARIAN", "hu"));
        languages.add(new Data("INDONESIAN", "in"));
        languages.add(new Data("ITALIAN", "it"));
        languages.add(new Data("JAPANESE", "ja"));
        languages.add(new Data("KAZAKH", "kk"));
        languages.add(new Data("KOREAN", "ko"));
        languages.add(new Data("LATVIAN", "lv"));
        languages.add(new Data("LITHUANIAN", "lt"));
        languages.add(new Data("MALAY", "ms"));
        languages.add(new Data("MARATHI", "mr"));
        languages.add(new Data("NORWEGIAN", "nb"));
        languages.add(new Data("PERSIAN", "fa"));
        languages.add(new Data("POLISH", "pl"));
        languages.add(new Data("PORTUGUESE_PORTUGAL", "pt"));
        languages.add(new Data("ROMANIAN", "ro"));
        languages.add(new Data("RUSSIAN", "ru"));
        languages.add(new Data("SERBIAN", "sr"));
        languages.add(new Data("SLOVAK", "sk"));
        languages.add(new Data("SLOVENIAN", "sl"));
        languages.add(new Data("SPANISH", "es"));
        languages.add(new Data("SWEDISH", "sv"));
        languages.add(new Data("TAMIL", "ta"));
        languages.add(new Data("THAI", "th"));
        languages.add(new Data("TURKISH", "tr"));
        languages.add(new Data("UKRAINIAN", "uk"));
        languages.add(new Data("URDU", "ur"));
        languages.add(new Data("VIETNAMESE", "vi"));

        return languages;
    }

    /**
     * Retrieves locale code of a specific language.
     *
     * @param name Name of language.
     * @return Locale code of a specific language.
     */
    public static String getLocale(String name) {
        // Matching ignores case, so "french" returns "fr"; an unknown or null name falls through
        // to "en", the first entry.
        for (Data data : getLanguages()) {
            if (data.NAME.equalsIgnoreCase(name)) return data.LOCALE;
        }
        return getLanguages().get(0).LOCALE;
    }

    /**
     * Changes string of components in an activity.
     *
     * @param activity MainActivity.
     * @param locale   Language locale code.
     */
    public static void changeLanguage(MainActivity activity, String locale) {

        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();
        // Only the language is set and the region is left empty, so "pt" yields a Locale with no
        // country.
        conf.locale = new Locale(locale);
        // Updating the shared Resources does not redraw views that are already inflated, so the
        // activity is restarted below.
        res.updateConfiguration(conf, res.getDisplayMetrics());

        // Zero transitions around finish and restart hide the animation, so the relaunch looks
        // like an in-place refresh.
        activity.overridePendingTransition(0, 0);
        activity.finish();
        activity.overridePendingTransition(0, 0);
        // Reuses the original intent, so its existing extras travel with the RESTART_APP marker to
        // the new instance.
        activity.startActivity(activity.getIntent().putExtra(RESTART_APP, RESTART_APP));
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Holds name and locale code of a specific language.
     */
    public static class Data {
        /**
         * NAME is an uppercase key that getLocale matches case-insensitively; LOCALE is the
         * language code passed to Locale.
         */
        public String NAME = null;
        public String LOCALE = null;

        public Data(String name, String locale) {
            this.NAME = name;
            this.LOCALE = locale;
        }

    }

}
