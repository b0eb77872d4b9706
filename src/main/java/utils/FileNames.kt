package utils

import java.io.File

object FileNames {
    /** The lower-case text after the file name's last dot, or "". */
    fun getExtension(path: String): String = File(path).extension.lowercase()

    /** The file name without folder and extension. */
    fun getBaseName(path: String?): String = File(path ?: "").nameWithoutExtension
}
