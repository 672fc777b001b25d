/*
 * Holds shared static identifiers: the in-app product key, used both as the billing product id and
 * as the preference key for the ad-free flag, plus store, AdMob and StartApp ids. Fields not
 * marked final can be reassigned at runtime.
 */
package grant.audio.converter.revenue;

public class Keys {
    
    public static boolean DEBUG;
    
    // IN APP PRODUCT KEYS
    public static String IN_APP_PRODUCT_KEY = "remove_ads.2016";
    public static String PLAY_LICENSE_KEY = "YOUR_PLAY_LICENSE_KEY";
    public static String PLAY_ID = "YOUR_PLAY_ID";
    public static final String AMAZON_APP_KEY = "YOUR_AMAZON_APP_KEY";
    
    // GOOGLE ADMOB
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    
    // AD UNIT IDS
    public static final String ADMOB_BANNER_AD_ID = "YOUR_ADMOB_BANNER_AD_ID";
    public static final String ADMOB_FULLSCREEN_AD_ID = "YOUR_ADMOB_FULLSCREEN_AD_ID";
    
    // STARTAPP ID
    public final static String START_APP_ID = "YOUR_START_APP_ID";
    
}
