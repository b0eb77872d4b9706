package contract

import android.content.ContentResolver
import view.LoaderCallback

/** Loads the device audio of one folder. */
interface LoaderContract {
    fun attach(callback: LoaderCallback)
    fun loadLocalMusic(resolver: ContentResolver, folderPath: String)
}
