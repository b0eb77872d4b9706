/*
 * Describes one row of the Room table video; like the audio table it keeps file_path unique, but
 * it has no album id or cover URI columns.
 */
package media.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "video", indices = [Index(value = ["file_path"], unique = true)])
data class VideoEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "file_id") val fileId: Long,
    @ColumnInfo(name = "folder_path") val folderPath: String,
    @ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "file_name") val fileName: String,
    val duration: Long,
    @ColumnInfo(name = "file_size") val fileSize: Long,
    @ColumnInfo(name = "add_date") val addDate: Long,
)
