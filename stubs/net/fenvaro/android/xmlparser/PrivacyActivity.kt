// Stand-in for the maker's framework privacy screen: shows the page at the given url in a WebView.
package net.fenvaro.android.xmlparser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

class PrivacyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: return)
    }

    companion object {
        const val KEY_URL = "privacy_url"

        @JvmStatic
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, PrivacyActivity::class.java).putExtra(KEY_URL, url))
        }
    }
}
