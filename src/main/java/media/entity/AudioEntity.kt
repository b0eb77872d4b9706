/*
 * Describes one row of the Room table audio, one row per audio file, whose unique index on
 * file_path keeps any two rows from sharing a path.
 */
package media.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "audio", indices = [Index(value = ["file_path"], unique = true)])
data class AudioEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "file_id") val fileId: Long,
    @ColumnInfo(name = "album_id") val albumId: Long,
    @ColumnInfo(name = "folder_path") val folderPath: String,
    @ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "file_name") val fileName: String,
    @ColumnInfo(name = "file_cover_uri") val fileCoverUri: String?,
    val duration: Long,
    @ColumnInfo(name = "file_size") val fileSize: Long,
    @ColumnInfo(name = "add_date") val addDate: Long,
)
