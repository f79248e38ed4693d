package com.valretix.adutil.parser;

/**
 * A native ad as the native adapters take it.
 */
public class NativeAdBeanPro {
}
