/*
 * Turns a Uri into a file-system path. File Uris give their path. Document Uris are resolved by
 * their provider, and other content Uris through the MediaStore DATA column. Any other scheme, or
 * any failure, gives an empty string.
 */
package tools

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object UriUtils {
    /** The absolute path of a picked file, or "" when it can't be resolved. */
    fun getRealPath(context: Context, uri: Uri?): String {
        if (uri == null) return ""
        if ("file".equals(uri.scheme, true)) return uri.path ?: ""
        if (!"content".equals(uri.scheme, true)) return ""
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            // Document ids look like type:value; e.g. "primary:Music/a.mp3" splits into "primary"
            // and "Music/a.mp3".
            val parts = docId.split(":")
            // Only the external-storage, media and downloads providers are handled; media ids are
            // always looked up in the audio collection whatever type precedes the colon, and other
            // authorities give "".
            return when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    if ("primary".equals(parts[0], true) && parts.size > 1)
                        // Continuing the example, the result is the external storage directory
                        // followed by /Music/a.mp3.
                        Environment.getExternalStorageDirectory().path + "/" + parts[1] else ""
                "com.android.providers.media.documents" ->
                    if (parts.size > 1) dataColumn(
                        context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_id=?", arrayOf(parts[1])
                    ) else ""
                "com.android.providers.downloads.documents" ->
                    if (docId.startsWith("raw:")) docId.substring(4)
                    else docId.toLongOrNull()?.let {
                        // Reached only for a numeric id; a "raw:" id was returned as the path
                        // after its four-character prefix, and any other id gives "".
                        dataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it), null, null)
                    } ?: ""
                else -> ""
            }
        }
        return dataColumn(context, uri, null, null)
    }

    private fun dataColumn(context: Context, uri: Uri, selection: String?, args: Array<String>?): String = try {
        // Only the first row's DATA column is read; a null cursor, an empty result or a null value
        // gives "", and any exception from the query becomes "" as well.
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use {
            if (it.moveToFirst()) it.getString(0) ?: "" else ""
        } ?: ""
    } catch (e: Exception) {
        ""
    }
}
