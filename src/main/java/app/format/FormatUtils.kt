package app.format

import java.io.File

object FormatUtils {
    /** The last segment of a folder path, shown in the picker's header. */
    fun shortenPath(path: String): String = File(path).name.ifEmpty { path }

    /** A file's name as its row shows it. */
    fun displayName(filePath: String): String = File(filePath).name
}
