package com.valretix.ads.api;

/**
 * What a fixed native ad request asks for.
 */
public class AdSlot {
}
