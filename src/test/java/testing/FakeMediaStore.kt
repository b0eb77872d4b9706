package testing

import android.app.PendingIntent
import android.content.ContentProvider
import android.content.Intent
import android.os.Bundle
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * The device's media store for tests: audio rows that a test registers, answered by column name.
 */
class FakeMediaStore : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val columns = projection ?: rows.firstOrNull()?.keys?.toTypedArray() ?: arrayOf(MediaStore.MediaColumns._ID)
        val cursor = MatrixCursor(columns)
        val matching = if (selection == null || args == null) rows
        else rows.filter { row -> args.any { it == row[MediaStore.MediaColumns.DATA].toString() || it == row[MediaStore.MediaColumns._ID].toString() } }
        if (uri.toString().contains("/audio/")) matching.forEach { row -> cursor.addRow(columns.map { row[it] }) }
        return cursor
    }

    /** The rows a uri (a row's, or the whole collection's) and a path selection reach. */
    private fun reached(uri: Uri, selection: String?, args: Array<out String>?): List<Map<String, Any?>> {
        val id = uri.lastPathSegment?.toLongOrNull()
        return rows.filter { id == null && selection == null || it[MediaStore.MediaColumns._ID] == id || args?.contains(it[MediaStore.MediaColumns.DATA]) == true }
    }

    /**
     * Deleting a row by its uri or its path deletes the file too, as the media store does; so does
     * a delete on the whole collection with no selection, for every row.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val gone = reached(uri, selection, args)
        gone.forEach { File(it[MediaStore.MediaColumns.DATA].toString()).delete() }
        rows.removeAll(gone)
        return gone.size
    }

    /** Answers the delete-request call with a pending intent for the system's confirmation screen. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle = Bundle().apply {
        putParcelable("result", PendingIntent.getActivity(context, 0, Intent(method), PendingIntent.FLAG_IMMUTABLE))
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    /** Counts the rows an update reaches; what it sets is not kept. */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = reached(uri, selection, args).size

    companion object {
        val rows = mutableListOf<Map<String, Any?>>()

        fun install() {
            rows.clear()
            Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
        }

        /** Registers an audio file (which may or may not exist on disk). */
        fun addAudio(file: File, durationMs: Long, addedSec: Long) {
            rows.add(
                mapOf(
                    MediaStore.MediaColumns._ID to rows.size + 1L,
                    MediaStore.MediaColumns.DATA to file.path,
                    MediaStore.MediaColumns.DURATION to durationMs,
                    MediaStore.MediaColumns.SIZE to file.length(),
                    MediaStore.MediaColumns.DATE_ADDED to addedSec,
                    MediaStore.MediaColumns.DISPLAY_NAME to file.name,
                    MediaStore.Audio.AudioColumns.ALBUM_ID to 7L,
                )
            )
        }
    }
}
