// STAND-IN for the player SDK's core: the parameters of an audio-cloud request (their kinds
// implement it).
package com.naver.prismplayer.api.audioplatform

interface AudioCloudParams
