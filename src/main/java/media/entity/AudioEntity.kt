package media.entity

/**
 * One audio file record; fileCoverUri may be null, every other field is always set.
 */
data class AudioEntity(
    val id: Long,
    val fileId: Long,
    val albumId: Long,
    val folderPath: String,
    val filePath: String,
    val fileName: String,
    val fileCoverUri: String?,
    val duration: Long,
    val fileSize: Long,
    val addDate: Long,
)
