/*
 * Lets a platform SQLiteStatement serve as an androidx SupportSQLiteStatement. Binding comes from
 * the parent wrapper, and each execute and simple-query call is forwarded to the same statement.
 */
package app.sqlite

import android.database.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class SqliteStatementWrapper(private val delegate: SQLiteStatement) : SqliteProgramWrapper(delegate),
    SupportSQLiteStatement {


    override fun simpleQueryForString(): String? = delegate.simpleQueryForString()


    override fun execute() {
        delegate.execute()
    }

    override fun executeInsert(): Long = delegate.executeInsert()

    override fun executeUpdateDelete(): Int = delegate.executeUpdateDelete()


    override fun simpleQueryForLong(): Long = delegate.simpleQueryForLong()

}
