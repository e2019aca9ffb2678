/*
 * MediaSource built with path in both of its first two arguments, adding a secure key and a key
 * type that defaults to 0.
 */
package app.media

import com.naver.prismplayer.MediaSource

class SecureMediaSource(path: String, val secureKey: String, val keyType: Int = 0,
        name: String? = null
) : MediaSource(path, path, null, emptyMap(), name, null, null)
