/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the ids of sessions, installs and logs.
 */
package app.logging.util

import java.util.UUID

object UuidUtils {
    /** The id's text with [separator] between its groups. */
    fun format(uuid: UUID, separator: String): String = uuid.toString().replace("-", separator)

    /** The same id for the same [seed], a different one for another. */
    fun generate(seed: String?): String = UUID.nameUUIDFromBytes(seed.orEmpty().toByteArray()).toString()
}
