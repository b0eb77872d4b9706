/*
 * Picks a dark or light theme for an activity, inflates the layout the subclass supplies, then
 * colors the system bars and runs the view hooks. onCreate sets this order: theme, content view,
 * system bars, theme again, then initViews and initListeners. Subclasses supply getLayoutResId and
 * may override any step. The dark choice comes from the intent extra when it is present, and
 * otherwise from the configuration's night bits.
 */
package app.ui

import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.fileselect.ThemeAttrs
import app.fileselect.ThemeStyles
import app.util.getColorFromAttr
import app.util.setupImmersiveWindow

abstract class BaseThemedActivity : AppCompatActivity() {

    abstract fun getLayoutResId(): Int

    open fun applySystemBars() {
        setupImmersiveWindow(
            isDarkTheme(),
            getColorFromAttr(this@BaseThemedActivity, ThemeAttrs.statusBarColor),
            isDarkTheme(),
            getColorFromAttr(this@BaseThemedActivity, ThemeAttrs.navigationBarColor)
        )
    }

    open fun applyTheme() {
        setTheme(if (isDarkTheme()) ThemeStyles.dark else ThemeStyles.light)
    }

    // An explicit "theme_dark" extra wins over the system night mode
    open fun isDarkTheme(): Boolean = if (intent.hasExtra("theme_dark")) {
        // The key can be present while extras comes back null; that case falls back to the system
        // night mode.
        val extras = intent.extras
        if (extras != null) {
            extras.getBoolean("theme_dark")
        } else {
            isSystemDarkMode()
        }
    } else {
        isSystemDarkMode()
    }

    open fun isSystemDarkMode(): Boolean {
        // Only the night bits are kept, so only UI_MODE_NIGHT_YES counts as dark, and night-no or
        // undefined gives false.
        val currentMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentMode == Configuration.UI_MODE_NIGHT_YES
    }

    open fun initViews() {
    }

    open fun initListeners() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before setContentView and applySystemBars, so that inflation and getColorFromAttr
        // resolve theme attributes against the chosen style.
        setTheme(if (isDarkTheme()) ThemeStyles.dark else ThemeStyles.light)

        setContentView(getLayoutResId())

        applySystemBars()
        applyTheme()

        initViews()
        initListeners()
    }
}
