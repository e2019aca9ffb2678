package app.util

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Runs build on a new XmlPointer over this parser, then returns its findMissingPath result.
 */
@Throws(IOException::class, XmlPullParserException::class)
inline fun XmlPullParser.parseWithPointer(build: XmlPointer.() -> Unit): Throwable? {
    return XmlPointer(this).apply(build).findMissingPath()
}
