/*
 * Maps MIME strings, codec strings and URLs to MIME types and track categories. parseMimeType
 * splits a type into a lowercased type/subtype pair, and getType and getSubtype wrap it with null
 * handling. isVideo, isAudio and isText use Media3's track-type mapping, while isApplication
 * compares only the parsed base type. getMimeType passes a URL through getFileName, then tries the
 * extension in a lazily built case-insensitive table, then the Smooth Streaming manifest pattern,
 * then Android's MimeTypeMap. If none of these gives a type, it returns application/octet-stream.
 */
package app.util

import android.webkit.MimeTypeMap
import java.util.Locale
import java.util.TreeMap
import androidx.media3.common.C
import androidx.media3.common.MimeTypes as Media3MimeTypes

object MimeTypes {
    private val ISM_MANIFEST_PATTERN = Regex(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")
    /**
     * Allowed characters for a bare file name; any '/', '?', '#', space or other character outside
     * this set makes getFileName return null.
     */
    private val FILE_NAME_PATTERN = Regex("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+")

    const val BASE_TYPE_AUDIO = "audio"
    const val BASE_TYPE_VIDEO = "video"
    const val BASE_TYPE_TEXT = "text"
    const val BASE_TYPE_APPLICATION = "application"
    const val BASE_TYPE_IMAGE = "image"

    const val VIDEO_UNKNOWN = "$BASE_TYPE_VIDEO/x-unknown"
    const val VIDEO_VP8 = "video/x-vnd.on2.vp8"
    const val VIDEO_VP9 = "video/x-vnd.on2.vp9"
    const val VIDEO_AV01 = "video/av01"
    const val VIDEO_H264 = "video/avc"
    const val VIDEO_MP4 = "video/mp4"
    const val VIDEO_WEBM = "video/webm"
    const val VIDEO_H265 = "video/hevc"
    const val VIDEO_H263 = "video/3gpp"
    const val VIDEO_MPEG = "video/mpeg"
    const val VIDEO_WMV = "video/wvc1"
    const val VIDEO_MP2T = "video/mp2t"
    const val VIDEO_MP4V = "video/mp4v-es"
    const val VIDEO_MPEG2 = "video/mpeg2"
    const val VIDEO_DIVX = "video/divx"
    const val VIDEO_DOLBY_VISION = "video/dolby-vision"
    const val AUDIO_UNKNOWN = "$BASE_TYPE_AUDIO/x-unknown"
    const val AUDIO_AAC = "audio/mp4a-latm"
    const val AUDIO_MPEG = "audio/mpeg"
    const val AUDIO_MPEG_L1 = "audio/mpeg-L1"
    const val AUDIO_MPEG_L2 = "audio/mpeg-L2"
    const val AUDIO_AC3 = "audio/ac3"
    const val AUDIO_EC3 = "audio/eac3"
    const val AUDIO_EC3_JOC = "audio/eac3-joc"
    const val AUDIO_AC4 = "audio/ac4"
    const val AUDIO_TRUEHD = "audio/true-hd"
    const val AUDIO_DTS = "audio/vnd.dts"
    const val AUDIO_DTS_HD = "audio/vnd.dts.hd"
    const val AUDIO_DTS_EXPRESS = "audio/vnd.dts.hd;profile=lbr"
    const val AUDIO_MP4 = "audio/mp4"
    const val AUDIO_MP2T = "audio/mp2t"
    const val AUDIO_OPUS = "audio/opus"
    const val AUDIO_VORBIS = "audio/vorbis"
    const val AUDIO_FLAC = "audio/flac"
    const val AUDIO_ALAC = "audio/alac"
    const val AUDIO_WEBM = "audio/webm"
    const val AUDIO_RAW = "audio/raw"
    const val AUDIO_ALAW = "audio/g711-alaw"
    const val AUDIO_MLAW = "audio/g711-mlaw"
    const val AUDIO_MSGSM = "audio/gsm"
    const val AUDIO_3GPP = "audio/3gpp"
    const val AUDIO_AMR_WB = "audio/amr-wb"
    const val TEXT_VTT = "text/vtt"
    const val TEXT_SSA = "text/x-ssa"
    const val APPLICATION_ID3 = "application/id3"
    const val APPLICATION_MP4 = "application/mp4"
    const val APPLICATION_OCTET_STREAM = "application/octet-stream"
    const val APPLICATION_WEBM = "application/webm"
    const val APPLICATION_MPD = "application/dash+xml"
    const val APPLICATION_M3U8 = "application/x-mpegURL"
    const val APPLICATION_VND_APPLE_MPEGURL = "application/vnd.apple.mpegurl"
    const val APPLICATION_SS = "application/vnd.ms-sstr+xml"
    const val APPLICATION_CEA608 = "application/cea-608"
    const val APPLICATION_CEA708 = "application/cea-708"
    const val APPLICATION_X_SUBRIP = "application/x-subrip"
    const val APPLICATION_TTML = "application/ttml+xml"
    const val APPLICATION_TX3G = "application/x-quicktime-tx3g"
    const val APPLICATION_MP4VTT = "application/x-mp4-vtt"
    const val APPLICATION_MP4CEA608 = "application/x-mp4-cea-608"
    const val APPLICATION_RAWCC = "application/x-rawcc"
    const val APPLICATION_VOBSUB = "application/vobsub"
    const val APPLICATION_PGS = "application/pgs"
    const val APPLICATION_SCTE35 = "application/x-scte35"
    const val APPLICATION_CAMERA_MOTION = "application/x-camera-motion"
    const val APPLICATION_EMSG = "application/x-emsg"
    const val APPLICATION_DVBSUBS = "application/dvbsubs"
    const val APPLICATION_EXIF = "application/x-exif"
    const val APPLICATION_ICY = "application/x-icy"
    const val APPLICATION_ZIP = "application/zip"

    /**
     * Returns null both for a null input and for a string that parseMimeType rejects.
     */
    fun getType(mimeType: String?): String? {
        return mimeType?.let { parseMimeType(it)?.first }
    }

    fun getSubtype(mimeType: String?): String? {
        return mimeType?.let { parseMimeType(it)?.second }
    }

    /**
     * The answer comes from Media3's table, so a type Media3 does not recognise is not reported as
     * video even if it begins with "video/".
     */
    fun isVideo(mimeType: String): Boolean {
        return Media3MimeTypes.getTrackType(mimeType) == C.TRACK_TYPE_VIDEO
    }

    fun isAudio(mimeType: String): Boolean {
        return Media3MimeTypes.getTrackType(mimeType) == C.TRACK_TYPE_AUDIO
    }

    fun isText(mimeType: String): Boolean {
        return Media3MimeTypes.getTrackType(mimeType) == C.TRACK_TYPE_TEXT
    }

    /**
     * Checks only the base type, so a subtitle type such as application/x-subrip can satisfy both
     * isText and isApplication.
     */
    fun isApplication(mimeType: String): Boolean {
        return getType(mimeType) == BASE_TYPE_APPLICATION
    }

    fun parseMimeType(mimeType: String): Pair<String, String>? {
        // With limit 3, "a/b/c" splits into three parts and "video" into one, so both give null;
        // only exactly one '/' passes. "Video/MP4" becomes ("video", "mp4").
        return mimeType.split('/', limit = 3).takeIf { it.size == 2 }?.let {
            val type = it[0].lowercase(Locale.US)
            val subtype = it[1].lowercase(Locale.US)
            type to subtype
        }
    }

    fun getCodecMimeType(codec: String?): String? {
        return Media3MimeTypes.getMediaMimeType(codec)
    }

    fun getCodecName(codec: String?): String? {
        return Media3MimeTypes.getMediaMimeType(codec)
    }

    fun getMimeType(url: String): String {
        val fileName = getFileName(url) ?: return "application/octet-stream"
        val index = fileName.lastIndexOf('.')
        val extension = if (index >= 0) fileName.substring(index + 1) else null
        // Covers names with no dot, such as "manifest", and names ending in a dot, such as
        // "file.", where the extension is empty.
        if (extension.isNullOrEmpty()) {
            return if (ISM_MANIFEST_PATTERN.matches(url)) {
                "application/vnd.ms-sstr+xml"
            } else {
                "application/octet-stream"
            }
        }
        // The local table takes priority over the platform map. The manifest pattern is checked on
        // the full URL, so "a.isml" reaches it through the unknown extension "isml".
        return getExtensionMimeTypes()[extension] ?: if (ISM_MANIFEST_PATTERN.matches(url)) {
            "application/vnd.ms-sstr+xml"
        } else {
            // Any exception from the platform lookup, like a null result, falls back to
            // application/octet-stream.
            runCatching {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    ?: "application/octet-stream"
            }.getOrElse { "application/octet-stream" }
        }
    }
    /**
     * Uses the same split as getMimeType. It keeps the original case and returns "" for a name
     * ending in a dot.
     */
    fun getFileExtension(url: String): String? {
        val filename = getFileName(url) ?: return null
        val index = filename.lastIndexOf('.')
        return if (index >= 0) filename.substring(index + 1) else null
    }

    fun getFileName(url: String): String? {
        if (url.isEmpty()) {
            return null
        }
        // Only a '#' after position 0 is stripped. A leading '#' or '?' stays and then fails
        // FILE_NAME_PATTERN, so the result is null.
        var end = url.lastIndexOf('#')
        var startIndex = if (end > 0) url.substring(0, end) else url
        end = startIndex.lastIndexOf('?')
        // Remove the query part of the URL.
        if (end > 0) {
            startIndex = startIndex.substring(0, end)
        }
        // Get the part of the URL from the last '/' character.
        startIndex = startIndex.lastIndexOf('/').let {
            // With no '/', the whole remaining string is treated as the file name.
            if (it >= 0) startIndex.substring(it + 1) else startIndex
        }
        if (startIndex.isNotEmpty() && FILE_NAME_PATTERN.matches(startIndex)) {
            return startIndex
        }
        return null
    }

    /**
     * Built once, on first access. String.CASE_INSENSITIVE_ORDER lets "MP4" and "mp4" find the
     * same entry.
     */
    private val extTypes: Lazy<TreeMap<String, String>> = lazy {
        TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER).apply {
            put("bin", "application/octet-stream")
            put("m3u", "application/x-mpegURL")
            put("m3u8", "application/x-mpegURL")
            put("mpd", "application/dash+xml")
            put("mp4", VIDEO_MP4)
            put("vtt", TEXT_VTT)
            put("srt", APPLICATION_X_SUBRIP)
            put("sub", APPLICATION_DVBSUBS)
            put("webm", VIDEO_WEBM)
            put("h263", VIDEO_H263)
            put("h264", VIDEO_H264)
            put("h265", VIDEO_H265)
            put("hevc", VIDEO_H265)
            put("mpeg", VIDEO_MPEG)
            put("avi", VIDEO_MSVIDEO)
            put("aac", AUDIO_AAC)
            put("mp4a", AUDIO_MP4)
            put("dts", AUDIO_DTS)
            put("dtshd", AUDIO_DTS_HD)
            put("mpga",  AUDIO_MPEG)
            put("weba",  AUDIO_WEBM)
            put("zip",  APPLICATION_ZIP)
            put("ts",  VIDEO_MP2T)
        }
    }

    const val VIDEO_MSVIDEO: String = "video/x-msvideo"

    /**
     * Returns the shared mutable map itself, so entries a caller adds or removes change every
     * later getMimeType lookup.
     */
    fun getExtensionMimeTypes(): TreeMap<String, String> {
        return extTypes.value
    }

}
