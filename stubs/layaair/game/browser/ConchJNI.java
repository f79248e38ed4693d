package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the LayaAir engine host's script bridge: a script handed to the game is written to
 * the Android log.
 */
public class ConchJNI {

    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
