/*
 * Builds a tag from a string: under one package prefix it keeps the first two dot parts plus
 * ".DEV", then replaces each character isAllowedChar rejects with '.'.
 */
package app.logging.nelo2

import android.content.Context
import app.util.isAllowedChar

fun String.sanitizeTag(context: Context): String {
    var src = this
    if (context.packageName.startsWith("com.naver.prismplayer.")) {
        // For example, "3.1.4" becomes "3.1.DEV".
        src = src.split('.').take(2).joinToString(".") + ".DEV"
    }
    val builder = StringBuilder()
    src.forEach {
        if (isAllowedChar(it)) {
            builder.append(it)
        } else {
            builder.append('.')
        }
    }
    return builder.toString()
}
