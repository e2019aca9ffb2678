package app.util

/**
 * 2^10
 */
fun Int.kibibytesOf(): Long = this.toLong().kibibytesOf()

/**
 * 2^10
 */
fun Long.kibibytesOf(): Long = this shl 10

/**
 * 2^20
 */
fun Int.mebibytesOf(): Long = this.toLong().mebibytesOf()

/**
 * 2^20
 */
fun Long.mebibytesOf(): Long = this shl 20

/**
 * 2^30
 */
fun Int.gibibytesOf(): Long = this.toLong().gibibytesOf()

/**
 * 2^30
 */
fun Long.gibibytesOf(): Long = this shl 30
