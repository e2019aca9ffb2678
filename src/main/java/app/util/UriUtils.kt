/*
 * buildQuery runs the action on a new QueryBuilder and returns its string without the last '&'.
 * parseQuery splits a query into pairs in order and never URL-decodes them.
 */
package app.util

/**
 * Builds a query string with a [QueryBuilder].
 */
fun buildQuery(builderAction: QueryBuilder.() -> Unit): String {
    return QueryBuilder().also(builderAction).toString()
}

/**
 * Parses the query string to a list of key-value pair.
 */
fun parseQuery(query: String): List<Pair<String, String>> {
    // Leading whitespace and any number of '?' are removed, so " ??a=1" parses like "a=1".
    val queryString = query.trimStart { it.isWhitespace() || it == '?' }
    val result = ArrayList<Pair<String, String>>()
    var start = 0
    while (true) {
        val equalIndex = queryString.indexOf('=', start)
        val bareEnd = queryString.indexOf('&', start)
        // A key with no '=' before the next '&' gets "": "a&b=1" gives (a,"") and (b,"1").
        if (bareEnd in 0 until equalIndex) {
            result.add(queryString.substring(start, bareEnd) to "")
            start = bareEnd + 1
            continue
        }
        // Text after the last '=' that has no '=' of its own is dropped: "a=1&b" gives only
        // (a,"1"), and "a&b" gives an empty list.
        if (equalIndex < 0) {
            return result
        }
        val key = queryString.substring(start, equalIndex)
        val valueStart = equalIndex + 1
        val ampersandIndex = queryString.indexOf('&', valueStart)
        if (ampersandIndex < 0) {
            result.add(key to queryString.substring(valueStart))
            return result
        }
        result.add(key to queryString.substring(valueStart, ampersandIndex))
        start = ampersandIndex + 1
    }
}
