/*
 * Works with the MediaStore audio collection by file path: removing a path's row, finding its row
 * id and content URI, reading a file's duration, and asking the media scanner to index a path.
 * Scanning is asynchronous: scanFile creates a MediaScanner, which connects at once, scans when
 * the connection is up and disconnects on the completion callback.
 */
package app.voicechanger;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fenvaro.voicechanger.App;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaUtils {
    public static void deleteFromMediaStore(Context context, String path) {
        try {
            // Only index rows whose data column equals the path are removed; a failure is printed
            // and not passed on.
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static long getDuration(String path) {
        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            // The duration is in milliseconds; a path that cannot be opened, or a missing duration
            // key that makes parseLong fail, yields 0, and the retriever is released either way.
            mmr.setDataSource(path);
            return Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0L;
    }

    public static Uri getAudioUri(String audioPath) {
        long audioId = getAudioId(audioPath);
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
    }

    public static Long getAudioId(String audioPath) {
        // -1 marks no match; the first row's id is kept, and a path with no row returns null
        // instead of a number.
        long audioId = -1;
        String selection = MediaStore.Audio.Media.DATA + "=?";
        String[] projection = new String[]{MediaStore.Audio.Media._ID};
        Cursor cursor = App.application.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection,
                new String[]{audioPath}, null);

        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            audioId = cursor.getLong(0);
        }

        cursor.close();

        if (audioId == -1) {
            return null;
        }
        return audioId;
    }

    public static class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        public MediaScannerConnection connection;
        public String[] paths;
        public WeakReference<Context> contextRef;

        public MediaScanner(Context context, String[] paths) {
            // Only a weak reference to the context is held, so if it is gone by the time the
            // connection is up, no scan starts.
            this.contextRef = new WeakReference<Context>(context);
            this.paths = paths;
            connection = new MediaScannerConnection(context, this);
            connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            if (contextRef.get() != null)
                MediaScannerConnection.scanFile(contextRef.get(), paths, null, this);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // scanFile passes a single path, so there is one completion to wait for before
            // closing.
            connection.disconnect();
            connection = null;
        }
    }

    public static void scanFile(Context context, String path) {
        if(!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            new MediaScanner(context, new String[] {path});
        }
    }
}
