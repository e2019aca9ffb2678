// STAND-IN for the player SDK's core: the API configuration of a media; the copy's files that
// build use only its stages.
package com.naver.prismplayer

class ApiConfig {
    enum class ApiStage { DEVELOPMENT, CANDIDATE, RELEASE }
}
