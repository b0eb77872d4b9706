/*
 * Native ad rule registered under type 306, releasing ads as its base does.
 */
package app.nativeads

class FullscreenNativeAdsRule : BaseNativeAdsRule() {

    private val tag: String = FullscreenNativeAdsRule::class.java.simpleName

    override fun getType(): Int = 306
}
