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
import media.entity.AudioEntity;

/** In the form room-compiler 2.6.1 generates for AudioDao. */
public final class AudioDao_Impl implements AudioDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AudioEntity> __insertionAdapterOfAudioEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAudio;

    private final SharedSQLiteStatement __preparedStmtOfUpdateCoverPath;

    public AudioDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAudioEntity = new EntityInsertionAdapter<AudioEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `audio` (`id`,`file_id`,`album_id`,`folder_path`,`file_path`,`file_name`,`file_cover_uri`,`duration`,`file_size`,`add_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, AudioEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getFileId());
                statement.bindLong(3, entity.getAlbumId());
                statement.bindString(4, entity.getFolderPath());
                statement.bindString(5, entity.getFilePath());
                statement.bindString(6, entity.getFileName());
                if (entity.getFileCoverUri() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getFileCoverUri());
                }
                statement.bindLong(8, entity.getDuration());
                statement.bindLong(9, entity.getFileSize());
                statement.bindLong(10, entity.getAddDate());
            }
        };
        this.__preparedStmtOfDeleteAudio = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM audio WHERE file_path = ?";
            }
        };
        this.__preparedStmtOfUpdateCoverPath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE audio SET file_cover_uri = ? WHERE file_path = ?";
            }
        };
    }

    @Override
    public void insertAudio(final AudioEntity... entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAudioEntity.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAudio(final String filePath) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAudio.acquire();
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
            __preparedStmtOfDeleteAudio.release(_stmt);
        }
    }

    @Override
    public void updateCoverPath(final String uri, final String filePath) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCoverPath.acquire();
        _stmt.bindString(1, uri);
        _stmt.bindString(2, filePath);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfUpdateCoverPath.release(_stmt);
        }
    }

    @Override
    public List<AudioEntity> getAllAudio() {
        return queryAudio(RoomSQLiteQuery.acquire("SELECT * FROM audio", 0));
    }

    @Override
    public List<AudioEntity> getAudioInFolder(final String path) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM audio WHERE folder_path = ?", 1);
        _statement.bindString(1, path);
        return queryAudio(_statement);
    }

    @Override
    public List<AudioEntity> searchAudio(final String keyword) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM audio WHERE file_name LIKE ?", 1);
        _statement.bindString(1, keyword);
        return queryAudio(_statement);
    }

    private List<AudioEntity> queryAudio(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
            final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "album_id");
            final int _cursorIndexOfFolderPath = CursorUtil.getColumnIndexOrThrow(_cursor, "folder_path");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfFileCoverUri = CursorUtil.getColumnIndexOrThrow(_cursor, "file_cover_uri");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
            final int _cursorIndexOfAddDate = CursorUtil.getColumnIndexOrThrow(_cursor, "add_date");
            final List<AudioEntity> _result = new ArrayList<AudioEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpFileCoverUri = _cursor.isNull(_cursorIndexOfFileCoverUri) ? null : _cursor.getString(_cursorIndexOfFileCoverUri);
                _result.add(new AudioEntity(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfFileId),
                        _cursor.getLong(_cursorIndexOfAlbumId), _cursor.getString(_cursorIndexOfFolderPath),
                        _cursor.getString(_cursorIndexOfFilePath), _cursor.getString(_cursorIndexOfFileName), _tmpFileCoverUri,
                        _cursor.getLong(_cursorIndexOfDuration), _cursor.getLong(_cursorIndexOfFileSize),
                        _cursor.getLong(_cursorIndexOfAddDate)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FolderInfo> getAudioFolders() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT folder_path AS path, COUNT(*) AS count FROM audio GROUP BY folder_path", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<FolderInfo> _result = new ArrayList<FolderInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new FolderInfo(_cursor.getString(0), _cursor.getInt(1)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
