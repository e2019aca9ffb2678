/*
 * Supplies the QoE folder inside the app's cache directory and creates it when missing; QoeSender
 * uses it lazily.
 */
package com.naver.prismplayer.analytics.qoe

import ui.Player2
import java.io.File

internal object CacheDirProvider : () -> File {
    override fun invoke(): File {
        return File(
            Player2.Instance.get().application.cacheDir,
            "prismplayer_qoe"
        ).apply {
            if (!this.exists()) {
                this.mkdir()
            }
        }
    }
}
