/*
 * Provides helpers over an XmlPullParser. The is* checks read the current event and never advance,
 * while readTextUntil and skipSubTree do advance. isStartTagLocalNamed and findAttribute compare
 * names after removing everything up to the first ':', and the other name checks compare full
 * names.
 */
package app.util

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object XmlParsers {

    /**
     * "ns:tag" becomes "tag"; only the first colon counts, so "a:b:c" becomes "b:c".
     */
    private fun stripPrefix(s: String): String {
        val index = s.indexOf(':')
        if (index == -1) {
            return s
        }
        return s.substring(index + 1)
    }

    @Throws(XmlPullParserException::class)
    fun isStartTag(xpp: XmlPullParser): Boolean {
        return xpp.eventType == XmlPullParser.START_TAG
    }

    @Throws(XmlPullParserException::class)
    fun isStartTagNamed(xpp: XmlPullParser, name: String): Boolean {
        return isStartTag(xpp) && xpp.name == name
    }

    @Throws(XmlPullParserException::class)
    fun isStartTagLocalNamed(xpp: XmlPullParser, name: String): Boolean {
        return isStartTag(xpp) && stripPrefix(xpp.name) == name
    }

    @Throws(XmlPullParserException::class)
    fun isEndTag(xpp: XmlPullParser): Boolean {
        return xpp.eventType == XmlPullParser.END_TAG
    }

    @Throws(XmlPullParserException::class)
    fun isEndTagNamed(xpp: XmlPullParser, name: String): Boolean {
        return isEndTag(xpp) && xpp.name == name
    }

    /**
     * Returns the value of the first attribute whose unprefixed name matches, or null when none
     * does.
     */
    fun findAttribute(xpp: XmlPullParser, attributeName: String): String? {
        for (i in 0 until xpp.attributeCount) {
            if (stripPrefix(xpp.getAttributeName(i)) == attributeName) {
                return xpp.getAttributeValue(i)
            }
        }
        return null
    }

    @Throws(XmlPullParserException::class, IOException::class)
    fun readTextUntil(xpp: XmlPullParser, endTagName: String): String? {
        var text: String? = ""
        do {
            xpp.next()
            if (xpp.eventType == XmlPullParser.TEXT) {
                text = xpp.text
            } else {
                skipSubTree(xpp)
            }
        } while (!isEndTagNamed(xpp, endTagName))
        return text
    }

    @Throws(XmlPullParserException::class, IOException::class)
    fun skipSubTree(parser: XmlPullParser) {
        // Any event other than START_TAG is left alone and the parser does not move.
        if (parser.eventType != XmlPullParser.START_TAG) return

        // level counts open elements; the loop ends on the matching END_TAG, with the parser
        // positioned on it.
        var level = 1
        while (level != 0) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> level++
                XmlPullParser.END_TAG -> level--
            }
        }
    }
}
