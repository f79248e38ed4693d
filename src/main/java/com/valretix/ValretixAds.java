/*
 * Starts the SDK and builds the ad network adapters that the positions ask for. init reads a JSON
 * asset, takes the object under the app key and hands it to ConfigContainer, which the position
 * classes read afterwards. The create methods turn one supplier block into an adapter by its
 * platform name and add it to a shared list; onAppExit destroys whatever in that list can be
 * destroyed, then empties it. init must run before any position is built, or ConfigContainer holds
 * no positions.
 */
package com.valretix;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.common.utils.LogUtil;
import com.valretix.core.config.ConfigContainer;
import com.valretix.platform.banner.AdMobBanner;
import com.valretix.platform.banner.AdViewBanner;
import com.valretix.platform.banner.AppLovinBanner;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.interstitial.AppLovinInterstitial;
import com.valretix.platform.interstitial.BasePlatform;
import com.valretix.platform.interstitial.FacebookInterstitial;
import com.valretix.platform.interstitial.InMobiInterstitial;
import com.valretix.platform.interstitial.InMobiVideoInterstitial;
import com.valretix.platform.interstitial.UnityInterstitial;
import com.valretix.platform.interstitial.UnityVideoInterstitial;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the SDK: reads the config of the app key and makes the platform adapters its
 * positions name.
 */
public class ValretixAds {

    private static final String TAG = "ValretixAds";
    /**
     * Read from the app's assets, so it ships inside the APK; its top level maps each app key to
     * that app's positions.
     */
    private static final String CONFIG_ASSET = "valretix_config.json";

    /**
     * What the SDK made, destroyed on app exit.
     */
    private static final List<Object> sCreated = new ArrayList<>();

    private ValretixAds() {
    }

    /**
     * Answers before it returns: onSuccess once the app key's config is kept, onError when the
     * key is empty or unknown or the config can't be read.
     */
    public static void init(Activity activity, String appKey, InitCallback callback) {
        // Each failure, whether from the asset read, the JSON parse or the checks below, lands in
        // the one catch, so the callback gets one call either way.
        try {
            if (TextUtils.isEmpty(appKey)) {
                throw new IllegalArgumentException("The app key is empty.");
            }
            // optJSONObject returns null instead of throwing when the key is absent or its value
            // is not an object, and the next check turns that into an error. For example, an asset
            // {"k1":{...}} with appKey "k2" fails as an unknown key.
            JSONObject appConfig = new JSONObject(readAsset(activity, CONFIG_ASSET)).optJSONObject(appKey);
            if (appConfig == null) {
                throw new IllegalArgumentException("Unknown app key: " + appKey);
            }
            // parse throws on a malformed config before it replaces anything, so a failed init
            // keeps any config kept by an earlier init.
            ConfigContainer.getInstance().parse(appConfig);
        } catch (Exception e) {
            LogUtil.w(TAG, "init failed: " + e);
            callback.onError(e);
            return;
        }
        LogUtil.i(TAG, "init success: " + appKey);
        callback.onSuccess();
    }

    /**
     * Destroys each tracked adapter that implements IUIDestroy; others are only dropped. Holding
     * the lock through the loop stops created from adding to the list while it is walked.
     */
    public static void onAppExit() {
        synchronized (sCreated) {
            for (Object created : sCreated) {
                if (created instanceof IUIDestroy) {
                    ((IUIDestroy) created).onDestroy();
                }
            }
            sCreated.clear();
        }
    }

    private static String readAsset(Activity activity, String name) throws IOException {
        StringBuilder sb = new StringBuilder();
        // The stream is decoded as UTF-8, not in the platform's default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(name), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line ends, so one newline is put back per line; JSON ignores it
                // between tokens.
                sb.append(line).append('\n');
            }
        } finally {
            // Closing the reader also closes the asset stream, even when a read throws.
            reader.close();
        }
        return sb.toString();
    }

    /**
     * The interstitial adapter of the supplier's platform, or null for an unknown platform.
     */
    static BasePlatform createInterstitial(ConfigContainer.SupplierBlock block) {
        BasePlatform platform;
        // Platform names must match exactly, case included, so "applovin" falls to default. Each
        // interstitial constructor here gets 0 as its status argument.
        switch (block.platform) {
            case "Applovin":
                platform = new AppLovinInterstitial(block.appKey, block.blockId, block.weight, 0);
                break;
            case "Facebook":
                platform = new FacebookInterstitial(block.appKey, block.blockId, block.weight, 0);
                break;
            case "Inmobi":
                platform = new InMobiInterstitial(block.appKey, block.blockId, block.weight, 0);
                break;
            case "Inmobi-CY":
                platform = new InMobiVideoInterstitial(block.appKey, block.blockId, block.weight, 0);
                break;
            case "Unity":
                platform = new UnityInterstitial(block.appKey, block.blockId, block.weight, 0);
                break;
            case "Unity-CY":
                platform = new UnityVideoInterstitial(block.appKey, block.blockId, block.weight, 0);
                break;
            default:
                LogUtil.w(TAG, "Unknown interstitial platform: " + block.platform);
                return null;
        }
        // Only a made adapter is tracked; the unknown-platform path returns before this.
        return created(platform);
    }

    /**
     * The banner adapter of the supplier's platform, or null for an unknown platform.
     */
    static BaseBannerPlatform createBanner(ConfigContainer.SupplierBlock block) {
        BaseBannerPlatform platform;
        // Banners have their own name set. "Applovin" works for both kinds, "AdMob" and "Adview"
        // only for banners, and "Facebook", "Inmobi" and "Unity" only for interstitials.
        switch (block.platform) {
            case "AdMob":
                platform = new AdMobBanner(block.appKey, block.blockId, block.extraParams);
                break;
            case "Applovin":
                platform = new AppLovinBanner(block.appKey, block.blockId, block.extraParams);
                break;
            case "Adview":
                platform = new AdViewBanner(block.appKey, block.blockId, block.extraParams);
                break;
            default:
                LogUtil.w(TAG, "Unknown banner platform: " + block.platform);
                return null;
        }
        return created(platform);
    }

    /**
     * Adds the adapter to the list onAppExit walks and hands it back with its own type, so the
     * create methods can return it directly.
     */
    private static <T> T created(T platform) {
        synchronized (sCreated) {
            sCreated.add(platform);
        }
        return platform;
    }

    public interface InitCallback {
        void onSuccess();

        void onError(Throwable throwable);
    }
}
