/*
 * Creates the EffectAudio table through SQLiteOpenHelper. The helper opens or creates the database
 * file on the first getReadableDatabase or getWritableDatabase call, and runs onCreate only when
 * the file is new.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EffectDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "FenvaroVoiceChanger.db";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file and calls onUpgrade
     * when this one is higher.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_EFFECT = "EffectAudio";

    public EffectDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table ");
        sql.append(TABLE_EFFECT);
        // _id is an autoincrement primary key. SQLite does not enforce the varchar lengths, so
        // longer names and paths are stored in full.
        sql.append("(_id integer primary key autoincrement,");
        sql.append("name");
        sql.append(" varchar(100),");
        sql.append("path");
        sql.append(" varchar(100),");
        sql.append("date");
        sql.append(" varchar(20),");
        sql.append("duration");
        sql.append(" Long,");
        sql.append("size");
        sql.append(" varchar(20),");
        sql.append("fileType");
        sql.append(" integer,");
        sql.append("mode");
        sql.append(" integer,");
        sql.append("state");
        sql.append(" integer)");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
