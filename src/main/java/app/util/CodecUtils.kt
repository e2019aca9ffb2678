/*
 * Thin wrappers that hand codec-string lookups, MIME support checks and codec splitting to helpers
 * in other classes.
 */
package app.util

// 코덱 관련 유틸리티.

const val DVH_CODEC = "dvh"

fun indexOfCodec(codecs: String?, prefix: Int): Int = xh.k0_2.h0(codecs, Xi.h_2.g(prefix))

/**
 * Java callers may omit the trailing capability flags, which default to false; a non-null lookup
 * result means supported.
 */
@JvmOverloads
@Throws(Ph.J_2.c_2::class)
fun isSupportedMimeType(mimeType: String, isHdrCapable: Boolean = false, isDolbyVisionCapable: Boolean = false): Boolean =
    Ph.J_2.k(mimeType, isHdrCapable, isDolbyVisionCapable) != null

fun splitCodecs2(codecs: String?): Array<String> = xh.k0_2.k2(codecs)
