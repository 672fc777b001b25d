/*
 * Declares the show call and lifecycle callbacks that every ad controller implements.
 */
package app.ads;

public interface AdController {

    public void show();

    public void onStart();

    public void onStop();

    public void onDestroy();

    public void onPause();

    public void onResume();
}
