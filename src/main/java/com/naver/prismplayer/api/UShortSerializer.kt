/*
 * Converts UShort values to and from plain numbers, with null handled separately.
 */
package com.naver.prismplayer.api

import Zf.z_2
import fg.a_2
import fg.d_2
import java.io.IOException

class UShortSerializer : z_2<UShort>() {
    @Throws(IOException::class)
    override fun read(input: a_2): UShort? {
        // toUShort wraps rather than checking range, so 70000 reads as 4464.
        return if (input.m()) input.t().toUShort() else null
    }

    @Throws(IOException::class)
    override fun write(out: d_2, value: UShort?) {
        when (value) {
            null -> out.r()
            else -> out.G(value.toInt())
        }
    }
}
