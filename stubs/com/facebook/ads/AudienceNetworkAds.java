/*
 * Init posts a task that marks the SDK initialized and always reports success, whatever the
 * context; isInitialized stays false until that task runs.
 */
package com.facebook.ads;

import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for the Audience Network SDK's AudienceNetworkAds: init answers later with success and
 * marks the SDK initialized. noFill (set by tests) makes ad loads fail, not init.
 */
public class AudienceNetworkAds {
    public static boolean noFill;

    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final boolean success;
        private final String message;

        InitResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        InitSettingsBuilder() {
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            final InitListener l = listener;
            AdStandIn.post(new Runnable() {
                @Override
                public void run() {
                    initialized = true;
                    if (l != null) {
                        l.onInitialized(new InitResult(true, "Initialized"));
                    }
                }
            });
        }
    }
}
