/*
 * Turns a path string into a File, giving null for null or empty input.
 */
package app.util

import java.io.File

fun String?.toFileOrNull(): File? = if (this.isNullOrEmpty()) null else File(this)
