/*
 * Wraps Unity's monetization SDK in one singleton that queues ad-load requests and answers them
 * from placement readiness. loadInsertAd and loadRewardVideoAd check their input, queue an
 * AdRequest tagged with its kind, then call initializeSDK. That call either starts the SDK once
 * or, after Unity has answered, settles the queue at once. The monetization listener records ready
 * placements in the rewarded and non-rewarded maps and answers queued requests of that kind; a
 * services error answers all of them. The show methods pick a ready placement and route its start
 * and finish events to one interaction listener, which also acts as a one-ad-at-a-time lock.
 */
package com.valretix.platform.thirdparty;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.common.utils.LogUtil;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdListenerAdapter;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class UnityAdWrapper {

    private static final String TAG = "ValretixAds" + "_" + UnityAdWrapper.class.getSimpleName();

    /**
     * Status moves from INIT to READY when any placement reports ready. It moves to ERROR on a
     * services error or an unsupported device. Nothing here sets it back to INIT, and
     * initializeSDK only checks whether it has left INIT.
     */
    private static final int INIT = 1;
    private static final int READY = 2;
    private static final int ERROR = 3;
    private int mStatus = INIT;
    /**
     * The listener of the ad now on screen. While it is non-null a show is in progress, and both
     * show methods refuse to start another until onAdFinished clears it.
     */
    private AdInteractionListener mShowingInteractionListener;
    /**
     * True once UnityMonetization.initialize has returned without throwing. A throw, or an
     * unsupported device, leaves it false, so the next load call tries initialize again.
     */
    private AtomicBoolean hasInit = new AtomicBoolean();

    IUnityMonetizationListener mMonetizationListener = new IUnityMonetizationListener() {
        @Override
        public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
            LogUtil.i(TAG, "Ready : " + placementId + ", placementContent: " + placementContent);
            // Set to READY before the kind check, so even content that isn't a
            // ShowAdPlacementContent lets later initializeSDK calls settle requests at once.
            mStatus = READY;
            if (placementContent instanceof ShowAdPlacementContent) {
                if (((ShowAdPlacementContent) placementContent).isRewarded()) {
                    // Entries are only ever put with the value true and are never removed here, so
                    // a kind counts as loaded once any of its placements has been ready. Right
                    // after this put, refreshLoadStatus finds the kind ready and gives each queued
                    // request of that kind onVideoLoad.
                    rewardPlacementIds.put(placementId, true);
                    refreshLoadStatus(true, "");
                } else {
                    noRewardPlacementIds.put(placementId, true);
                    refreshLoadStatus(false, "");
                }
                
            }
        }

        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
            LogUtil.d(TAG, "StateChange : " + placementId + ", placementContent: " + placementContent + ", preState: " + previousState + ", newState: " + newState);
        }

        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
            LogUtil.w(TAG, "Error : " + error + ", errorMsg: " + message);
            // Every queued request is answered: a kind with a recorded placement still gets
            // onVideoLoad, and the other kind gets onError with Unity's message. For example, with
            // one rewarded placement recorded and one queued request of each kind, the rewarded
            // request loads and the insert request fails.
            mStatus = ERROR;
            refreshAllLoadStatus(message);
        }
    };

    /**
     * One queued load call, waiting in mAdRequestList until refreshLoadStatus answers it for its
     * kind.
     */
    private class AdRequest {
        boolean isRewardVideo;
        AdLoadListener loadListener;
    }

    private ShowAdListenerAdapter mShowAdListener = new ShowAdListenerAdapter() {
        @Override
        public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
            LogUtil.i(TAG, "ShowFinished : " + placementId + ", finishState: " + finishState);
            // With no registered listener the event is dropped, and the lock is already clear.
            if (mShowingInteractionListener == null) return;
           
            switch (finishState) {
                case ERROR:
                    mShowingInteractionListener.onError("play failed");
                    break;
                case SKIPPED:
                    mShowingInteractionListener.onSkip();
                    break;
                case COMPLETED:
                    mShowingInteractionListener.onVideoComplete();
                    break;
            }
            // Cleared after any finish state, which releases the one-ad-at-a-time lock for the
            // next show.
            mShowingInteractionListener = null;
        }

        @Override
        public void onAdStarted(String placementId) {
            LogUtil.i(TAG, "ShowStarted : " + placementId);
            LogUtil.d(TAG, "unityAds start " + placementId);
            if (mShowingInteractionListener != null) {
                mShowingInteractionListener.onAdShow();
            }

        }
    };
    
    /**
     * Pending load requests, touched only inside synchronized methods of this class.
     */
    private List<AdRequest> mAdRequestList = new LinkedList<>();
    /**
     * Placement ids Unity has reported ready, split by whether the content is rewarded. Both are
     * concurrent maps because the SDK listener writes them while the readiness and show methods
     * read them.
     */
    private Map<String, Boolean> rewardPlacementIds = new ConcurrentHashMap<>();
    private Map<String, Boolean> noRewardPlacementIds = new ConcurrentHashMap<>();

    private UnityAdWrapper() {
    }

    /**
     * Because every stored value is true, this returns true exactly when at least one non-rewarded
     * placement has been recorded.
     */
    private boolean existNoRewardPlacement() {
        for (boolean isReady : noRewardPlacementIds.values()) {
            if (isReady) {
                return true;
            }
        }
        return false;
    }

    /**
     * Likewise true exactly when any rewarded placement has been recorded.
     */
    private boolean existRewardPlacement() {
        for (boolean isReady : rewardPlacementIds.values()) {
            if (isReady) {
                return true;
            }
        }
        return false;
    }

    public static UnityAdWrapper getInstance() {
        return SingleTon.INSTANCE;
    }

    /**
     * Asks Unity for each recorded placement's current content and returns the first that is a
     * ShowAdPlacementContent and ready now, or null. A recorded id whose content has since stopped
     * being ready is skipped. Map order is unspecified, so when several placements are ready,
     * which one is returned is not fixed.
     */
    private PlacementContent getReadyNoRewardPlacementContent() {
        for (Map.Entry<String, Boolean> entry : noRewardPlacementIds.entrySet()) {
            PlacementContent pContent = UnityMonetization.getPlacementContent(entry.getKey());
            if (entry.getValue() && pContent instanceof ShowAdPlacementContent && pContent.isReady()) {
                return pContent;
            }
        }
        return null;
    }

    /**
     * The same live search as above, over the rewarded placements.
     */
    private PlacementContent getReadyRewardPlacementContent() {
        for (Map.Entry<String, Boolean> entry : rewardPlacementIds.entrySet()) {
            PlacementContent pContent = UnityMonetization.getPlacementContent(entry.getKey());
            if (entry.getValue() && pContent instanceof ShowAdPlacementContent && pContent.isReady()) {
                return pContent;
            }
        }
        return null;
    }

    private void newAdRequest(AdLoadListener adLoadListener, boolean isRewardVideo) {
        AdRequest adRequest = new AdRequest();
        adRequest.isRewardVideo = isRewardVideo;
        adRequest.loadListener = adLoadListener;
        mAdRequestList.add(adRequest);
    }

    /**
     * Rewarded requests are answered before non-rewarded ones.
     */
    private synchronized void refreshAllLoadStatus(String message) {
        refreshLoadStatus(true, message);
        refreshLoadStatus(false, message);
    }

    /**
     * Readiness is read once before the loop, so every request of this kind gets the same answer.
     * Each matching request is answered once and removed, and requests of the other kind stay
     * queued. For example, with the queue holding an insert request and a reward request,
     * refreshLoadStatus(true, m) and no rewarded placement give the reward request onError(m) and
     * leave the insert request queued.
     */
    private synchronized void refreshLoadStatus(boolean isRewardVideo, String message) {
        Iterator<AdRequest> it = mAdRequestList.iterator();
        boolean isAdReadyNow = isRewardVideo ? existRewardPlacement() : existNoRewardPlacement();
        while (it.hasNext()) {
            AdRequest adRequest = it.next();
            // only answer requests of the same ad kind
            if (adRequest.isRewardVideo != isRewardVideo) {
                continue;
            }
            if (isAdReadyNow) {
                adRequest.loadListener.onVideoLoad();    
            } else {
                adRequest.loadListener.onError(message);
            }
            it.remove();
        }
    }

    private void initialize(Activity act, String gameId) {
        LogUtil.i(TAG, "initialize, game id : " + gameId);
        // On an unsupported device hasInit stays false. Every later load call comes back here and
        // fails its queued requests with the same message.
        if (UnityAds.isSupported()) {
            try {
                // The same listener is registered here and also passed to initialize.
                UnityMonetization.setListener(mMonetizationListener);
                // testMode: 是否是debug
                UnityMonetization.initialize(act, gameId, mMonetizationListener, false);
                // Set when initialize returns, which is before Unity answers. Queued requests keep
                // waiting for the listener to settle them.
                hasInit.set(true);
            } catch (Throwable t) {
                // A throw leaves the queued request pending, and the next load call retries
                // initialize.
                hasInit.set(false);
            }
        } else { // Device Not Supported!
            mStatus = ERROR;
            LogUtil.w(TAG, "The device isn't supported");

            refreshAllLoadStatus("The device isn't supported");
        }
    }

    /**
     * After the first successful initialize, once Unity has answered, each call answers all queued
     * requests at once from current readiness, with an empty message when nothing is ready. Until
     * Unity's first answer they wait in the queue, for that answer to settle them.
     */
    public synchronized void initializeSDK(Activity act, String gameId) {
        if (!hasInit.get()) {
            initialize(act, gameId);
        } else if (mStatus != INIT) {
            refreshAllLoadStatus("");
        }
    }

    /**
     * Checks live content, not only the recorded map, so this can return false after a load was
     * reported.
     */
    public boolean isInsertAdReady() {
        return getReadyNoRewardPlacementContent() != null;
    }

    public boolean isRewardVideoAdReady() {
        return getReadyRewardPlacementContent() != null;
    }

    public synchronized void loadInsertAd(Activity act, String gameId, AdLoadListener adLoadListener) {
        // Invalid input is reported straight to the listener, and nothing is queued or
        // initialized. A null listener only produces a log line.
        if (act == null || TextUtils.isEmpty(gameId) || adLoadListener == null) {
            LogUtil.w(TAG, "Fail to init Unity Ads SDK, invalid params.");
            if (adLoadListener != null) {
                adLoadListener.onError("Fail to init Unity Ads SDK, invalid params.");
            }
            return;
        }

        // The request is queued before initializeSDK so that, once Unity has already answered, the
        // immediate refreshAllLoadStatus can settle it.
        newAdRequest(adLoadListener, false);
        initializeSDK(act, gameId);
    }


    public synchronized void loadRewardVideoAd(Activity act, String gameId, AdLoadListener adLoadListener) {
        if (act == null || TextUtils.isEmpty(gameId) || adLoadListener == null) {
            LogUtil.w(TAG, "Fail to init Unity Ads SDK, invalid params.");
            if (adLoadListener != null) {
                adLoadListener.onError("Fail to init Unity Ads SDK, invalid params.");
            }
            return;
        }

        // Same order as loadInsertAd, with the request tagged as rewarded.
        newAdRequest(adLoadListener, true);
        initializeSDK(act, gameId);
    }

    public void showInsertVideo(Activity activity, AdInteractionListener adShowingInteractionListener) {
        // A show already in progress rejects this one with onError and leaves the running listener
        // in place.
        if (mShowingInteractionListener != null) {
            LogUtil.w(TAG, "an ad on display now");
            if (adShowingInteractionListener == null) return;
            adShowingInteractionListener.onError("an ad on display now");
            return;
        }

        // Before a successful initialize no show is attempted, and the call fails without touching
        // the lock.
        if (hasInit.get()) {
            // Taken before looking for content, so the lock is held from the moment show starts.
            // It is released below when nothing is ready.
            mShowingInteractionListener = adShowingInteractionListener;
            PlacementContent pContent = getReadyNoRewardPlacementContent();
            // mShowAdListener then reports the ad's start and finish to the listener stored above.
            if (pContent != null) {
                ((ShowAdPlacementContent) pContent).show(activity, mShowAdListener);
            } else {
                LogUtil.w(TAG, "not ready but call show 2.");
                if (mShowingInteractionListener != null) {
                    mShowingInteractionListener.onError("not ready but call show 2.");
                    // Nothing is on display, so the next show may start.
                    mShowingInteractionListener = null;
                }
            }
        } else {
            LogUtil.w(TAG, "not ready but call show");
            if (adShowingInteractionListener == null) return;
            adShowingInteractionListener.onError("not ready but call show");
        }

    }

    public void showRewardVideo(Activity activity, AdInteractionListener adShowingInteractionListener) {
        // Same flow as showInsertVideo, but searching the rewarded placements.
        if (mShowingInteractionListener != null) {
            LogUtil.w(TAG, "an ad on display now");
            if (adShowingInteractionListener == null) return;
            adShowingInteractionListener.onError("an ad on display now");
            return;
        }

        if (hasInit.get()) {
            mShowingInteractionListener = adShowingInteractionListener;
            PlacementContent pContent = getReadyRewardPlacementContent();
            if (pContent != null) {
                ((ShowAdPlacementContent) pContent).show(activity, mShowAdListener);
            } else {
                LogUtil.w(TAG, "not ready but call show 2.");
                if (mShowingInteractionListener != null) {
                    mShowingInteractionListener.onError("not ready but call show 2.");
                    // Nothing is on display, so the next show may start.
                    mShowingInteractionListener = null;
                }
            }
        } else {
            LogUtil.w(TAG, "not ready but call show");
            if (adShowingInteractionListener == null) return;
            adShowingInteractionListener.onError("not ready but call show");
        }
    }

    /**
     * Load results: onVideoLoad when the request's kind has a recorded placement, onError
     * otherwise or on invalid input.
     */
    public interface AdLoadListener {
        void onVideoLoad();
        void onError(String msg);
    }

    /**
     * Show events: onAdShow at start, then onVideoComplete, onSkip or onError according to the
     * finish state. onError also reports a show that was refused or had no ready content.
     */
    public interface AdInteractionListener {
        void onAdShow();
        void onVideoComplete();
        void onSkip();
        void onClicked();
        void onError(String msg);
    }
    /**
     * A holder class whose instance is created when getInstance first loads it.
     */
    private static class SingleTon {
        private static UnityAdWrapper INSTANCE = new UnityAdWrapper();
    }

}
