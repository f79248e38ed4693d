/*
 * Drives each interstitial adapter through a full preload, show, click and close, and through bad
 * configuration, no fill and shows without an ad. The recorder listener turns every callback into
 * a string in calls, getStatusCode(ID) is checked after each stage, and reportedEvents compares
 * the logged report events for the adapter's DSP name. wholePath serves the success tests, while
 * inMobiFails and unityFails share the failure sequences of the two InMobi and the two Unity
 * adapters.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.inmobi.sdk.InMobiSdk;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.thirdparty.FacebookController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valretix.AdTestSupport.idle;
import static com.valretix.AdTestSupport.reportedEvents;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdaptersTest {

    private static final String POS = "pos";
    private static final String ID = "123";

    private final List<String> calls = new ArrayList<>();
    /**
     * Each entry is the callback kind, the block id, which is the position given to preload, and
     * any code or DSP name, so an empty position shows up as "failed::1001".
     */
    private final InterstitialAdEventListener recorder = new InterstitialAdEventListener() {
        @Override
        public void onAdFailed(String blockId, int errorCode, String errorMsg) {
            calls.add("failed:" + blockId + ":" + errorCode);
        }

        @Override
        public void onCacheReady(String blockId) {
            calls.add("ready:" + blockId);
        }

        @Override
        public void onAdShow(String blockId, String dspName) {
            calls.add("show:" + blockId + ":" + dspName);
        }

        @Override
        public void onAdClose(String blockId) {
            calls.add("close:" + blockId);
        }

        @Override
        public void onAdClick(String blockId) {
            calls.add("click:" + blockId);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Turns the no-fill flags back off so a failure test cannot leave later tests unfilled.
     */
    @After
    public void fillAgain() {
        AppLovinSdk.noFill = false;
        AudienceNetworkAds.noFill = false;
        InMobiSdk.noFill = false;
    }

    @Test
    public void appLovinLoadsShowsCountsAClickAndCloses() {
        // The expected events are one space-separated string that wholePath splits and compares in
        // order.
        wholePath(new AppLovinInterstitial("key", ID, "1", 0), "Applovin", "03 04 14 05 06 07");
    }

    @Test
    public void appLovinFailsOnBadConfigNoFillAndShowWithoutAd() {
        AppLovinInterstitial ad = new AppLovinInterstitial("key", ID, "1", 0);
        ad.preload(null, "key", ID, "1", POS, recorder);
        ad.preload(activity, "", ID, "1", POS, recorder);
        ad.preload(activity, "key", ID, "1", "", recorder);
        failed(ad, "failed:pos:1001", "failed:pos:1001", "failed::1001");
        AppLovinSdk.noFill = true;
        ad.preload(activity, "key", ID, "1", POS, recorder);
        idle();
        failed(ad, "failed:pos:1002");
        ad.show(activity, "key", POS);
        failed(ad, "failed:pos:1003");
        assertEquals(Arrays.asList("03"), reportedEvents("Applovin"));
    }

    @Test
    public void facebookLoadsShowsCountsAClickAndCloses() {
        // FacebookController is initialized and its queued main-looper work run before the adapter
        // preloads.
        FacebookController.getInstance().initialize(activity, null);
        idle();
        wholePath(new FacebookInterstitial("key", ID, "1", 0), "Facebook", "03 04 14 05 06 07");
    }

    @Test
    public void facebookFailsOnBadConfigNoFillAndShowWithoutAd() {
        FacebookInterstitial ad = new FacebookInterstitial("key", ID, "1", 0);
        ad.preload(activity, "", ID, "1", POS, recorder);
        ad.preload(null, "key", ID, "1", POS, recorder);
        // The empty key fails with 1004 here, not the 1001 AppLovin gives, and these two failures
        // are checked without the status code.
        assertCalls("failed:pos:1004", "failed:pos:1001");
        AudienceNetworkAds.noFill = true;
        ad.preload(activity, "key", ID, "1", POS, recorder);
        idle();
        failed(ad, "failed:pos:1002");
        ad.show(activity, "key", POS);
        failed(ad, "failed:pos:1003");
        assertEquals(Arrays.asList("03"), reportedEvents("Facebook"));
    }

    @Test
    public void inMobiLoadsShowsCountsAClickAndCloses() {
        wholePath(new InMobiInterstitial("key", ID, "1", 0), "Inmobi", "03 04 14 05 06 07");
    }

    @Test
    public void inMobiFailsOnBadIdNoFillAndShowWithoutAd() {
        inMobiFails(new InMobiInterstitial("key", ID, "1", 0), "Inmobi");
    }

    @Test
    public void inMobiVideoLoadsShowsCountsAClickAndCloses() {
        // InMobi video reports under "Inmobi-CY" but names itself "Inmobi" in onAdShow, so the
        // four-argument form keeps the two apart.
        wholePath(new InMobiVideoInterstitial("key", ID, "1", 0), "Inmobi-CY", "Inmobi", "03 04 14 05 06 07");
    }

    @Test
    public void inMobiVideoFailsOnBadIdNoFillAndShowWithoutAd() {
        inMobiFails(new InMobiVideoInterstitial("key", ID, "1", 0), "Inmobi-CY");
    }

    @Test
    public void unityLoadsShowsAndCompletes() {
        wholePath(new UnityInterstitial("key", ID, "1", 0), "Unity", "03 04 14 05 07");
    }

    @Test
    public void unityFailsOnBadConfigAndASecondShow() {
        unityFails(new UnityInterstitial("key", ID, "1", 0), "Unity");
    }

    @Test
    public void unityVideoLoadsShowsAndIsSkippedByBack() {
        // Its events end with "16", so wholePath closes the dialog by cancel() rather than
        // dismiss().
        wholePath(new UnityVideoInterstitial("key", ID, "1", 0), "Unity-CY", "03 04 14 05 16");
    }

    @Test
    public void unityVideoFailsOnBadConfigAndASecondShow() {
        unityFails(new UnityVideoInterstitial("key", ID, "1", 0), "Unity-CY");
    }

    /**
     * Preload, show, a click on the ad and its close; the events tell whether the click counts
     * ("06") and the close is a back ("16").
     */
    private void wholePath(BasePlatform ad, String dsp, String events) {
        wholePath(ad, dsp, dsp, events);
    }

    /**
     * Status is 1 right after preload, 2 once idle() has run the load, and 3 after the close; the
     * click lands on the first child of the dialog's content view. For Unity, "03 04 14 05 07" has
     * no "06", so the calls expected are ready, show and close; with "06" a click entry goes in at
     * index 2, between show and close.
     */
    private void wholePath(BasePlatform ad, String dsp, String shownAs, String events) {
        ad.preload(activity, "key", ID, "1", POS, recorder);
        assertEquals(1, ad.getStatusCode(ID));
        idle();
        assertEquals(2, ad.getStatusCode(ID));
        ad.show(activity, "key", POS);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // cancel() runs the dialog's cancel path, as a back press does, before dismissing it;
        // dismiss() skips that path.
        if (events.endsWith("16")) {
            dialog.cancel();
        } else {
            dialog.dismiss();
        }
        idle();
        assertEquals(3, ad.getStatusCode(ID));
        List<String> expected = new ArrayList<>(Arrays.asList("ready:pos", "show:pos:" + shownAs, "close:pos"));
        if (events.contains("06")) {
            expected.add(2, "click:pos");
        }
        assertEquals(expected, calls);
        assertEquals(Arrays.asList(events.split(" ")), reportedEvents(dsp));
    }

    /**
     * A placement id that is empty, negative or not all digits fails with 1004, and a show with no
     * ad loaded fails with 1003; over the whole sequence only two events, "03" and "14", are
     * reported.
     */
    private void inMobiFails(BasePlatform ad, String dsp) {
        ad.preload(activity, "key", "", "1", POS, recorder);
        ad.preload(activity, "key", "-7", "1", POS, recorder);
        ad.preload(activity, "key", "12a", "1", POS, recorder);
        failed(ad, "failed:pos:1004", "failed:pos:1004", "failed:pos:1004");
        ad.show(activity, "key", POS);
        failed(ad, "failed:pos:1003");
        InMobiSdk.noFill = true;
        ad.preload(activity, "key", ID, "1", POS, recorder);
        idle();
        failed(ad, "failed:pos:1002");
        ad.show(activity, "key", POS);
        failed(ad, "failed:pos:1003");
        assertEquals(Arrays.asList("03", "14"), reportedEvents(dsp));
    }

    /**
     * The same three bad configurations as AppLovin fail with 1001; after a good preload, the
     * second show, made while the first ad's dialog is still open, fails with 1003 and sets status
     * 4, and the close arrives only once that dialog is dismissed.
     */
    private void unityFails(BasePlatform ad, String dsp) {
        ad.preload(null, "key", ID, "1", POS, recorder);
        ad.preload(activity, "", ID, "1", POS, recorder);
        ad.preload(activity, "key", ID, "1", "", recorder);
        failed(ad, "failed:pos:1001", "failed:pos:1001", "failed::1001");
        ad.preload(activity, "key", ID, "1", POS, recorder);
        idle();
        ad.show(activity, "key", POS);
        idle();
        ad.show(activity, "key", POS);
        idle();
        failed(ad, "ready:pos", "show:pos:" + dsp, "failed:pos:1003");
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertCalls("close:pos");
        assertEquals(Arrays.asList("03", "04", "14", "05", "14", "07"), reportedEvents(dsp));
    }

    private void failed(BasePlatform ad, String... expected) {
        assertEquals(4, ad.getStatusCode(ID));
        assertCalls(expected);
    }

    /**
     * Clearing after each check means the next check sees only the calls made since.
     */
    private void assertCalls(String... expected) {
        assertEquals(Arrays.asList(expected), calls);
        calls.clear();
    }
}
