/*
 * Converts UInt values to and from plain numbers, with null handled separately.
 */
package com.naver.prismplayer.api

import Zf.z_2
import fg.a_2
import fg.d_2
import java.io.IOException

class UIntSerializer : z_2<UInt>() {
    @Throws(IOException::class)
    override fun read(input: a_2): UInt? {
        return if (input.m()) input.u().toUInt() else null
    }

    @Throws(IOException::class)
    override fun write(out: d_2, value: UInt?) {
        when (value) {
            // Widening to Long keeps 4294967295u as 4294967295 instead of -1.
            null -> out.r()
            else -> out.E(value.toLong())
        }
    }
}
