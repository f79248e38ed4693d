/*
 * Starts the Audience Network SDK and reports the outcome to each caller that asked. initialize
 * queues the caller's InitCallback. It then either starts SDK initialization with this object as
 * the listener, or dispatches success at once when the SDK already reports itself initialized.
 * onInitialized turns the SDK's result into a success or a failure dispatch. Both dispatches run
 * on the main thread, call every queued non-null callback and empty the queue, so each queued
 * entry is answered once.
 */
package com.valretix.platform.thirdparty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.AudienceNetworkAds;
import com.valretix.common.utils.LogUtil;
import com.valretix.platform.core.InitCallback;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FacebookController implements AudienceNetworkAds.InitListener {

    /**
     * Callbacks still waiting for an answer. The list is guarded by its own monitor because
     * dispatch runs on the main thread while initialize may run on another.
     */
    private final List<InitCallback> mInitCallbackList = new LinkedList<>();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FacebookController() {
    }

    public static FacebookController getInstance() {
        return ControllerSingleton.singleton;
    }

    /**
     * Calls fail with a null argument on each non-null callback. It removes every entry, null ones
     * included, so the list ends empty.
     */
    private void dispatchFailureEvent() {
        synchronized (mInitCallbackList) {
            Iterator<InitCallback> it = mInitCallbackList.iterator();
            while (it.hasNext()) {
                InitCallback cb = it.next();
                if (cb != null) {
                    cb.fail(null);
                }
                it.remove();
            }
        }
    }

    private void dispatchSuccessEvent() {
        synchronized (mInitCallbackList) {
            Iterator<InitCallback> it = mInitCallbackList.iterator();
            while (it.hasNext()) {
                InitCallback cb = it.next();
                if (cb != null) {
                    cb.success();
                }
                it.remove();
            }
        }
    }

    private void runOnUIThread(Runnable r) {
        // When already on the main thread the runnable runs inline, so the callbacks fire before
        // initialize returns. Otherwise they run later on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    public synchronized void initialize(Context context, InitCallback initCallback) {
        synchronized (mInitCallbackList) {
            mInitCallbackList.add(initCallback);
        }

        // When the SDK already reports initialized, success is dispatched directly. That dispatch
        // answers every callback queued so far, not only this one.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(this)
                    .initialize();
        } else {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    dispatchSuccessEvent();
                }
            });

        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        // A failed result answers every queued callback with fail(null). The SDK's message goes
        // only to the log.
        LogUtil.d("ValretixAds", "FB SDK initialized success? " + initResult.isSuccess() + ", " + initResult.getMessage());
        runOnUIThread(initResult.isSuccess() ? new Runnable() {
            @Override
            public void run() {
                dispatchSuccessEvent();
            }
        } : new Runnable() {
            @Override
            public void run() {
                dispatchFailureEvent();
            }
        });
    }

    /**
     * A holder class that creates the singleton when getInstance first loads it.
     */
    private static final class ControllerSingleton {

        static final FacebookController singleton = new FacebookController();
    }

}
