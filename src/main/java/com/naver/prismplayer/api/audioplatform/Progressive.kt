package com.naver.prismplayer.api.audioplatform

/** The progressive stream part of the audio platform's response (`AudioInfo.progressive`); no file reads its members. */
class Progressive
