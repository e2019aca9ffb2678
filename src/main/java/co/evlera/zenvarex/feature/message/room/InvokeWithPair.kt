/*
 * Pairs a string with its system flag, as string to isSystem.
 */
package co.evlera.zenvarex.feature.message.room

internal suspend fun String.toPair(isSystem: Boolean) =
    this to isSystem
