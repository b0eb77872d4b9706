// Stand-in for the maker's "more apps" promotion screen: an empty screen.
package net.fenvaro.android.xmlparser.gift

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class GiftWithGameActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View(this))
    }
}
