/*
 * Defines the on-disk schema for the audio and video tables and hands out one DAO for each.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates the tables, checks an existing
 * database against the expected columns and indices, and runs the callback list on create, open
 * and destructive migration. The helper it returns comes from the configured factory.
 * createInvalidationTracker names both tables so that changes to them can be observed.
 * clearAllTables empties both tables in one transaction, then checkpoints and vacuums.
 */
package com.fenvaro.file_selection_component.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AudioDao;
import dao.AudioDao_Impl;
import dao.VideoDao;
import dao.VideoDao_Impl;

public final class DatabaseInfo_Impl extends DatabaseInfo {
    /**
     * Volatile so that the unlocked read in audioDao sees a fully constructed DAO; videoDao
     * relies on the same rule.
     */
    public volatile AudioDao audioDao;

    public volatile VideoDao videoDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so the tracker is given no shadow tables and no views, only the two
        // tables named in the call.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "audio","video");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with version 2 and two hash strings. The first hash is the same
        // text that createAllTables writes into room_master_table, so both must be changed
        // together whenever the schema changes.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // In the audio table, id autoincrements and file_cover_uri is the only nullable
                // column. onValidateSchema must describe exactly these columns, or opening an
                // existing database fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `audio` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_id` INTEGER NOT NULL, `album_id` INTEGER NOT NULL, `folder_path` TEXT NOT NULL, `file_path` TEXT NOT NULL, `file_name` TEXT NOT NULL, `file_cover_uri` TEXT, `duration` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `add_date` INTEGER NOT NULL)");
                // The unique index allows at most one audio row per file_path. An insert with a
                // path that is already stored violates the constraint unless the DAO's statement
                // picks a conflict action.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_audio_file_path` ON `audio` (`file_path`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_id` INTEGER NOT NULL, `folder_path` TEXT NOT NULL, `file_path` TEXT NOT NULL, `file_name` TEXT NOT NULL, `duration` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `add_date` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_video_file_path` ON `video` (`file_path`)");
                // INSERT OR REPLACE with the fixed key 42 keeps a single row, so running creation
                // again overwrites the stored hash rather than adding a second row.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd3579d80f1bc8729df72be2cf9cbe50')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the two data tables are dropped. room_master_table stays, and its one row
                // is overwritten by the INSERT OR REPLACE in createAllTables.
                db.execSQL("DROP TABLE IF EXISTS `audio`");
                db.execSQL("DROP TABLE IF EXISTS `video`");
                // mCallbacks may be null, hence the guard. The same guard appears in onCreate and
                // onOpen.
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before internalInitInvalidationTracker and the callbacks run, so both
                // already see the opened database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // FTS sync triggers are removed before a migration runs. onPostMigrate below is
                // empty, so nothing is recreated afterwards.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // This is the expected audio layout, built to match createAllTables. The third
                // argument marks NOT NULL, so only file_cover_uri passes false. The fourth is the
                // primary-key position: 1 for id and 0 for every other column.
                final HashMap<String, TableInfo.Column> _columnsAudio = new HashMap<String, TableInfo.Column>(10);
                _columnsAudio.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAudio.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 0, null, 1));
                _columnsAudio.put("album_id", new TableInfo.Column("album_id", "INTEGER", true, 0, null, 1));
                _columnsAudio.put("folder_path", new TableInfo.Column("folder_path", "TEXT", true, 0, null, 1));
                _columnsAudio.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, 1));
                _columnsAudio.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
                _columnsAudio.put("file_cover_uri", new TableInfo.Column("file_cover_uri", "TEXT", false, 0, null, 1));
                _columnsAudio.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsAudio.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
                _columnsAudio.put("add_date", new TableInfo.Column("add_date", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAudio = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAudio = new HashSet<TableInfo.Index>(1);
                // To match, the existing index must have the same name, be unique, and cover only
                // file_path in ASC order.
                _indicesAudio.add(new TableInfo.Index("index_audio_file_path", true, Arrays.asList("file_path"), Arrays.asList("ASC")));
                final TableInfo _infoAudio = new TableInfo("audio", _columnsAudio, _foreignKeysAudio, _indicesAudio);
                // TableInfo.read describes the live table. Any difference in columns, foreign keys
                // or indices makes equals return false.
                final TableInfo _existingAudio = TableInfo.read(db, "audio");
                // Audio is checked first, so a mismatch here returns before video is examined. The
                // message holds both the expected and the found description.
                if (!_infoAudio.equals(_existingAudio)) {
                    return new RoomOpenHelper.ValidationResult(false, "audio(com.fenvaro.file_selection_component.data.entity.AudioEntity).\n"
                            + " Expected:\n" + _infoAudio + "\n"
                            + " Found:\n" + _existingAudio);
                }
                // The same check runs for video, which has no album_id or file_cover_uri, so all
                // eight of its columns are NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(8);
                _columnsVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsVideo.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("folder_path", new TableInfo.Column("folder_path", "TEXT", true, 0, null, 1));
                _columnsVideo.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, 1));
                _columnsVideo.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
                _columnsVideo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
                _columnsVideo.put("add_date", new TableInfo.Column("add_date", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(1);
                _indicesVideo.add(new TableInfo.Index("index_video_file_path", true, Arrays.asList("file_path"), Arrays.asList("ASC")));
                final TableInfo _infoVideo = new TableInfo("video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
                final TableInfo _existingVideo = TableInfo.read(db, "video");
                if (!_infoVideo.equals(_existingVideo)) {
                    return new RoomOpenHelper.ValidationResult(false, "video(com.fenvaro.file_selection_component.data.entity.VideoEntity).\n"
                            + " Expected:\n" + _infoVideo + "\n"
                            + " Found:\n" + _existingVideo);
                }
                // This is reached only when both tables match their expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "bd3579d80f1bc8729df72be2cf9cbe50", "be6b6e56a9887c3ff2ea86c6e188b89b");
        // openHelper becomes the SQLite callback, so create, migrate and open events from the
        // factory's helper are routed through the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Rejects calls made on the main thread, since the deletes, the checkpoint and VACUUM all
        // work against the disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `audio`");
            _db.execSQL("DELETE FROM `video`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Because this sits in finally, it runs even when a delete threw. The cursor from the
            // checkpoint query is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // There are no auto-migrations. Arrays.asList() with no arguments returns an empty
        // fixed-size list.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each key is a DAO interface, and its value is the list of converters that the DAO's
        // implementation reports needing.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AudioDao.class, AudioDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(VideoDao.class, VideoDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public AudioDao audioDao() {
        // Double-checked locking: the fast path avoids the lock, and the second check under the
        // lock ensures at most one AudioDao_Impl exists per database.
        if (audioDao != null) {
            return audioDao;
        } else {
            synchronized (this) {
                if (audioDao == null) {
                    // Passing this ties the DAO to this database instance.
                    audioDao = new AudioDao_Impl(this);
                }
                return audioDao;
            }
        }
    }

    @Override
    public VideoDao videoDao() {
        // Same locking pattern as audioDao, keeping a single VideoDao_Impl.
        if (videoDao != null) {
            return videoDao;
        } else {
            synchronized (this) {
                if (videoDao == null) {
                    videoDao = new VideoDao_Impl(this);
                }
                return videoDao;
            }
        }
    }
}
