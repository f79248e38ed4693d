package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the LayaAir engine host's Java-to-script callback: the value handed back to the
 * game is written to the Android log as "class.method: value".
 */
public class ExportJavaFunction {

    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("ExportJavaFunction", cls.getSimpleName() + "." + method + ": " + value);
    }
}
