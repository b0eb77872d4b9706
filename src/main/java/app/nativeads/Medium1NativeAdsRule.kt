/*
 * Native ad rule registered under type 301, releasing ads as its base does.
 */
package app.nativeads

class Medium1NativeAdsRule : BaseNativeAdsRule() {

    private val tag: String = Medium1NativeAdsRule::class.java.simpleName

    override fun getType(): Int = 301
}
