// Stand-in for Google Mobile Ads SDK's InitializationStatus (not the real SDK): adapter states by class name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
