// STAND-IN for the player SDK's core: how its frames describe their bytes in logs.
package app.common

/** The size and the first bytes in hex, e.g. "4 bytes: 0a 1b 2c 3d". */
fun ByteArray.describeBytes(limit: Int = 16): String {
    val head = take(limit).joinToString(" ") { "%02x".format(it) }
    return "$size bytes: $head" + if (size > limit) " …" else ""
}
