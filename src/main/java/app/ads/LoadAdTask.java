/*
 * Carries the arguments of InterstitialAd.load into a Runnable so the load can run on an executor
 * thread. run builds an sz for the ad unit and calls f with the request's a() value and the
 * callback.
 */
package app.ads;

import android.content.Context;

import app.ads2.e70;
import app.ads2.sz;

import p7.f_2;

public final class LoadAdTask implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final f_2 adRequest;
    public final InterstitialAdLoadCallback callback;

    public LoadAdTask(Context context, String adUnitId, f_2 adRequest, InterstitialAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final Context context = this.context;
        final String unitId = adUnitId;
        final f_2 request = adRequest;
        final InterstitialAdLoadCallback loadCallback = callback;
        try {
            new sz(context, unitId).f(request.a(), loadCallback);
        } catch (IllegalStateException e) {
            e70.c(context).a(e, "InterstitialAd.load");
        }
    }
}
