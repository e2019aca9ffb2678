// STAND-IN for the player SDK's core: the optional features of a media load, named as the copy's
// files ask for them. They belong to the SDK's own playback engine, which is not in the tree.
package com.naver.prismplayer

enum class LoadOption { AUDIO_HW_DECODER, VIDEO_HW_DECODER }
