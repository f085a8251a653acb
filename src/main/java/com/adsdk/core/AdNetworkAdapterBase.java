/*
 * Empty abstract subclass of AdHelperBase that adds no members of its own.
 */
package com.adsdk.core;

public abstract class AdNetworkAdapterBase extends AdHelperBase {

}
