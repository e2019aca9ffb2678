/*
 * Creates and versions the local SQLite database that stores log rows in an events table, with an
 * index on creation time.
 */
package app.cyvevik.logging

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import nelo.internal.InternalLog
import nelo.internal.InternalLogConfig

class NeloDbHelper(
    context: Context?
) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        private const val DATABASE_NAME = "nelologdata"
        private const val DATABASE_VERSION = 1
        /**
         * Each row holds a log's text data, its target url, an integer log type, an integer upload
         * mark and a creation time; _id is assigned automatically.
         */
        private const val CREATE_TABLE_SQL = "CREATE TABLE " + "events" + " (" +
            "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "data" + " TEXT NOT NULL, " +
            "url" + " TEXT NOT NULL, " +
            "log_type" + " INTEGER NOT NULL, " +
            "upload_mark" + " INTEGER NOT NULL, " +
            "created_at" + " INTEGER NOT NULL" +
            ");"

        /**
         * Supports queries that filter or order rows by created_at.
         */
        private const val CREATE_INDEX_SQL = "CREATE INDEX IF NOT EXISTS time_idx ON events (created_at);"
    }

    override fun onCreate(db: SQLiteDatabase) {
        InternalLog.info(InternalLogConfig.logger, "Creating a new Nelo DB");
        db.execSQL(CREATE_TABLE_SQL);
        db.execSQL(CREATE_INDEX_SQL);
    }

    /**
     * Drops the table and creates it again, so any rows still stored are lost; this runs only when
     * DATABASE_VERSION is raised above the version already on disk.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        InternalLog.info(InternalLogConfig.logger, "Upgrading");
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL(CREATE_TABLE_SQL);
        db.execSQL(CREATE_INDEX_SQL);
    }
}
