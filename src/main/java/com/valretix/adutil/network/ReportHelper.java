/*
 * Turns ad events into info log lines. Callers fill a Builder and hand it to reportInterstitial or
 * reportBanner, which put the ad kind before the Builder's text. The single instance is created
 * eagerly, so getInstance needs no locking.
 */
package com.valretix.adutil.network;

import com.valretix.common.utils.LogUtil;

/**
 * Reports the adapters' ad events. The SDK names no report server, so each report is written as
 * one log line with all its fields.
 */
public class ReportHelper {

    private static final String TAG = "ValretixAds_Report";

    private static final ReportHelper sInstance = new ReportHelper();

    private ReportHelper() {
    }

    public static ReportHelper getInstance() {
        return sInstance;
    }

    public void reportInterstitial(Builder builder) {
        LogUtil.i(TAG, "interstitial " + builder);
    }

    public void reportBanner(Builder builder) {
        LogUtil.i(TAG, "banner " + builder);
    }

    public static class Builder {
        private String eventType;
        private String blockId;
        private String dspId;
        private String dspVersion;

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setBlockId(String blockId) {
            this.blockId = blockId;
            return this;
        }

        public Builder setDspId(String dspId) {
            this.dspId = dspId;
            return this;
        }

        public Builder setDspVersion(String dspVersion) {
            this.dspVersion = dspVersion;
            return this;
        }

        @Override
        public String toString() {
            // A field never set prints as null; for example, a banner event without a block id
            // gives "[eventType=show, blockId=null, dspId=..., dspVersion=...]".
            return "[eventType=" + eventType + ", blockId=" + blockId + ", dspId=" + dspId
                    + ", dspVersion=" + dspVersion + "]";
        }
    }
}
