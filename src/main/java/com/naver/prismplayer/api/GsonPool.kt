/*
 * Keeps a locked FIFO pool of e_2 instances and builds one only when the pool is empty; withGson
 * wraps obtain and recycle around a block.
 */
package com.naver.prismplayer.api

import Zf.e_2
import Zf.f_2
import android.net.Uri
import com.naver.prismplayer.api.serializer.EnumSerializer
import com.naver.prismplayer.api.serializer.UriSerializer
import com.naver.prismplayer.live.LiveStatus
import java.util.LinkedList

object GsonPool {
    private val LOCK = Any()
    private val POOL = LinkedList<e_2>()

    fun obtainGson(): e_2 {
        synchronized(LOCK) {
            // A new instance gets the same six type and serializer pairs through m; otherwise the
            // instance recycled longest ago is reused.
            return if (POOL.isEmpty()) f_2()
                .m(LiveStatus::class.java, EnumSerializer(LiveStatus::class.java))
                .m(Uri::class.java, UriSerializer())
                .m(UByte::class.java, UByteSerializer())
                .m(UShort::class.java, UShortSerializer())
                .m(UInt::class.java, UIntSerializer())
                .m(ULong::class.java, ULongSerializer())
                .e() else POOL.removeFirst()
        }
    }

    fun recycleGson(gson: e_2) {
        synchronized(LOCK) {
            POOL.add(gson)
        }
    }

    fun <R> withGson(block: (e_2) -> R): R {
        val gson = obtainGson()
        // An exception from block skips recycleGson, so that instance is not pooled again.
        val result = block(gson)
        recycleGson(gson)
        return result
    }
}
