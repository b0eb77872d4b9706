/*
 * Keeps records of media files in the EffectAudio SQLite table. Each operation opens a database
 * from dbHelper into the shared database field, runs its query or change, and then calls
 * closeDatabase, so calls on one instance must run one at a time. Failures are caught and returned
 * as false, 0 or the list gathered so far instead of being thrown. toContentValues and
 * cursorToMedia map Media to the columns that EffectDbHelper creates, so the two must stay in step
 * with that schema.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvaro.voicechanger.data.bean.Media;

import java.util.ArrayList;
import java.util.List;

import app.voicechanger.FileUtils;

public class EffectAudioStore implements EffectAudioRepository {

    public final EffectDbHelper dbHelper;
    /**
     * Each operation reassigns this field and closeDatabase closes it; no open connection is kept
     * between calls.
     */
    public SQLiteDatabase database;

    public EffectAudioStore(Context context) {

        dbHelper = new EffectDbHelper(context);
    }

    @Override
    public boolean updateMedia(Media media) {
        try {
            database = dbHelper.getWritableDatabase();

            ContentValues contentValues = toContentValues(media);
            // Matches on the _id already set on media; if no row matches, the result is false.
            final int update = database.update(EffectDbHelper.TABLE_EFFECT, contentValues, "_id=?", new String[]{media.getId() + ""});
            closeDatabase();
            return update > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public List<Media> getAllMedia() {
        List<Media> mediaList = new ArrayList<>();

        Cursor cursor = null;
        try {
            database = dbHelper.getWritableDatabase();
            cursor = database.query(EffectDbHelper.TABLE_EFFECT, null,
                    null,
                    null,
                    null, null, "_id ASC");
            // Returns only rows whose file still exists. Each such row is set to state 1 and
            // written back, so countPending stops counting it. Rows for missing files stay in the
            // table unchanged.
            while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                Media media = cursorToMedia(cursor);
                if (FileUtils.fileExists(media.getPath())) {
                    media.setState(1);

                    mediaList.add(media);

                    ContentValues contentValues = toContentValues(media);
                    // Writes through the same database while the cursor is still open; the cursor
                    // is closed only after the loop.
                    database.update(EffectDbHelper.TABLE_EFFECT, contentValues, "_id=?", new String[]{media.getId() + ""});
                }
            }
            if (cursor != null) {
                cursor.close();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        } catch (Exception e) {
            // Returns whatever rows were collected before the failure, possibly none.
            return mediaList;
        }
        return mediaList;
    }

    @Override
    public boolean insertMedia(Media media) {
        try {
            // A path already in the table returns false without touching media. containsPath opens
            // and closes its own connection through the shared field, so it must finish before the
            // writable database is opened here.
            if (!containsPath(media.getPath())) {
                database = dbHelper.getWritableDatabase();
                ContentValues contentValues = toContentValues(media);
                // insert returns the new row id, or -1 on error. The id is stored on media either
                // way, so a failed insert leaves media with id -1 and returns false.
                long index = database.insert(EffectDbHelper.TABLE_EFFECT, null, contentValues);
                media.setId((int) index);
                closeDatabase();
                return index > 0;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public boolean containsFileName(String fileName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();

            cursor = database.query(EffectDbHelper.TABLE_EFFECT, null, null,
                    null,
                    null, null, null);
            while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                Media media = cursorToMedia(cursor);
                // Compares the text after the last '/' and ignores case, so path
                // "/music/Voice.mp3" matches "voice.MP3". A path with no '/' is compared whole.
                // The loop keeps scanning after a match.
                if (media.getPath().substring(media.getPath().lastIndexOf("/") + 1).equalsIgnoreCase(fileName)) {
                    result = true;
                }
            }
            if (cursor != null) {
                cursor.close();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        } catch (Exception e) {
            return false;
        }
        return result;
    }

    @Override
    public int countPending() {
        int count = 0;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();

            cursor = database.query(EffectDbHelper.TABLE_EFFECT, null, null,
                    null,
                    null, null, null);
            while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                final Media media = cursorToMedia(cursor);
                // A row counts as pending when its file exists and its state is still 0, the value
                // that getAllMedia replaces with 1.
                if (FileUtils.fileExists(media.getPath()) && media.getState() == 0) {
                    count++;
                }
            }
            if (cursor != null) {
                cursor.close();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            closeDatabase();
        } catch (Exception e) {
            return 0;
        }
        return count;
    }

    @Override
    public boolean deleteMedia(int id) {
        try {
            database = dbHelper.getWritableDatabase();
            // Returns true when at least one row with that _id was removed.
            int delete = database.delete(EffectDbHelper.TABLE_EFFECT, "_id=?", new String[]{id + ""});
            closeDatabase();
            return delete > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean containsPath(String path) {
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            // Matches path exactly and case-sensitively through a bound argument; any exception
            // gives false.
            cursor = database.query(EffectDbHelper.TABLE_EFFECT, null,
                    "path=?", new String[]{path}, null, null, null);
            boolean result = cursor.getCount() > 0;
            cursor.close();
            if (!cursor.isClosed()) {
                cursor.close();
            }
            closeDatabase();
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fills every column except _id, so inserts receive an autoincremented id and updates never
     * change it.
     */
    public final ContentValues toContentValues(Media media) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("name", media.getName());

        contentValues.put("path", media.getPath());

        contentValues.put("date", media.getDate());

        contentValues.put("duration", media.getDuration());

        contentValues.put("size", media.getSize());

        contentValues.put("fileType", media.getFileType());

        contentValues.put("mode", media.getMode());

        contentValues.put("state", media.getState());

        return contentValues;
    }

    /**
     * Exceptions from closing are printed and not rethrown, so a close failure never changes an
     * operation's result.
     */
    public final void closeDatabase() {
        try {
            if (database != null) {
                database.close();
                if (database.isOpen()) {
                    database.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, and each
     * caller's catch turns that into its failure value. A null cursor yields a Media with default
     * fields.
     */
    public final Media cursorToMedia(Cursor cursor) {
        Media media = new Media();
        if (cursor != null) {
            media.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            media.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            media.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
            media.setFileType(cursor.getString(cursor.getColumnIndexOrThrow("fileType")));
            media.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
            media.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
            media.setSize(cursor.getString(cursor.getColumnIndexOrThrow("size")));
            media.setMode(cursor.getInt(cursor.getColumnIndexOrThrow("mode")));
            media.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
        }
        return media;
    }
}
