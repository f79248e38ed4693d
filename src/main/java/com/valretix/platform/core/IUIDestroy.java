package com.valretix.platform.core;

/**
 * Implemented by what holds ad views or ad objects; ValretixAds.onAppExit calls it.
 */
public interface IUIDestroy {

    void onDestroy();
}
