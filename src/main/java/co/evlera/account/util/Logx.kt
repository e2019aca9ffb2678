/*
 * Routes e, d and i to android.util.Log under one fixed tag, and drops them unless the shared
 * isShowLog switch is on. json reformats a JSON string with Gson pretty-printing, frames it with a
 * title and two fixed rows of repeated characters, and passes the result to x.
 */
package co.evlera.account.util

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import android.util.Log

object Logx {
    /**
     * Defaults to false, so nothing reaches Log until a caller sets it to true; it is a plain var
     * with no synchronization.
     */
    var isShowLog: Boolean = false

    fun e(throwable: Throwable?) {
        e(msg = "", throwable = throwable)
    }

    fun e(
        msg: String?,
        throwable: Throwable? = null,
    ) {
        if (!isShowLog) return
        Log.e("wev_account", msg, throwable)
    }

    fun d(msg: String?) {
        if (!isShowLog) return

        Log.d("wev_account", msg ?: "")
    }

    fun i(msg: String?) {
        if (!isShowLog) return
        Log.i("wev_account", msg ?: "")
    }

    fun json(
        msg: String?,
        jsonTitle: String = "JSON",
    ) {
        // A null message returns at once; a blank one skips parsing and goes straight to x.
        var _msg = msg ?: return
        try {
            if (_msg.isBlank()) {
                x(_msg)
                return
            }

            _msg =
                GsonBuilder().setPrettyPrinting().create().toJson(
                    JsonParser.parseString(_msg),
                )

            _msg = "$jsonTitle\n\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\n$_msg\n" +
                "\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af\u23af"

            x(_msg)
        } catch (e: Exception) {
            // On a parse failure _msg still holds the original text, because the pretty-printing
            // assignment never completed.
            x(_msg)
        }
    }

    fun x(msg: String?) {
    }

    fun xi(msg: String?) {
    }
}
