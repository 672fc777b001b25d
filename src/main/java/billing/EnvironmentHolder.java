/*
 * Static holder for a shared UiModeManager, a current ResultData and a ResultData constant built
 * from three nulls.
 */
package billing;

import android.app.UiModeManager;

import model.ResultData;

public abstract class EnvironmentHolder {

    public static UiModeManager uiModeManager;

    public static ResultData result;
    public static final ResultData EMPTY_RESULT =
            new ResultData(null, null, null);

}
