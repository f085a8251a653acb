/*
 * Optional bridge to a PubMatic adapter class that is found by name at runtime. The singleton's
 * constructor looks the class up once, and each method returns at once if it was not found.
 * Otherwise every call reads the class's static INSTANCE field and invokes a named method on it
 * through reflection, so this code needs no compile-time link to the adapter. Reflection lookup
 * errors and exceptions thrown by the adapter are logged, not rethrown.
 */
package com.adsdk.core;

import android.content.Context;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PubMaticBridge {

    /**
     * Stays null when the adapter is not on the classpath, which every method checks first.
     */
    public Class pubMaticClass;

    public PubMaticBridge() {
        try {
            pubMaticClass = Class.forName("com.prilaren.pubmatic.adapter.PubMaticManager");
        } catch (ClassNotFoundException e) {
            // The PubMatic adapter is optional
            AdLogger.logDebug("PubMaticManager not found");
        }
    }

    /**
     * volatile lets the unlocked first check in getInstance see only a fully constructed instance.
     */
    public volatile static PubMaticBridge INSTANCE = null;

    public static PubMaticBridge getInstance() {
        if (INSTANCE == null) {
            synchronized (PubMaticBridge.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PubMaticBridge();
                }
            }
        }
        return INSTANCE;
    }


    public void initPubMatic(Context context) {
        if (pubMaticClass == null) {
            return;
        }

        try {
            // getField finds only public fields, so the adapter's INSTANCE must be public;
            // get(null) reads it as a static field.
            Field instanceField = pubMaticClass.getField("INSTANCE");
            Object instance = instanceField.get(null);
            // getDeclaredMethod finds only methods declared on that class itself. Since access is
            // never widened, invoking a non-public method raises IllegalAccessException, which is
            // logged.
            Method method = pubMaticClass.getDeclaredMethod("init", Context.class);
            method.invoke(instance, context);
        } catch (NoSuchFieldException | NoSuchMethodException |
                 IllegalAccessException | InvocationTargetException e) {
            // InvocationTargetException wraps any exception thrown inside the adapter's method, so
            // those failures are logged here too.
            AdLogger.logError("Internal error in PubMaticManager:" + e);
        }
    }


    public void enableBannerTest(MaxAdView mAdView, boolean isDebug) {
        if (pubMaticClass == null) {
            return;
        }

        try {
            Field instanceField = pubMaticClass.getField("INSTANCE");
            Object instance = instanceField.get(null);
            Method method = pubMaticClass.getDeclaredMethod("enableBannerTest", MaxAdView.class, boolean.class);
            method.invoke(instance, mAdView, isDebug);
        } catch (NoSuchFieldException | NoSuchMethodException |
                 IllegalAccessException | InvocationTargetException e) {
            AdLogger.logError("Internal error in PubMaticManager:" + e);
        }
    }

    public void enableInterstitialTest(MaxInterstitialAd interstitialAd, boolean isDebug) {
        if (pubMaticClass == null) {
            return;
        }

        try {
            Field instanceField = pubMaticClass.getField("INSTANCE");
            Object instance = instanceField.get(null);
            Method method = pubMaticClass.getDeclaredMethod("enableInterstitialTest", MaxInterstitialAd.class, boolean.class);
            method.invoke(instance, interstitialAd, isDebug);
        } catch (NoSuchFieldException | NoSuchMethodException |
                 IllegalAccessException | InvocationTargetException e) {
            AdLogger.logError("Internal error in PubMaticManager:" + e);
        }
    }

    public void enableRewardedTest(MaxRewardedAd rewardedAd, boolean isDebug) {
        if (pubMaticClass == null) {
            return;
        }

        try {
            Field instanceField = pubMaticClass.getField("INSTANCE");
            Object instance = instanceField.get(null);
            // Looks up the enableInterstitialTest overload that takes a MaxRewardedAd and a
            // boolean.
            Method method = pubMaticClass.getDeclaredMethod("enableInterstitialTest", MaxRewardedAd.class, boolean.class);
            method.invoke(instance, rewardedAd, isDebug);
        } catch (NoSuchFieldException | NoSuchMethodException |
                 IllegalAccessException | InvocationTargetException e) {
            AdLogger.logError("Internal error in PubMaticManager:" + e);
        }
    }


    /**
     * Same effect as enableBannerTest, which it calls.
     */
    public void setBannerTest(MaxAdView mAdView, boolean isDebug) {
        enableBannerTest(mAdView, isDebug);
    }



}
