package demo;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.valretix.AdTestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the demo's activity under Robolectric, does the game script's part for
 * the call named by -Dcall, closes an ad that is shown, and prints what came back. Not a test of
 * its own (Maven runs it only when named with -Dtest=DemoRun).
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        String call = System.getProperty("call", "showVideo");
        switch (call) {
            case "showVideo":
                GdSdk.showVideo();
                break;
            case "showInsertAd":
                Valretix.getInstance().showInsertAd();
                break;
            case "getUniqueId":
                System.out.println("returned: " + GdSdk.getUniqueId());
                break;
            case "jumpUrl":
                GdSdk.jumpUrl();
                break;
            default:
                throw new IllegalArgumentException("-Dcall takes showVideo, showInsertAd, getUniqueId or jumpUrl");
        }
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null && ad.isShowing()) {
            System.out.println("ad shown, closing it");
            ad.dismiss();
            idle();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("ConchJNI") || item.tag.equals("ExportJavaFunction") || item.tag.equals("Test")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started.getAction() + " " + started.getDataString());
        }
    }
}
