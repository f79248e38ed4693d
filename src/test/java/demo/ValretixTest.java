/*
 * Robolectric tests that drive ValretixAds, Valretix, GdSdk and ValretixBannerAd through
 * activities and check what reaches callbacks, toasts and logs, in exact order. Ad answers come
 * later, so each test calls idle() wherever a load, display or dismissal must have run before its
 * next step. Static state outlives a single test: one test clears the Valretix instance field by
 * reflection, and another turns AppLovinSdk.noFill on only inside a try whose finally turns it
 * off.
 */
package demo;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.valretix.ValretixAds;
import com.valretix.ValretixAdsError;
import com.valretix.ValretixBannerAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valretix.AdTestSupport.idle;
import static com.valretix.AdTestSupport.logs;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ValretixTest {

    @Test
    public void initWithAnEmptyOrUnknownAppKeyAnswersOnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        ValretixAds.InitCallback callback = new ValretixAds.InitCallback() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onError(Throwable throwable) {
                answers.add("error");
            }
        };
        ValretixAds.init(activity, "", callback);
        ValretixAds.init(activity, "UNKNOWN_APP_KEY", callback);
        // No idle() runs before this check, so both errors must be delivered during the init calls
        // themselves, and neither key may reach onSuccess.
        assertEquals(Arrays.asList("error", "error"), answers);
    }

    @Test
    public void bannerContainerMadeBeforeTheAdsAreBuiltStaysEmpty() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the static instance field by reflection starts from the state before the ads
        // are built, whatever an earlier test left there.
        Field instance = Valretix.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        GdSdk.getInstance().createBannerAdContainer(activity);
        idle();
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The container is expected as the first child of the content view, and it must still be
        // empty after idle().
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
    }

    @Test
    public void interstitialShowsClosesAndShowsAgainAndIsNotReadyBeforeItLoads() {
        // Only create() runs and idle() has not yet run, so this first show must answer at once
        // with the not-ready toast.
        Robolectric.buildActivity(MainActivity.class).create();
        Valretix.getInstance().showInsertAd();
        assertEquals("插屏广告尚未就绪", ShadowToast.getTextOfLatestToast());

        idle();
        Valretix.getInstance().showInsertAd();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        ((FrameLayout) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        idle();
        // idle() runs after the dismissal and before this show, so anything that must happen
        // before the ad can show again has had its turn.
        Valretix.getInstance().showInsertAd();
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(Arrays.asList("onAdDisplayed", "onAdClicked", "onAdDismissed", "onAdDisplayed", "onAdDismissed"),
                logs("Test"));
    }

    @Test
    public void videoPlayedToTheEndOrSkippedClosesWithItsResultAndIsNotReadyWhileShowing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        GdSdk.showVideo();
        idle();
        // The first video dialog is still open, so this second call must give the not-ready toast
        // instead of a second dialog.
        GdSdk.showVideo();
        assertEquals("videoAd is not ready", ShadowToast.getTextOfLatestToast());
        // dismiss() must close with true and cancel() with false, as the two appVideoClose entries
        // show; setBannerHeight(150) is logged before either.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        GdSdk.showVideo();
        idle();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(Arrays.asList("setBannerHeight(150)", "appVideoClose(true,0,'')", "appVideoClose(false,0,'')"),
                logs("ConchJNI"));
    }

    @Test
    public void bannerLoadFailureAndShowBeforeLoadReachTheirListeners() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        final List<String> answers = new ArrayList<>();
        ValretixBannerAd.AdInteractionListener interaction = new ValretixBannerAd.AdInteractionListener() {
            @Override
            public void onAdDisplay(String layoutId) {
                answers.add("display");
            }

            @Override
            public void onAdClicked(String layoutId) {
                answers.add("clicked");
            }

            @Override
            public void onAdError(String layoutId, int errCode, String errMsg) {
                answers.add("error:" + layoutId + ":" + errCode);
            }

            @Override
            public void onAdClose(String layoutId) {
                answers.add("close");
            }
        };
        ValretixBannerAd.AdLoadListener load = new ValretixBannerAd.AdLoadListener() {
            @Override
            public void onAdLoaded(String layoutId) {
                answers.add("loaded");
            }

            @Override
            public void onAdLoadFailed(String layoutId, int errCode, String errMsg) {
                answers.add("loadFailed:" + layoutId + ":" + errCode);
            }
        };
        ValretixBannerAd banner = ValretixBannerAd.create(activity, Valretix.POS_ID_BANNER_1);
        // noFill is read when the load answers, not when it starts, so idle() must run inside the
        // try; with idle() after the finally, the load would succeed.
        AppLovinSdk.noFill = true;
        try {
            banner.loadAd(load);
            // showAd runs before the load has answered, so the show error is recorded first and
            // the load failure second.
            banner.showAd(new FrameLayout(activity), interaction);
            idle();
        } finally {
            AppLovinSdk.noFill = false;
        }
        assertEquals(Arrays.asList("error:" + Valretix.POS_ID_BANNER_1 + ":" + ValretixAdsError.SHOW_ERROR,
                "loadFailed:" + Valretix.POS_ID_BANNER_1 + ":" + ValretixAdsError.THIRD_PARTY_ERROR), answers);
    }
}
