/*
 * Exposes a log buffer through a ContentProvider. The events URI maps to rows of an SQLite events
 * table, and the events_cache_size, install_id, project_version and suspicious_anr URIs each map
 * to one setting. Those settings live in a persistent cache object, in files written through
 * CipherStore, or in shared preferences. attachInfo and onCreate must run first: they register the
 * URIs under the package-name authority and create the database helper. Every CRUD entry point
 * checks dbWritable first. The first SQLiteException while opening the writable database clears
 * that flag, after which inserts, queries, updates and deletes all return early.
 */
package com.naver.nelo.sdk.android.buffer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.text.TextUtils
import nelo.core.AppContextProvider
import nelo.internal.InternalLog
import persistent.PersistentCacheManager
import persistent.PersistentCacheSize
import app.cyvevik.logging.CipherStore
import app.cyvevik.logging.NeloDbHelper
import nelo.internal.InternalLogConfig
import app.logging.util.UuidUtils
import java.util.UUID

class NeloDataContentProvider : ContentProvider() {
    /**
     * Filled in onCreate. Until then every URI matches NO_MATCH, which insert and query send to
     * the settings path, where no branch handles it.
     */
    var uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    /**
     * Stays null if onCreate had no context; each dbHelper!! access then throws a
     * NullPointerException, which the surrounding catch logs.
     */
    var dbHelper: NeloDbHelper? = null
    /**
     * Assigned at the end of onCreate; if that failed, reading it throws
     * UninitializedPropertyAccessException, which the catch blocks in insert and query log.
     */
    lateinit var persistentCacheSize: PersistentCacheSize
    /**
     * Starts true, and nothing in this class sets it back after a failed open, so one
     * SQLiteException disables this provider instance from then on.
     */
    var dbWritable = true

    /**
     * Match codes returned by uriMatcher. The settings methods also lock on the boxed code, so a
     * read and a write of the same setting do not interleave.
     */
    companion object {
        const val CODE_EVENTS = 1
        const val CODE_EVENTS_CACHE_SIZE = 2
        const val CODE_INSTALL_ID = 3
        const val CODE_PROJECT_VERSION = 4
        const val CODE_SUSPICIOUS_ANR = 5
    }

    /**
     * Runs before onCreate, so AppContextProvider holds the context before any URI is registered;
     * a null context throws here.
     */
    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        super.attachInfo(context, info)
        AppContextProvider.init(context!!)
    }

    /**
     * No MIME type is reported for any URI.
     */
    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * Wraps the per-row insert calls in one transaction so the rows commit together. insert
     * catches its own errors and skips rows that lack required keys, so such rows do not abort the
     * batch. The returned count is values.size, not the number of rows written.
     */
    override fun bulkInsert(uri: Uri, values: Array<out ContentValues>): Int {
        if (!dbWritable) {
            InternalLog.warn(InternalLogConfig.logger, "bulkInsert: The current DB is not writable! ")
            return 0
        }

        var db: SQLiteDatabase? = null
        var total = 0
        try {
            // An SQLiteException while opening clears dbWritable and returns 0 before any
            // transaction starts, so db is still null and the finally block has nothing to end.
            db = try {
                dbHelper!!.writableDatabase
            } catch (e: SQLiteException) {
                dbWritable = false
                InternalLog.warn(
                    InternalLogConfig.logger,
                    "db for bulk insert turn not writable",
                    e
                )
                return 0
            }
            db.beginTransaction()
            total = values.size
            for (value in values) {
                insert(uri, value)
            }
            // Marks the transaction for commit. endTransaction in finally then commits it, or
            // rolls it back if an exception skipped this line.
            db.setTransactionSuccessful()
            return total
        } catch (e: Exception) {
            InternalLog.warn(InternalLogConfig.logger, "db bulk insert error", e)
        } finally {
            db?.endTransaction()
        }
        return total
    }


    /**
     * Writes the one setting chosen by the match code; codes without a branch, including NO_MATCH,
     * are ignored. Each branch reads its value from a fixed ContentValues key.
     */
    fun storeSetting(code: Int, uri: Uri, values: ContentValues) {
        when (code) {
            // Updates the shared PersistentCacheSize object, which the events_cache_size query
            // reads back.
            CODE_EVENTS_CACHE_SIZE -> synchronized(CODE_EVENTS_CACHE_SIZE as Any) {
                val cacheSize = values.getAsLong("events_cache_size")
                persistentCacheSize.size = cacheSize
            }
            // Saves install_id to the same file that the install_id query reads first.
            CODE_INSTALL_ID -> synchronized(CODE_INSTALL_ID as Any) {
                val installId = values.getAsString("install_id")
                val installIdFile = InternalLogConfig.installIdFile(context!!)
                CipherStore.saveValueToFile(installId, installIdFile)
            }
            // The version file is keyed by the Base64 of project_token, so each token keeps its
            // own version. To read it back, a query must pass the same token as its selection.
            CODE_PROJECT_VERSION -> synchronized(CODE_PROJECT_VERSION as Any) {
                val version = values.getAsString("project_version")
                val projectToken = values.getAsString("project_token")

                CipherStore.saveValueToFile(
                    version,
                    InternalLogConfig.projectVersionFile(
                        context!!,
                        CipherStore.encodeBase64Utf8(projectToken)
                    )
                )
            }
            CODE_SUSPICIOUS_ANR -> synchronized(CODE_SUSPICIOUS_ANR as Any) {
                val suspicious = values.getAsString("suspicious_anr")
                // commit writes synchronously, so a query right after this insert sees the new
                // value.
                context!!.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putString("suspicious_anr", suspicious)
                    .commit()
            }
        }
    }

    /**
     * Builds a one-row cursor whose single column is named after the setting. An unmatched code
     * yields a null column name and a null value.
     */
    fun querySetting(code: Int, selection: String?): Cursor {
        val cursorKey: String?
        val cursorValue: Any?
        when (code) {
            CODE_EVENTS_CACHE_SIZE -> synchronized(CODE_EVENTS_CACHE_SIZE as Any) {
                cursorValue = persistentCacheSize.size
                cursorKey = "events_cache_size"
            }
            CODE_SUSPICIOUS_ANR -> synchronized(CODE_SUSPICIOUS_ANR as Any) {
                // Null when there is no context or nothing has been stored yet.
                cursorValue = context?.getSharedPreferences("Nelo_prefs", Context.MODE_PRIVATE)
                    ?.getString("suspicious_anr", null)
                cursorKey = "suspicious_anr"
            }
            CODE_PROJECT_VERSION -> synchronized(CODE_PROJECT_VERSION as Any) {
                // Here selection carries the raw project token and must not be null; the same
                // Base64 encoding used in storeSetting locates the file. NoSavedVersion is given
                // as the default when nothing was saved.
                val versionFile = context?.let {
                    InternalLogConfig.projectVersionFile(
                        it,
                        CipherStore.encodeBase64Utf8(selection!!)
                    )
                }
                cursorValue = CipherStore.readFileOrDefault(versionFile, "NoSavedVersion")
                cursorKey = "project_version"
            }
            CODE_INSTALL_ID -> synchronized(CODE_INSTALL_ID as Any) {
                val ctx = context
                // The install id is created lazily on the first query. An existing file is read
                // back, with "-" as the default; otherwise a random UUID is formatted, flagged as
                // newly created, saved for later queries and returned.
                val installId = if (InternalLogConfig.installIdFile(ctx!!).exists()) {
                    CipherStore.readFileOrDefault(InternalLogConfig.installIdFile(ctx), "-")

                } else {
                    AppContextProvider.markInstallIdCreated(true)
                    val newInstallId = UuidUtils.format(UUID.randomUUID(), "-")
                    // An empty id is not saved, but it is still returned to this caller.
                    if (!TextUtils.isEmpty(newInstallId)) {
                        CipherStore.saveValueToFile(
                            newInstallId,
                            InternalLogConfig.installIdFile(ctx)
                        )
                    }

                    newInstallId
                }

                cursorValue = installId
                cursorKey = "install_id"
            }
            else -> {
                cursorKey = null
                cursorValue = null
            }
        }

        val cursor = MatrixCursor(arrayOf(cursorKey))
        cursor.addRow(arrayOf(cursorValue))

        return cursor
    }

    /**
     * Sends the events URI to an SQLite insert and every other code to storeSetting. Returns the
     * URI with the new row id appended when an event row is inserted, and the unchanged URI in all
     * other cases, including setting writes and rejected rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        if (!dbWritable) {
            InternalLog.warn(InternalLogConfig.logger, "insert: The current DB is not writable! ")
            return uri
        }
        try {
            // Empty values are rejected before URI matching, so setting URIs also need at least
            // one entry.
            if (null == values || values.size() == 0) {
                InternalLog.warn(InternalLogConfig.logger, "insert: ContentValues error!")
                return uri
            }
            val code = uriMatcher.match(uri)
            if (CODE_EVENTS == code) {
                val db: SQLiteDatabase = try {
                    dbHelper!!.writableDatabase
                } catch (e: SQLiteException) {
                    dbWritable = false
                    InternalLog.warn(
                        InternalLogConfig.logger,
                        "db for insert turn not writable",
                        e
                    )
                    return uri
                }
                // An event row must carry all five keys; otherwise it is refused rather than
                // inserted with defaults.
                if (values.containsKey("data") && values.containsKey("upload_mark")
                    && values.containsKey("created_at") && values.containsKey("url")
                    && values.containsKey("log_type")
                ) {
                    // SQLiteDatabase.insert returns -1 on failure, which then becomes the id
                    // appended to the returned URI.
                    val id = db.insert("events", "_id", values)
                    return ContentUris.withAppendedId(uri, id)
                } else {
                    InternalLog.warn(
                        InternalLogConfig.logger,
                        "insert: ContentValues missing necessary key! "
                    )
                    return uri
                }

            } else {
                storeSetting(code, uri, values)
                return uri
            }

        } catch (e: Exception) {
            InternalLog.warn(InternalLogConfig.logger, "db insert error", e)
        }
        return uri
    }

    /**
     * Registers the five paths under packageName + ".NeloDataContentProvider", creates the
     * database helper and initializes the persistent cache. It returns true even when setup
     * throws, leaving whatever state was set before the error.
     */
    override fun onCreate(): Boolean {
        try {
            val ctx = context
            if (null != ctx) {

                val authority: String = try {
                    ctx.applicationContext.packageName
                } catch (ignore: UnsupportedOperationException) {
                    "com.naver.nelo.sdk.android.test"
                } + ".NeloDataContentProvider"
                uriMatcher.addURI(authority, "events", CODE_EVENTS)
                uriMatcher.addURI(authority, "events_cache_size", CODE_EVENTS_CACHE_SIZE)
                uriMatcher.addURI(authority, "project_version", CODE_PROJECT_VERSION)
                uriMatcher.addURI(authority, "install_id", CODE_INSTALL_ID)
                uriMatcher.addURI(authority, "suspicious_anr", CODE_SUSPICIOUS_ANR)
                dbHelper = NeloDbHelper(ctx)
                PersistentCacheManager.init(ctx)
            }
            // Runs even without a context. The cast expects the logs_cache_size entry to be a
            // PersistentCacheSize; any failure is logged and leaves the lateinit unset.
            persistentCacheSize =
                PersistentCacheManager.get("logs_cache_size") as PersistentCacheSize
        } catch (e: Exception) {
            InternalLog.error(InternalLogConfig.logger, "NeloDataContentProvider, onCreate error", e)
        }
        return true
    }

    /**
     * Events queries go straight to the events table with the caller's projection, selection and
     * sort order, while other codes go to querySetting. Returns null when the database is disabled
     * or on any error.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {

        // Setting queries are blocked as well, even though they never touch the database.
        if (!dbWritable) {
            InternalLog.warn(InternalLogConfig.logger, "query: The current DB is not available! ")
            return null
        }
        try {
            val code = uriMatcher.match(uri)
            if (CODE_EVENTS == code) {
                val db: SQLiteDatabase = try {
                    dbHelper!!.writableDatabase
                } catch (e: SQLiteException) {
                    dbWritable = false
                    InternalLog.warn(InternalLogConfig.logger, "db for query turn not writable", e)
                    return null
                }
                return db.query(
                    "events", projection, selection,
                    selectionArgs, null, null, sortOrder
                )
            } else {
                return querySetting(code, selection)
            }
        } catch (e: Exception) {
            InternalLog.warn(InternalLogConfig.logger, "db query error", e)
        }
        return null
    }


    /**
     * Always updates the events table, whichever URI is given. Returns the number of affected
     * rows, or 0 when disabled or on any failure.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        if (!dbWritable) {
            InternalLog.warn(InternalLogConfig.logger, "update: The current DB is not writable! ")
            return 0
        }
        try {
            val db = try {
                dbHelper!!.writableDatabase
            } catch (e: SQLiteException) {
                dbWritable = false
                InternalLog.warn(InternalLogConfig.logger, "db for update turn not writable", e)
                return 0
            }
            return db.update("events", values, selection, selectionArgs)
        } catch (e: Exception) {
            InternalLog.warn(InternalLogConfig.logger, "db update error", e)
        }

        return 0
    }

    /**
     * Only the events URI deletes rows; setting URIs are never removed and return 0.
     */
    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {

        if (!dbWritable) {
            InternalLog.warn(InternalLogConfig.logger, "delete: The current DB is not writable! ")
            return 0
        }

        try {
            val code = uriMatcher.match(uri)
            if (CODE_EVENTS == code) {
                val db = try {
                    dbHelper!!.writableDatabase
                } catch (e: SQLiteException) {
                    dbWritable = false
                    InternalLog.warn(InternalLogConfig.logger, "db for delete turn not writable", e)
                    return 0
                }
                return db.delete("events", selection, selectionArgs)
            }

        } catch (e: Exception) {
            InternalLog.warn(InternalLogConfig.logger, "db delete error", e)
        }
        return 0
    }
}
