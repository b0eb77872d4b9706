package app.filetype

/** The kind of media the picker lists. */
enum class FileType {
    AUDIO,
    VIDEO,
}
