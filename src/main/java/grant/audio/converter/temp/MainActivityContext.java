/*
 * Keeps one shared holder whose public activity field lets other code reach a MainActivity that is
 * set elsewhere.
 */
package grant.audio.converter.temp;

import grant.audio.converter.MainActivity;

public class MainActivityContext {

    static MainActivityContext obj;
    public MainActivity activity;

    private MainActivityContext() {

    }

    public static MainActivityContext instance() {
        if (obj == null) {
            obj = new MainActivityContext();
        }
        return obj;
    }


}
