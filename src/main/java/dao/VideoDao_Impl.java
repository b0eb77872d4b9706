/*
 * Implements VideoDao over a RoomDatabase with SQLite statements. Writes use two helpers built
 * once in the constructor, an insertion adapter and a pooled delete statement, and each write runs
 * in its own transaction. The three SELECT * queries share queryVideo, which maps each cursor row
 * to a VideoEntity by column name, then closes the cursor and releases the pooled query. The
 * folder query maps its two columns by position instead. Every public method first asserts it is
 * not inside a suspending transaction, so all of them are plain blocking calls.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.folder.FolderInfo;
import media.entity.VideoEntity;

/** In the form room-compiler 2.6.1 generates for VideoDao. */
public final class VideoDao_Impl implements VideoDao {
    private final RoomDatabase __db;

    /**
     * Builds and binds one INSERT OR IGNORE statement per entity and is reused across insertVideos
     * calls.
     */
    private final EntityInsertionAdapter<VideoEntity> __insertionAdapterOfVideoEntity;

    /**
     * Pooled DELETE statement; each acquire must be paired with a release so the statement can be
     * reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteVideo;

    public VideoDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideoEntity = new EntityInsertionAdapter<VideoEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid; e.g. an
                // entity with id 0 gets the next free id, while one with id 7 is stored as 7, or
                // skipped when that row conflicts.
                return "INSERT OR IGNORE INTO `video` (`id`,`file_id`,`folder_path`,`file_path`,`file_name`,`duration`,`file_size`,`add_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoEntity entity) {
                // Bind positions 1 to 8 follow the column order in createQuery, so a change to one
                // must be matched in the other.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getFileId());
                statement.bindString(3, entity.getFolderPath());
                statement.bindString(4, entity.getFilePath());
                statement.bindString(5, entity.getFileName());
                statement.bindLong(6, entity.getDuration());
                statement.bindLong(7, entity.getFileSize());
                statement.bindLong(8, entity.getAddDate());
            }
        };
        this.__preparedStmtOfDeleteVideo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM video WHERE file_path = ?";
            }
        };
    }

    @Override
    public void insertVideos(final VideoEntity... entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All entities go in one transaction: if any insert throws, endTransaction runs
            // without setTransactionSuccessful and every insert from this call is rolled back,
            // while rows skipped by OR IGNORE do not throw.
            __insertionAdapterOfVideoEntity.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteVideo(final String filePath) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideo.acquire();
        // The path is bound before the transaction starts; the outer finally returns the statement
        // to the pool even when the delete throws.
        _stmt.bindString(1, filePath);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteVideo.release(_stmt);
        }
    }

    @Override
    public List<VideoEntity> getAllVideo() {
        // No arguments, so the query is acquired with 0 bind slots.
        return queryVideo(RoomSQLiteQuery.acquire("SELECT * FROM video", 0));
    }

    @Override
    public List<VideoEntity> getVideoInFolder(final String path) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM video WHERE folder_path = ?", 1);
        _statement.bindString(1, path);
        return queryVideo(_statement);
    }

    @Override
    public List<VideoEntity> searchVideo(final String keyword) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM video WHERE file_name LIKE ?", 1);
        _statement.bindString(1, keyword);
        return queryVideo(_statement);
    }

    /**
     * Shared row mapper for the SELECT * queries; it takes ownership of _statement and releases
     * it, so callers must not use it afterwards.
     */
    private List<VideoEntity> queryVideo(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        // maybeCopy is false and no cancellation signal is passed, so the cursor is read directly.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the mapping does not depend on the table's column
            // order; a missing column throws here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
            final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_path");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
            final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
            // Sized from the row count; no matching rows gives an empty list, never null.
            final List<VideoEntity> _result = new ArrayList<VideoEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Argument order follows VideoEntity's constructor: id, file id, folder path, file
                // path, file name, duration, size, add date.
                _result.add(new VideoEntity(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfFileId),
                        _cursor.getString(_cursorIndexOfFolderPath),
                        _cursor.getString(_cursorIndexOfFilePath), _cursor.getString(_cursorIndexOfFileName),
                        _cursor.getLong(_cursorIndexOfDuration), _cursor.getLong(_cursorIndexOfFileSize),
                        _cursor.getLong(_cursorIndexOfAddDate)));
            }
            return _result;
        } finally {
            // Runs on both return and exception: the cursor is closed first, then the query object
            // goes back to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FolderInfo> getVideoFolders() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT folder_path AS path, COUNT(*) AS count FROM video GROUP BY folder_path", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<FolderInfo> _result = new ArrayList<FolderInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Read by position: 0 is folder_path and 1 its row count; e.g. three rows in /a
                // and one in /b give FolderInfo("/a", 3) and FolderInfo("/b", 1), in the order
                // SQLite returns the groups.
                _result.add(new FolderInfo(_cursor.getString(0), _cursor.getInt(1)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports no type converters, since every column is read and written as a long or a String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
