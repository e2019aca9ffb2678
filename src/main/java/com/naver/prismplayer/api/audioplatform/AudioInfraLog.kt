package com.naver.prismplayer.api.audioplatform

/** The infra-log part of the audio platform's response (`AudioInfo.ail`); no file reads its members. */
class AudioInfraLog
