// STAND-IN for the player SDK's core: the API stage a play-info source is read for.
package com.naver.prismplayer

class D_2 {
    enum class b_2 { RELEASE, DEVELOPMENT }
}
