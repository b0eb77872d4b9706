// Stand-in for the maker's feedback service screen: feedback goes to the maker's server, which is not
// here, so this is an empty screen in the requested UI mode (2 = dark).
package net.fenvaro.android.xmlparser.feedback

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class FeedbackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View(this).apply {
            setBackgroundColor(if (intent.getIntExtra(KEY_UI_MODE, 0) == 2) Color.BLACK else Color.WHITE)
        })
    }

    companion object {
        const val KEY_UI_MODE = "ui_mode"

        @JvmStatic
        fun intentToFeedback(context: Context, uiMode: Int) {
            context.startActivity(Intent(context, FeedbackActivity::class.java).putExtra(KEY_UI_MODE, uiMode))
        }
    }
}
