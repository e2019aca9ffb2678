// STAND-IN for the player SDK's core: how its files turn strings into addresses.
package app.util

import android.net.Uri

/** The address, or Uri.EMPTY for a null or empty string. */
fun String?.toUri(): Uri = if (isNullOrEmpty()) Uri.EMPTY else Uri.parse(this)

fun parseUri(value: String): Uri = value.toUri()

/** The trimmed address, or null when it is blank. */
fun normalizeUrl(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }
