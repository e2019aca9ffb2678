/*
 * Frame under the PRIV id that keeps an owner string and its raw bytes, and exposes those bytes as
 * both data and payload.
 */
package app.metadata

import app.common.describeBytes

open class PrivFrame(val owner: String, data: ByteArray) : Frame(ID) {
    override fun toString(): String = "PRIV:`${owner}`, ${data.describeBytes()}"

    companion object {
        const val ID = "PRIV"
    }

    override val data= data
    override val payload: Any = data
}
