/*
 * Binds the generic d_2 callback type to InterstitialAd for use by InterstitialAd.load.
 */
package app.ads;

import p7.d_2;

public abstract class InterstitialAdLoadCallback extends d_2<InterstitialAd> {
}
