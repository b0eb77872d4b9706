/*
 * Keeps process-wide settings for a file selection screen in a singleton. init stores the
 * Application, builds an AdRenderer config only when a block is given, and registers the
 * Application with AdManager. configure sets the theme and the selection callback. startSelection
 * opens FileSelectionActivity for audio files. init must run before application is read, because
 * the field is lateinit.
 */
package app.fileselect

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import ads.AdManager
import app.ads.AdRenderer
import app.filetype.FileType
import com.fenvaro.file_selection_component.data.SelectionFile
import com.fenvaro.file_selection_component.ui.activity.FileSelectionActivity

/**
 * The object keeps an Application in a static field, which is why the lint warning is suppressed.
 */
@SuppressLint("StaticFieldLeak")
object FileSelector {


    lateinit var application: Application

    var extensions: Array<String> = arrayOf()
    var formatTipRes: Int = 0
    var isDarkTheme = false
    var config: AdRenderer? = null
    var selectedFiles: List<SelectionFile> = listOf()
    var onSelected: ((Activity?, FileType, SelectionFile) -> Unit)? = null


    fun init(application: Application, action: (AdRenderer.() -> Unit)? = null) {
        this.application = application
        // The config is only created when a builder block is given
        action?.let { AdRenderer().apply(it).also { this.config = it } }

        AdManager.register(application)
    }


    @JvmStatic
    fun startSelection(activity: Activity, darkTheme: Boolean?) {
        activity.startActivity(Intent(activity, FileSelectionActivity::class.java).apply {
            // The file type is always AUDIO here, whatever the extensions field holds.
            putExtra(FileSelectionActivity.fileTypeKey, FileType.AUDIO)
            putExtra("theme_dark", darkTheme)
        })
    }

    @JvmStatic
    fun configure(darkTheme: Boolean, onSelected: ((Activity?, FileType, SelectionFile) -> Unit)?) {
        FileSelector.isDarkTheme = darkTheme
        FileSelector.onSelected = onSelected
    }
}
