// Stand-in for the maker's app-framework splash screen (ads/consent SDK): shows a plain splash for
// splashDuration ms, then calls startNextActivity() and finishes.
package splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Subclasses may set splashDuration in initSplashDuration, which onCreate calls before scheduling;
 * long-pressing the app label calls openPrivacyPolicy, and onDestroy cancels the switch.
 */
abstract class BaseSplashActivity : AppCompatActivity() {
    @JvmField
    protected var splashDuration: Long = 0

    private val handler = Handler(Looper.getMainLooper())
    private val next = Runnable {
        startNextActivity()
        finish()
    }

    abstract fun getMainActivityClass(): Class<out Activity>

    open fun initSplashDuration() {}

    open fun startNextActivity() {
        startActivity(Intent(this, getMainActivityClass()))
    }

    open fun openPrivacyPolicy() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = applicationInfo.loadLabel(packageManager)
            textSize = 28f
            gravity = Gravity.CENTER
            setOnLongClickListener { openPrivacyPolicy(); true }
        })
        initSplashDuration()
        handler.postDelayed(next, splashDuration)
    }

    override fun onDestroy() {
        handler.removeCallbacks(next)
        super.onDestroy()
    }
}
