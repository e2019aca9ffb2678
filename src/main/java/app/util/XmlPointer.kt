/*
 * Maps absolute tag paths such as "/root/item" to handlers registered by onPath. findMissingPath
 * then reads the parser to END_DOCUMENT in one pass. It keeps a stack of open tags and gives each
 * non-blank text to every handler whose path matches. Handlers must be registered first, and the
 * result is a returned exception, not a thrown one.
 */
package app.util

import java.io.IOException
import java.util.Stack
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class XmlPointer(private val parser: XmlPullParser) {

    private val handlers = mutableListOf<PathHandler>()

    @Throws(IOException::class, XmlPullParserException::class)
    fun findMissingPath(): Throwable? {
        val tags = Stack<String>()
        // The event current on entry is never handled, because next() runs before the when.
        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            parser.next()
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tags.push(parser.name)
                XmlPullParser.TEXT -> {
                    val value = parser.text
                    if (!value.isNullOrBlank()) {
                        // The stack joins bottom to top, so open tags [root, item] give
                        // "/root/item".
                        val path = tags.joinToString("/", prefix = "/")
                        handlers.filter { it.path == path }.forEach {
                            it.deliver(value)
                        }
                    }
                }
                XmlPullParser.END_TAG -> tags.pop()
            }
        }
        // The first required handler in registration order that got no text produces the error.
        handlers.firstOrNull { !it.optional && it.callCount == 0 }?.let { handler ->
            return IllegalStateException("Failed to find path `${handler.path}`")
        }
        return null
    }

    fun onPath(path: String, optional: Boolean = false, consumer: String.() -> Unit) {
        handlers.add(PathHandler(path, optional, consumer))
    }

    class PathHandler(
        val path: String,
        val optional: Boolean,
        val consumer: String.() -> Unit
    ) {

        /**
         * Counts deliveries; findMissingPath only checks whether this is zero.
         */
        var callCount = 0

        fun deliver(value: String) {
            callCount++
            consumer(value)
        }
    }
}
