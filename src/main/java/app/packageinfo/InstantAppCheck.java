/*
 * Answers whether the app runs as an instant app and stores the answer in two static fields shared
 * by all callers. The method is synchronized, so the check and the cache update happen together.
 * The cached answer is reused only while the same application context object is passed in.
 */
package app.packageinfo;

import android.content.Context;

import z8.o_2;

public class InstantAppCheck {

    public static Context appContext;

    public static Boolean cachedInstantApp;

    /**
     * Returns whether the app runs as an instant app; the result is cached per application context.
     */
    public synchronized static boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (appContext != null && cachedInstantApp != null && appContext == applicationContext) {
            return cachedInstantApp;
        }

        // Cleared first so that if a check below throws, no old answer stays paired with the new
        // context.
        cachedInstantApp = null;

        if (o_2.i()) {
            cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
        } else {
            // When o_2.i() is false, the answer is whether the instant-apps supervisor class can
            // be found on the class loader.
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = true;
            } catch (ClassNotFoundException e) {
                cachedInstantApp = false;
            }
        }

        appContext = applicationContext;
        return cachedInstantApp;
    }
}
