package com.adsdk.core;

/**
 * Base of the app-facing listeners; every callback comes from AdListenerAdapter as an empty method.
 */
public abstract class AdListener2 extends AdListenerAdapter {
}
