/*
 * Empty abstract serializable type that AdRestrictManager names as the Gson target for restriction
 * JSON.
 */
package com.adsdk.core;

import java.io.Serializable;

public abstract class RestrictConfig implements Serializable {}
