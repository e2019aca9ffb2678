/*
 * Formats a codec profile/level pair as hexadecimal text, e.g. profile 8 and level 256 give
 * "profile: 0x8, level: 0x100".
 */
package ui

import android.media.MediaCodecInfo

class CodecProfileLevelFormatter : (MediaCodecInfo.CodecProfileLevel) -> CharSequence {

    companion object {
        val instance = CodecProfileLevelFormatter()
    }

    override fun invoke(profileLevel: MediaCodecInfo.CodecProfileLevel): CharSequence {
        return "profile: 0x${profileLevel.profile.toString(16)}, level: 0x${profileLevel.level.toString(16)}"
    }
}
