/*
 * Starts MainActivity under Robolectric and checks the banner it shows at start and loads again
 * after a close, the unique id GdSdk returns and logs, and which Facebook page URL GdSdk picks for
 * the installed Facebook app version and then opens through jumpUrl.
 */
package demo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;

import static com.valretix.AdTestSupport.idle;
import static com.valretix.AdTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheBannerAndReloadsItAfterItsClose() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Start-up logs exactly one ConchJNI line, setBannerHeight(150).
        assertEquals(Collections.singletonList("setBannerHeight(150)"), logs("ConchJNI"));

        View decor = controller.get().getWindow().getDecorView();
        ArrayList<View> close = new ArrayList<>();
        decor.findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The close button is found in the decor view by its content description and clicked; the
        // real 2.5 s sleep lets time pass before idle(), after which a second ConchJNI line shows
        // the banner was loaded again.
        close.get(0).performClick();
        Thread.sleep(2500);
        idle();
        assertEquals(2, logs("ConchJNI").size());

        controller.destroy();
        close.clear();
        // After destroy() the same search finds no close button, so destroying the activity takes
        // the banner out of the window.
        decor.findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(close.isEmpty());
    }

    @Test
    public void uniqueIdIsTheMd5OfAndroidIdAndSerialAndGoesToTheScript() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The id is the MD5 of ANDROID_ID followed by Build.SERIAL; %032x over a positive
        // BigInteger gives 32 lowercase hex digits with leading zeros kept.
        byte[] digest = MessageDigest.getInstance("MD5").digest((androidId + Build.SERIAL).getBytes());
        String expected = String.format("%032x", new BigInteger(1, digest));

        assertEquals(expected, GdSdk.getUniqueId());
        assertEquals(Collections.singletonList("GdSdk.getUniqueId: " + expected), logs("ExportJavaFunction"));
    }

    @Test
    public void facebookPageUrlFollowsTheAppVersionAndJumpUrlOpensIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(GdSdk.mFacebookUrl, GdSdk.getFacebookPageURL(activity));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        assertEquals("fb://facewebmodal/f?href=" + GdSdk.mFacebookUrl, GdSdk.getFacebookPageURL(activity));

        facebook.versionCode = 3002849;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/" + GdSdk.mFacebookPageId, GdSdk.getFacebookPageURL(activity));

        GdSdk.jumpUrl();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString().startsWith("fb://page/"));
    }
}
