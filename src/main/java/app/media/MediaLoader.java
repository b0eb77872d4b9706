/*
 * Scans the MediaStore audio table for playable files in one folder and hands the result to a
 * LoaderCallback on a background HandlerThread. attach must run first, because it sets the
 * callback and creates the thread and ResultHandler that loadLocalMusic posts message 1 to. The
 * query runs on the caller's thread, so onLoadStart and onError arrive there, while onMediaLoaded
 * arrives on the loader thread. Kept items also go into the MediaRepository cache. Message 2
 * delivers pendingItems in the same way.
 */
package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.fenvaro.voicechanger.data.bean.Media;

import contract.LoaderContract;
import data.MediaRepository;
import app.voicechanger.FileUtils;
import view.LoaderCallback;

import java.util.concurrent.CopyOnWriteArrayList;

public class MediaLoader implements LoaderContract {

    public HandlerThread thread;
    public ResultHandler handler;
    public LoaderCallback callback = null;
    public CopyOnWriteArrayList<Media> mediaList;
    public CopyOnWriteArrayList<Object> pendingItems;
    public boolean started = false;

    @Override
    public void loadLocalMusic(ContentResolver resolver, String folderPath) {
        if (callback != null) {
            callback.onLoadStart();
        }
        if (resolver == null) {
            if (callback != null) {
                callback.onError("getLocalMusic resolver -> null...");
            }
            return;
        }
        Cursor cursor;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try {
            // The query asks for every column and row, and the loop below does the filtering. A
            // thrown exception is reported and ends the load.
            cursor = resolver.query(uri, null, null, null, null);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("getLocalMusic resolver query error -> " + e);
            }
            return;
        }
        // A fresh list replaces any previous one on each call; matching items go into it and into
        // the repository cache, and the callback gets it on the loader thread.
        mediaList = new CopyOnWriteArrayList<>();
        int count = 0;
        // Only supported audio files located directly in folderPath are kept.
        while (cursor != null && cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            // The directory part must equal folderPath exactly. For /sdcard/Music/a.mp3 it is
            // /sdcard/Music, so files in subfolders, or a folderPath with a trailing slash, do not
            // match.
            String tempPath = path.substring(0, path.lastIndexOf("/"));
            if (!tempPath.equals(folderPath)) {
                continue;
            }
            // Holds the text after the last dot, such as mp3 for a.mp3, which is compared
            // case-insensitively below.
            String fileName = path.substring(path.lastIndexOf(".") + 1);
            if (!fileName.equalsIgnoreCase("mp3") &&
                    !fileName.equalsIgnoreCase("wav") &&
                    !fileName.equalsIgnoreCase("flac") &&
                    !fileName.equalsIgnoreCase("ogg")) {
                continue;
            }

            long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            // Entries with a duration under 1 ms are skipped.
            if (duration < 1) {
                continue;
            }
            // count only rises for kept entries, so the items are numbered 1, 2, 3 in cursor
            // order.
            ++count;
            long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            String createName = path.substring(path.lastIndexOf("/") + 1);
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
            String fileSize = FileUtils.formatFileSize(size);
            String dateAdded = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
            Media audio = new Media(count, albumId, createName, duration, fileSize, path, fileName, dateAdded);
            mediaList.add(audio);
            MediaRepository.getInstance().getMediaCache().add(audio);
        }
        if (cursor != null) {
            cursor.close();
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        if (callback != null) {
            // The handler reads mediaList when it handles the message; the list is not copied
            // here.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void attach(LoaderCallback callback) {
        this.callback = callback;
        // Repeated attach calls reuse the thread and handler and only replace the callback.
        if (thread == null) {
            thread = new HandlerThread("handler-loadMediaData");
            thread.start();
        }
        if (handler == null) {
            handler = new ResultHandler(thread.getLooper());
        }
    }

    public class ResultHandler extends Handler {

        public ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message reads the loader's current fields, so a load that finishes in between
            // would deliver the newer list.
            if (msg.what == 1) {
                if (callback != null) {
                    callback.onMediaLoaded(mediaList);
                }
            }
            if (msg.what == 2) {
                if (callback != null) {
                    callback.onItemsLoaded(pendingItems);
                }
            }
        }
    }
}
