/*
 * Converts UByte values to and from plain numbers, with null handled separately in each direction.
 */
package com.naver.prismplayer.api

import Zf.z_2
import fg.a_2
import fg.d_2
import java.io.IOException

class UByteSerializer : z_2<UByte>() {
    @Throws(IOException::class)
    override fun read(input: a_2): UByte? {
        // toUByte wraps instead of checking range, so 300 reads as 44.
        return if (input.m()) input.t().toUByte() else null
    }

    @Throws(IOException::class)
    override fun write(out: d_2, value: UByte?) {
        when (value) {
            null -> out.r()
            else -> out.G(value.toShort())
        }
    }
}
