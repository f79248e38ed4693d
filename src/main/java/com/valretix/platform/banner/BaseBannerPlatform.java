/*
 * Shared state and reporting for the banner adapters. A subclass implements load and show and
 * calls refreshLifeCycle as the ad moves through its states; that call stores the state getStatus
 * returns and forwards it to the single LifeCycleListener. Clicks go through reportClick and leave
 * the state alone. The constructor also parses the supplier's extra JSON into ExtraParams.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.StringUtil;
import com.valretix.platform.core.IUIDestroy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the banner adapters. Its lifecycle states: 10 loading, 11 loaded, 12 load failed,
 * 13 displayed, 14 show error, 15 clicked, 16 closed.
 */
public abstract class BaseBannerPlatform implements IUIDestroy {

    private final String mThirdAppKey;
    private final String mThirdBlockId;
    private final ExtraParams mExtraParams;
    /**
     * Holds 0, which is none of the listed states, until the first refreshLifeCycle.
     */
    private volatile int mStatus;
    /**
     * Only one listener is held; setting another replaces it.
     */
    private LifeCycleListener mLifeCycleListener;

    public BaseBannerPlatform(String thirdAppKey, String thirdBlockId, String extraParams) {
        mThirdAppKey = thirdAppKey;
        mThirdBlockId = thirdBlockId;
        mExtraParams = new ExtraParams(extraParams);
    }

    public abstract void load(@NonNull Activity activity);

    public abstract void show(@NonNull ViewGroup container, @NonNull Activity activity);

    public abstract String getDspName();

    public abstract String getDspVersion();

    public String getThirdAppKey() {
        return mThirdAppKey;
    }

    public String getThirdBlockId() {
        return mThirdBlockId;
    }

    public ExtraParams getExtraParams() {
        return mExtraParams;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setLifeCycleListener(LifeCycleListener listener) {
        mLifeCycleListener = listener;
    }

    protected void refreshLifeCycle(int state) {
        refreshLifeCycle(state, null);
    }

    /**
     * The state is set before the listener is told, so the listener reads it already.
     */
    protected void refreshLifeCycle(int state, String msg) {
        mStatus = state;
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onLifeCycleChanged(state, msg);
        }
    }

    /**
     * Tells the listener of a click (15) and changes no state.
     */
    protected void reportClick() {
        // The stored state stays as it was before the click, for example 13 after a display.
        if (mLifeCycleListener != null) {
            mLifeCycleListener.onLifeCycleChanged(15, null);
        }
    }

    protected void reportEvent(String eventType) {
        // dspId and dspVersion come from the subclass; no block id is set here.
        ReportHelper.getInstance().reportBanner(new ReportHelper.Builder().
                setEventType(eventType).
                setDspId(getDspName()).
                setDspVersion(getDspVersion()));
    }

    @Override
    public void onDestroy() {
    }

    public interface LifeCycleListener {
        void onLifeCycleChanged(int state, String msg);
    }

    /**
     * The supplier's extra params, a JSON object such as {"interval":30000}.
     */
    public static class ExtraParams {
        private static final long DEFAULT_INTERVAL = 30000;
        private long mInterval = DEFAULT_INTERVAL;

        /**
         * Null or empty text keeps 30000. For example, {"interval":5000} gives 5000, {} gives
         * 30000, and text that isn't JSON prints the stack trace and keeps 30000.
         */
        ExtraParams(String extraParams) {
            if (!StringUtil.isEmpty(extraParams)) {
                try {
                    mInterval = new JSONObject(extraParams).optLong("interval", DEFAULT_INTERVAL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The refresh interval in ms.
         */
        public long getInterval() {
            return mInterval;
        }
    }
}
