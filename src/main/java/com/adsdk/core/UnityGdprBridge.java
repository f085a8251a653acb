/*
 * Forwards GDPR consent calls to an optional adapter class by reflection, so this code runs
 * whether or not that class is bundled. The singleton looks the class up once in its constructor;
 * when it is absent, both methods return at once. Each call reads the class's static INSTANCE
 * field and invokes the named method on that object.
 */
package com.adsdk.core;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnityGdprBridge {
    public static volatile UnityGdprBridge instance;

    public UnityGdprBridge() {
        try {
            // Loads and initializes the Unity adapter class if it is bundled
            unityClass = Class.forName("com.prilaren.unity.adapter.OxUnitAdsGdprUtil");
        } catch (ClassNotFoundException e){
            AdLogger.logDebug("OxTAPlugin not found");
        }
    }

    public static UnityGdprBridge getInstance() {
        if (instance == null) {
            synchronized (UnityGdprBridge.class) {
                if (instance == null)
                    instance = new UnityGdprBridge();
            }
        }
        return instance;
    }

    /**
     * Null when the adapter class is not on the classpath; set only by the constructor.
     */
    public Class unityClass;

    public void initConsent(Context context){
        if (unityClass == null)
            return;
        try {
            Object existingInstance = unityClass.getField("INSTANCE").get(null);
            // getDeclaredMethod finds only methods declared on that class itself, matched by name
            // and exact parameter types.
            Method initUnityAdsGdprConsentIfShould = unityClass.getDeclaredMethod("initUnityAdsGdprConsentIfShould", Context.class);
            initUnityAdsGdprConsentIfShould.invoke(existingInstance, context);
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            AdLogger.logError("Internal error in OxUnityClass:" + e);
        }
    }

    public void setGdprConsent(Context context, boolean isGdprConsentYes) {
        if (unityClass == null)
            return;
        try {
            Object existingInstance = unityClass.getField("INSTANCE").get(null);
            // The parameter type is primitive boolean, so the lookup matches a method taking
            // boolean, not Boolean.
            Method setUnityAdsGdprConsent = unityClass.getDeclaredMethod("setUnityAdsGdprConsent", Context.class, boolean.class);
            setUnityAdsGdprConsent.invoke(existingInstance, context, isGdprConsentYes);
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            AdLogger.logError("Internal error in OxUnityClass:" + e);
        }
    }
}
