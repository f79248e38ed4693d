package com.unity3d.services;

/**
 * Stand-in for the Unity Services SDK's UnityServices: the kind of a services error.
 */
public class UnityServices {

    public enum UnityServicesError {
        INIT_SANITY_CHECK_FAIL
    }
}
