package app.folder

/**
 * One folder of the picker with its file count. The "Recent" entry's path is its localized label.
 */
data class FolderInfo(val path: String, val count: Int) {
    val name: String get() = path
}
