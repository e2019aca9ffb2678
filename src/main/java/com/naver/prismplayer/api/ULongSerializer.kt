/*
 * Converts ULong values to and from numbers, with null handled separately.
 */
package com.naver.prismplayer.api

import Zf.z_2
import fg.a_2
import fg.d_2
import java.io.IOException
import java.math.BigInteger

class ULongSerializer : z_2<ULong>() {
    @Throws(IOException::class)
    override fun read(input: a_2): ULong? {
        return if (input.m()) input.A().toULong() else null
    }

    @Throws(IOException::class)
    override fun write(out: d_2, value: ULong?) {
        when (value) {
            null -> out.r()
            else -> out.G(BigInteger(value.toString()))
        }
    }
}
