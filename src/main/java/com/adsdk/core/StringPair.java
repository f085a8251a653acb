package com.adsdk.core;

/**
 * An ad unit id with the kind of ad to load for it.
 */
public final class StringPair {
    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
