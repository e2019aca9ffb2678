// STAND-IN for the player SDK's core: the status of a live broadcast.
package com.naver.prismplayer.live

enum class LiveStatus { UNKNOWN, BOOKED, STARTED, STOPPED, ENDED }
