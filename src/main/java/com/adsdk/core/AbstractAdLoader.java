/*
 * Empty abstract class whose subclasses must implement AdEventListener.
 */
package com.adsdk.core;

public abstract class AbstractAdLoader implements AdEventListener {
}
