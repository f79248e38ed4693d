/*
 * Holds the parsed positions of one app key for the whole SDK. parse reads each position's type
 * and supplier list into fresh maps and swaps them in only once the whole config has been read;
 * the getters then look positions up by type or by id. Each public method locks the one instance,
 * so a parse can't interleave with a read.
 */
package com.valretix.core.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the SDK config of the app key: its positions, each with its kind and its suppliers in
 * config order.
 */
public class ConfigContainer {

    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_BANNER = "banner";

    private static final ConfigContainer sInstance = new ConfigContainer();

    /**
     * Maps position id to type; its insertion order sets the order getPositionIds returns.
     */
    private final Map<String, String> mTypes = new LinkedHashMap<>();
    private final Map<String, List<SupplierBlock>> mSuppliers = new LinkedHashMap<>();

    private ConfigContainer() {
    }

    public static ConfigContainer getInstance() {
        return sInstance;
    }

    /**
     * Replaces what is kept with the app's config: position id → {"type", "suppliers": [...]}.
     * Nothing is replaced when the config is malformed.
     */
    public synchronized void parse(JSONObject appConfig) throws JSONException {
        Map<String, String> types = new LinkedHashMap<>();
        Map<String, List<SupplierBlock>> suppliers = new LinkedHashMap<>();
        Iterator<String> posIds = appConfig.keys();
        while (posIds.hasNext()) {
            String posId = posIds.next();
            JSONObject position = appConfig.getJSONObject(posId);
            // getJSONObject, getJSONArray and getString throw when the key is absent, so a
            // position without "type" or "suppliers", or a supplier without "platform", fails the
            // whole parse. appKey, blockId, weight and extra fall back to "" through optString.
            JSONArray blocks = position.getJSONArray("suppliers");
            List<SupplierBlock> list = new ArrayList<>();
            for (int i = 0; i < blocks.length(); i++) {
                JSONObject block = blocks.getJSONObject(i);
                list.add(new SupplierBlock(block.getString("platform"), block.optString("appKey"),
                        block.optString("blockId"), block.optString("weight"), block.optString("extra")));
            }
            types.put(posId, position.getString("type"));
            suppliers.put(posId, list);
        }
        // Clearing happens only here, so the old config stays whole if any step above threw.
        mTypes.clear();
        mTypes.putAll(types);
        mSuppliers.clear();
        mSuppliers.putAll(suppliers);
    }

    public synchronized List<String> getPositionIds(String type) {
        List<String> posIds = new ArrayList<>();
        for (Map.Entry<String, String> entry : mTypes.entrySet()) {
            if (entry.getValue().equals(type)) {
                posIds.add(entry.getKey());
            }
        }
        // A fresh list each call; an unknown type gives an empty one.
        return posIds;
    }

    /**
     * The position's suppliers in config order, or null for an unknown position.
     */
    public synchronized List<SupplierBlock> getSuppliers(String posId) {
        // Returns the kept list itself, not a copy.
        return mSuppliers.get(posId);
    }

    /**
     * One third-party network serving a position.
     */
    public static class SupplierBlock {
        public final String platform;
        public final String appKey;
        public final String blockId;
        /**
         * Kept as the config's string and passed on unparsed.
         */
        public final String weight;
        public final String extraParams;

        public SupplierBlock(String platform, String appKey, String blockId, String weight, String extraParams) {
            this.platform = platform;
            this.appKey = appKey;
            this.blockId = blockId;
            this.weight = weight;
            this.extraParams = extraParams;
        }
    }
}
