/*
 * Sends an onSdkImpression event with an empty map through the ad view's event bridge, but only
 * when an ad view exists and the impression policy allows it.
 */
package app.ads2;

public final class ImpressionNotifier implements ImpressionObserver {
    public final ImpressionPolicy checker;
    public final AdViewController webView;

    public ImpressionNotifier(AdViewController webView, ImpressionPolicy checker) {
        this.webView = webView;
        this.checker = checker;
    }

    @Override
    public final void notifyImpression() {
        // Without an ad view there is nothing to notify, so the method returns before asking the
        // policy.
        if (this.webView.getAdView() == null) {
            return;
        }
        EventBridge bridge = this.webView.getPrimaryBridge();
        EventBridge fallbackBridge = this.webView.getFallbackBridge();
        // The primary bridge is preferred, and the fallback bridge is used only when the primary
        // bridge is null.
        if (bridge == null) {
            if (fallbackBridge == null) {
                fallbackBridge = null;
            } else {
                bridge = fallbackBridge;
            }
        }
        // shouldNotify is evaluated first, so the policy is consulted whenever an ad view exists,
        // even if neither bridge is available.
        if (this.checker.shouldNotify() && bridge != null) {
            bridge.dispatchEvent("onSdkImpression", new collection.HashedMap<>());
        }
    }
}
