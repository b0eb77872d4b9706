/*
 * Native ad rule registered under type 302, releasing ads as its base does.
 */
package app.nativeads

class Medium2NativeAdsRule : BaseNativeAdsRule() {

    private val tag: String = Medium2NativeAdsRule::class.java.simpleName

    override fun getType(): Int = 302
}
