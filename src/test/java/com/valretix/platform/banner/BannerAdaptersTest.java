/*
 * Runs the AdMob, AppLovin and AdView banner adapters in a Robolectric activity whose content is a
 * FrameLayout host, through load, show, click, close, failed loads, destroy and reload, and checks
 * the clamped refresh interval. Each tracked adapter's life-cycle states go into the shared states
 * list, and report events are read back from the log by DSP name. Loads and shows are followed by
 * idle() so main-looper work finishes before the next step, and the noFill flags are reset after
 * each test so later ones fill again.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.jalnotra.loader.AdViewBannerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valretix.AdTestSupport.idle;
import static com.valretix.AdTestSupport.reportedEvents;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BannerAdaptersTest {

    /**
     * An interval of 30000, which the clamping test turns into 30 seconds.
     */
    private static final String EXTRA = "{\"interval\":30000}";

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test unless a
     * test clears it itself.
     */
    private final List<Integer> states = new ArrayList<>();
    private Activity activity;
    private FrameLayout host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new FrameLayout(activity);
        activity.setContentView(host);
    }

    @After
    public void resetNoFill() {
        MobileAds.noFill = false;
        AppLovinSdk.noFill = false;
        AdViewBannerManager.noFill = false;
    }

    private BaseBannerPlatform track(BaseBannerPlatform platform) {
        platform.setLifeCycleListener(new BaseBannerPlatform.LifeCycleListener() {
            @Override
            public void onLifeCycleChanged(int state, String msg) {
                states.add(state);
            }
        });
        return platform;
    }

    /**
     * found.get(0) throws when no view matches, so each click also proves that the ad text or the
     * close button is on screen.
     */
    private void click(String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        host.findViewsWithText(found, text, flags);
        found.get(0).performClick();
    }

    /**
     * Trace of the expected states: load and show give 10, 11, 13, as in the reload test, and the
     * click and close add 15 and 16; after the close the host is empty and getStatus() reports 16.
     */
    private List<Integer> loadShowClickClose(BaseBannerPlatform platform) {
        track(platform).load(activity);
        idle();
        platform.show(host, activity);
        idle();
        click("Ad", View.FIND_VIEWS_WITH_TEXT);
        click("close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        idle();
        assertEquals(0, host.getChildCount());
        assertEquals(16, platform.getStatus());
        return states;
    }

    /**
     * Both adapters feed the same list, so its first two states come from the badly configured
     * adapter, whose show is called without an idle, and its last two from the unfilled load after
     * idle().
     */
    private List<Integer> failures(BaseBannerPlatform noKey, BaseBannerPlatform noFill) {
        track(noKey).load(activity);
        noKey.show(host, activity);
        track(noFill).load(activity);
        idle();
        return states;
    }

    @Test
    public void adMobLoadsShowsReportsClickAndCloses() {
        assertEquals(Arrays.asList(10, 11, 13, 15, 16),
                loadShowClickClose(new AdMobBanner("app", "block", EXTRA)));
        assertEquals(Arrays.asList("03", "04", "14", "05", "06", "07"), reportedEvents("AdMob"));
    }

    @Test
    public void adMobFailsWithoutBlockIdOnNoFillAndShowsNothingUnready() {
        // With noFill set, the second adapter's load gives 10 then 12, while the one with an empty
        // block id gives 12 and 14 and never 10.
        MobileAds.noFill = true;
        assertEquals(Arrays.asList(12, 14, 10, 12),
                failures(new AdMobBanner("app", "", EXTRA), new AdMobBanner("app", "block", EXTRA)));
    }

    @Test
    public void appLovinLoadsShowsDisplaysReportsClickAndCloses() {
        assertEquals(Arrays.asList(10, 11, 13, 15, 16),
                loadShowClickClose(new AppLovinBanner("key", "block", EXTRA)));
        assertEquals(Arrays.asList("03", "04", "14", "05", "06", "07"), reportedEvents("Applovin"));
    }

    @Test
    public void appLovinFailsWithoutAppKeyOnNoFillAndShowsNothingUnready() {
        AppLovinSdk.noFill = true;
        assertEquals(Arrays.asList(12, 14, 10, 12),
                failures(new AppLovinBanner("", "block", EXTRA), new AppLovinBanner("key", "", EXTRA)));
    }

    @Test
    public void adViewLoadsShowsDisplaysReportsClickAndCloses() {
        assertEquals(Arrays.asList(10, 11, 13, 15, 16),
                loadShowClickClose(new AdViewBanner("app", "block", EXTRA)));
    }

    @Test
    public void adViewFailsWithoutAppKeyOnNoFillAndShowsNothingUnready() {
        AdViewBannerManager.noFill = true;
        assertEquals(Arrays.asList(12, 14, 10, 12),
                failures(new AdViewBanner("", "block", EXTRA), new AdViewBanner("app", "block", EXTRA)));
    }

    @Test
    public void destroyWhileShownEmptiesTheHost() {
        BaseBannerPlatform[] platforms = {new AdMobBanner("app", "block", EXTRA),
                new AppLovinBanner("key", "block", EXTRA), new AdViewBanner("app", "block", EXTRA)};
        // onDestroy() is checked without an idle, so the banner must leave the host at once.
        for (BaseBannerPlatform platform : platforms) {
            platform.load(activity);
            idle();
            platform.show(host, activity);
            idle();
            platform.onDestroy();
            assertEquals(0, host.getChildCount());
        }
    }

    @Test
    public void showAfterAReloadWhileShownMovesTheBannerAndReportsItShown() {
        BaseBannerPlatform[] platforms = {new AdMobBanner("app", "block", EXTRA),
                new AppLovinBanner("key", "block", EXTRA), new AdViewBanner("app", "block", EXTRA)};
        List<List<Integer>> shown = new ArrayList<>();
        for (BaseBannerPlatform platform : platforms) {
            states.clear();
            track(platform);
            for (int i = 0; i < 2; i++) {
                platform.load(activity);
                idle();
                platform.show(host, activity);
                idle();
            }
            assertEquals(1, host.getChildCount());
            // A copy is kept because states is cleared for the next adapter.
            shown.add(new ArrayList<>(states));
            // Destroying empties the shared host, so the next adapter's one-child check counts
            // only its own banner.
            platform.onDestroy();
        }
        // AppLovin's reloaded ad is displayed before show(), which reports it, and again on the move.
        assertEquals(Arrays.asList(Arrays.asList(10, 11, 13, 10, 11, 13),
                Arrays.asList(10, 11, 13, 10, 11, 13, 13), Arrays.asList(10, 11, 13, 10, 11, 13)), shown);
    }

    @Test
    public void adViewRefreshIntervalIsClampedToFiveTo120Seconds() throws Exception {
        // getRealInterval is called by reflection with access forced; invoke boxes its int result,
        // hence the List<Object> of Integers.
        Method interval = AdViewBanner.class.getDeclaredMethod("getRealInterval");
        interval.setAccessible(true);
        String[] extras = {"{\"interval\":3000}", EXTRA, "{\"interval\":200000}", null};
        List<Object> seconds = new ArrayList<>();
        for (String extra : extras) {
            seconds.add(interval.invoke(new AdViewBanner("app", "block", extra)));
        }
        // The interval is read in milliseconds and clamped in seconds: 3000 is 3 s, raised to 5;
        // 30000 gives 30; 200000 is 200 s, cut to 120; a null extra falls back to 30.
        assertEquals(Arrays.<Object>asList(5, 30, 120, 30), seconds);
    }
}
