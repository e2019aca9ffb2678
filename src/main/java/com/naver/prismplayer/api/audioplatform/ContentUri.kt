package com.naver.prismplayer.api.audioplatform

/** A content address of the audio platform's response (`AudioDrm.license`, `AudioInfo.hlsManifest`); no file reads its members. */
class ContentUri
