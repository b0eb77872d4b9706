package app.scanner

import android.database.Cursor
import android.provider.MediaStore
import app.fileselect.FileSelector
import media.entity.AudioEntity
import media.entity.VideoEntity
import java.io.File

/**
 * Reads the device's audio and video files from the MediaStore.
 */
object SystemMedia {
    fun scanAudio(): MutableList<AudioEntity> {
        val list = mutableListOf<AudioEntity>()
        query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.ALBUM_ID) { cursor, path ->
            list.add(
                AudioEntity(
                    0, cursor.getLong(0), cursor.getLong(6), File(path).parent ?: "", path, File(path).name, null,
                    cursor.getLong(2), cursor.getLong(3), cursor.getLong(4)
                )
            )
        }
        return list
    }

    fun scanVideo(): MutableList<VideoEntity> {
        val list = mutableListOf<VideoEntity>()
        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null) { cursor, path ->
            list.add(
                VideoEntity(
                    0, cursor.getLong(0), File(path).parent ?: "", path, File(path).name,
                    cursor.getLong(2), cursor.getLong(3), cursor.getLong(4)
                )
            )
        }
        return list
    }

    private fun query(uri: android.net.Uri, extraColumn: String?, onRow: (Cursor, String) -> Unit) {
        val columns = listOfNotNull(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DISPLAY_NAME,
            extraColumn
        ).toTypedArray()
        FileSelector.application.contentResolver.query(uri, columns, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(1) ?: continue
                onRow(cursor, path)
            }
        }
    }
}
