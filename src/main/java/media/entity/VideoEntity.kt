package media.entity

/**
 * Same shape as AudioEntity minus albumId and fileCoverUri; no field is nullable.
 */
data class VideoEntity(
    val id: Long,
    val fileId: Long,
    val folderPath: String,
    val filePath: String,
    val fileName: String,
    val duration: Long,
    val fileSize: Long,
    val addDate: Long,
)
