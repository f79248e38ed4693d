package com.valretix;

/**
 * Error codes the SDK passes to its listeners.
 */
public final class ValretixAdsError {

    public static final int INTERNAL_ERROR = 1001;
    public static final int THIRD_PARTY_ERROR = 1002;
    public static final int SHOW_ERROR = 1003;
    public static final int INVALID_ARGUMENT = 1004;
    public static final int NOT_READY = 1005;

    private ValretixAdsError() {
    }
}
