/*
 * Empty abstract base type that declares AdEventListener but adds no members of its own.
 */
package com.adsdk.core;

public abstract class AbstractAdCallback implements AdEventListener {}
