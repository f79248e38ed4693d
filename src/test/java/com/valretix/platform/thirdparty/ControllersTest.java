/*
 * Checks the singletons that wrap third-party SDKs: how UnityAdWrapper answers loads and shows,
 * how FacebookController delivers initialization callbacks, and the GDPR and app settings
 * InMobiController and AdColonyController pass on. Listeners record each answer as a string in
 * answers. Because the singletons keep their state across tests, tests that need a fresh start
 * reset private fields by reflection, such as hasInit, the placement maps and
 * AudienceNetworkAds.initialized.
 */
package com.valretix.platform.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.facebook.ads.AudienceNetworkAds;
import com.inmobi.sdk.InMobiSdk;
import com.valretix.platform.core.InitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.valretix.AdTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ControllersTest {

    private final List<String> answers = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One shared instance whose state carries over between calls, such as the ready insert
     * placement that lets a later load answer at once.
     */
    private final UnityAdWrapper unity = UnityAdWrapper.getInstance();

    /**
     * The answer records the readiness of its own kind at the moment the callback runs, not at the
     * time of the load.
     */
    private UnityAdWrapper.AdLoadListener load(final boolean rewarded) {
        return new UnityAdWrapper.AdLoadListener() {
            @Override
            public void onVideoLoad() {
                answers.add((rewarded ? "reward ready " + unity.isRewardVideoAdReady()
                        : "insert ready " + unity.isInsertAdReady()));
            }

            @Override
            public void onError(String msg) {
                answers.add("error " + msg);
            }
        };
    }

    private UnityAdWrapper.AdInteractionListener show(final String name) {
        return new UnityAdWrapper.AdInteractionListener() {
            @Override
            public void onAdShow() {
                answers.add(name + " shown");
            }

            @Override
            public void onVideoComplete() {
                answers.add(name + " complete");
            }

            @Override
            public void onSkip() {
                answers.add(name + " skip");
            }

            @Override
            public void onClicked() {
                answers.add(name + " click");
            }

            @Override
            public void onError(String msg) {
                answers.add(name + " " + msg);
            }
        };
    }

    /**
     * Records whether success ran on the main looper, whatever thread called initialize.
     */
    private InitCallback init(final String name) {
        return new InitCallback() {
            @Override
            public void success() {
                answers.add(name + " main " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void fail(Throwable throwable) {
                answers.add(name + " fail");
            }
        };
    }

    @Test
    public void unityAnswersEachLoadOnceWhenItsOwnKindIsReady() throws Exception {
        // Each load starts Unity anew, so both wait for its placements, announced "video" first.
        Field hasInit = UnityAdWrapper.class.getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        ((AtomicBoolean) hasInit.get(unity)).set(false);
        unity.loadRewardVideoAd(activity, "game", load(true));
        ((AtomicBoolean) hasInit.get(unity)).set(false);
        unity.loadInsertAd(activity, "game", load(false));
        idle();
        // This third load gets no idle() and is still answered in the final list, so once the
        // insert kind is ready a load answers synchronously.
        unity.loadInsertAd(activity, "game", load(false));
        assertEquals(Arrays.asList("insert ready true", "reward ready true", "insert ready true"), answers);
    }

    @Test
    public void unityRefusesASecondShowWhileOneIsOnDisplay() {
        unity.loadInsertAd(activity, "game", load(false));
        idle();
        unity.showInsertVideo(activity, show("first"));
        idle();
        // The second show arrives while the first ad's dialog is open and is refused with an error
        // before the first completes; after the dismiss, the third show goes through.
        unity.showRewardVideo(activity, show("second"));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        unity.showRewardVideo(activity, show("third"));
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(Arrays.asList("insert ready true", "first shown", "second an ad on display now",
                "first complete", "third shown", "third complete"), answers);
    }

    @Test
    public void unityShowsWithNothingReadyYetFailAndLeaveTheNextShowFree() throws Exception {
        // A fresh start: Unity is initialized anew and has announced no placement yet.
        Field hasInit = UnityAdWrapper.class.getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        ((AtomicBoolean) hasInit.get(unity)).set(false);
        // Both placement maps are emptied so neither kind is ready when the shows below are made.
        for (String kind : new String[]{"rewardPlacementIds", "noRewardPlacementIds"}) {
            Field ids = UnityAdWrapper.class.getDeclaredField(kind);
            ids.setAccessible(true);
            ((Map<?, ?>) ids.get(unity)).clear();
        }
        unity.loadInsertAd(activity, "game", load(false));
        // Both shows come before any idle() and fail with their not-ready error, yet the later
        // reward show after idle() succeeds, so failed shows do not block a later one.
        unity.showInsertVideo(activity, show("insert"));
        unity.showRewardVideo(activity, show("reward"));
        idle();
        unity.showRewardVideo(activity, show("later"));
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(Arrays.asList("insert not ready but call show 2.", "reward not ready but call show 2.",
                "insert ready true", "later shown", "later complete"), answers);
    }

    @Test
    public void facebookAnswersQueuedCallbacksOnceOnTheMainThreadAndLaterOnesAtOnce() throws Exception {
        Field initialized = AudienceNetworkAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // initialized is static, so it is reset to false to make this test's calls queue up.
        initialized.set(null, false);
        final Context context = RuntimeEnvironment.getApplication();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                FacebookController.getInstance().initialize(context, init("worker"));
            }
        });
        worker.start();
        // join() puts the worker's call before the test thread's, fixing the order of the first
        // two answers.
        worker.join();
        FacebookController.getInstance().initialize(context, init("test"));
        // Neither queued callback has run yet; idle() delivers both on the main looper, in call
        // order.
        assertEquals(0, answers.size());
        idle();
        // After initialization has finished, a new call answers at once without an idle().
        FacebookController.getInstance().initialize(context, init("later"));
        assertEquals(Arrays.asList("worker main true", "test main true", "later main true"), answers);
    }

    @Test
    public void inMobiIsStartedWithTheGdprConsentAsked() throws Exception {
        List<String> gdpr = new ArrayList<>();
        for (boolean required : new boolean[]{true, false}) {
            InMobiController.getInstance().initialize(activity, "account", required);
            // gdpr_consent_available is true either way; gdpr is "1" when consent is required and
            // "0" when not.
            gdpr.add(InMobiSdk.consent.getBoolean("gdpr_consent_available") + " " + InMobiSdk.consent.getString("gdpr"));
        }
        assertEquals(Arrays.asList("true 1", "true 0"), gdpr);
    }

    @Test
    public void adColonyIsConfiguredForTheAppAndZoneWithGdprRequired() {
        AdColonyController.getInstance().initializeSdk(activity, "app", "zone");
        // AdColony is configured with the activity, the app id and the zone as its first zone id,
        // with GDPR required and the screen kept on.
        assertEquals(Arrays.asList(activity, "app", "zone"), Arrays.asList(AdColony.activity, AdColony.appId,
                AdColony.zoneIds[0]));
        assertTrue(AdColony.appOptions.gdprRequired && AdColony.appOptions.keepScreenOn);
    }
}
