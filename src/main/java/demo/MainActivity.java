package demo;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity: starts the SDK and the bottom banner, and lets the SDK go on exit.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GdSdk.getInstance().init(this);
        GdSdk.getInstance().createBannerAdContainer(this);
    }

    @Override
    protected void onDestroy() {
        GdSdk.getInstance().onDestroy();
        super.onDestroy();
    }
}
