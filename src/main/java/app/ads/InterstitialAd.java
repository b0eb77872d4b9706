/*
 * Starts loading an interstitial ad and declares the operations a loaded ad offers. load hands
 * each argument and a thread message to k_2, then calls pq.a(context) before reading two flags.
 * When both flags are true, it gives a LoadAdTask to the id0.b executor and returns at once.
 * Otherwise it runs the same sz(...).f call on the calling thread.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import app.ads2.id0;
import app.ads2.is;
import app.ads2.pq;
import app.ads2.sz;

import p7.f_2;
import p7.l_2;
import p7.v_2;

import s8.k_2;

import x7.y_2;

public abstract class InterstitialAd {

    /**
     * Loads an ad for the given ad unit, on a background executor when both flags allow it.
     */
    public static void load(final Context context, final String adUnitId, final f_2 adRequest, final InterstitialAdLoadCallback callback) {
        k_2.j(context, "Context cannot be null.");
        k_2.j(adUnitId, "AdUnitId cannot be null.");
        k_2.j(adRequest, "AdRequest cannot be null.");
        k_2.j(callback, "LoadCallback cannot be null.");
        k_2.d("#008 Must be called on the main UI thread.");

        pq.a(context);
        // Both branches run the same load with adRequest.a() and the callback. They differ only in
        // which thread runs it, and only the LoadAdTask path catches IllegalStateException.
        if (((Boolean) is.i.e()).booleanValue() && ((Boolean) y_2.c().b(pq.G9)).booleanValue()) {
            id0.b.execute(new LoadAdTask(context, adUnitId, adRequest, callback));
            return;
        }

        new sz(context, adUnitId).f(adRequest.a(), callback);
    }

    public abstract void setFullScreenCallback(l_2 fullScreenContentCallback);

    public abstract void setImmersive(boolean immersive);

    public abstract v_2 getAdInfo();

    public abstract void show(Activity activity);
}
