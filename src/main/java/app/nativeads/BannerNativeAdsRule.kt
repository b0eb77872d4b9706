/*
 * Native ad rule registered under type 304, releasing ads as its base does.
 */
package app.nativeads

class BannerNativeAdsRule : BaseNativeAdsRule() {

    private val tag: String = BannerNativeAdsRule::class.java.simpleName

    override fun getType(): Int = 304

}
