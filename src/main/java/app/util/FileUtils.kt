/*
 * True for a null file, a missing path or a zero-length file.
 */
package app.util

import java.io.File

fun File?.isMissingOrEmpty(): Boolean =
    this == null || !this.exists() || this.length() == 0L
