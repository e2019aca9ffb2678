/*
 * Wraps another MediaLoader so that every Media it loads is then passed through resolve.
 */
package com.naver.prismplayer

import fk.K_2
import utils.ioToMain

class ResolvingLoader(val baseLoader: MediaLoader) : MediaLoader {
    override fun load(source: MediaSource, param: MediaLoader.LoadParam): K_2<Media> {
        return baseLoader.load(source, param).b0 {
            it.resolve()
        }.ioToMain()
    }
}
