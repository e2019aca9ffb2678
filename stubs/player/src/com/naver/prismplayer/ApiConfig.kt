// STAND-IN for the player SDK's core: the API configuration of a media; the copy's files that
// build use only its stages (the app names the same stages by their R8 name, D_2.b_2).
package com.naver.prismplayer

class ApiConfig {
    enum class ApiStage { DEVELOPMENT, CANDIDATE, RELEASE }
}
