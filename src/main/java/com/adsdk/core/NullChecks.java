/*
 * Throws ClassCastException for any non-null argument and returns only when given null.
 */
package com.adsdk.core;

public abstract class NullChecks {

    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
