package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's Ad: what its listeners are handed back.
 */
public interface Ad {
}
