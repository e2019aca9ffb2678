/*
 * Adapts the platform SQLiteProgram to the androidx SupportSQLiteProgram interface by passing each
 * bind call, clearBindings and close straight to the wrapped program. It is open so that statement
 * wrappers can reuse these bindings.
 */
package app.sqlite

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram

open class SqliteProgramWrapper(private val delegate: SQLiteProgram) : SupportSQLiteProgram {
    /**
     * Indices are 1-based, as in SQLite's own parameter binding.
     */
    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }

    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun clearBindings() {
        delegate.clearBindings()
    }

    override fun close() {
        delegate.close()
    }
}
