/*
 * Native ad rule registered under type 300, releasing ads as its base does.
 */
package app.nativeads

class SmallNativeAdsRule : BaseNativeAdsRule() {

    private val tag: String = SmallNativeAdsRule::class.java.simpleName

    override fun getType(): Int = 300


}
