// Stand-in for Google Mobile Ads SDK's ResponseInfo (not the real SDK): which adapter served a load, and its response id.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String mediationAdapterClassName;
    private final String responseId;

    ResponseInfo(String mediationAdapterClassName, String responseId) {
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.responseId = responseId;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }

    public String getResponseId() {
        return responseId;
    }
}
