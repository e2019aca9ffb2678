/*
 * Parses GPOP configuration JSON into GpopOptions and routes URIs through Gpop.addPop. The string
 * overload of gpopOptionsOf wraps the text in a JSONObject and hands it to the JSONObject
 * overload. Both overloads log any failure under the "GPOP" tag and return null instead of
 * throwing. CRIMINALS is the built-in list that every GpopOptions copies before it appends the
 * screen recorders named by the server.
 */
package com.naver.prismplayer.api

import android.net.Uri
import app.logging.nelo2.Logger
import app.util.getJsonObject
import app.util.getLongAt
import app.util.getStringAt
import app.util.parseUri
import org.json.JSONObject

/**
 * Parses the string into a Uri, delegates to the Uri overload and turns the result back into a
 * string.
 */
internal fun String.addPop() =
    Gpop.addPop(parseUri(this)).toString()

internal fun Uri.addPop() =
    Gpop.addPop(this)

internal fun gpopOptionsOf(data: String): GpopOptions? =
    kotlin.runCatching {
        // Only a malformed JSON string reaches this catch, because the JSONObject overload already
        // catches and logs its own failures.
        gpopOptionsOf(JSONObject(data))
    }.onFailure {
        Logger.error("GPOP", "Failed to parse GPOP!", it)
    }.getOrNull()

internal fun gpopOptionsOf(json: JSONObject): GpopOptions? =
    kotlin.runCatching {
        // The !! throws when url or ssl is absent, and runCatching turns that into a logged null,
        // so these two fields are required; the fallback fields and buildDate may be null.
        val url = json.getStringAt("/connection/apis/url")!!
        val ssl = json.getStringAt("/connection/apis/ssl")!!
        val fallbackUrl = json.getStringAt("/connection/apis/fallback/url")
        val fallbackSsl = json.getStringAt("/connection/apis/fallback/ssl")
        val buildDate = json.getLongAt("/buildDate")
        // Options are only created when the v1 section is present
        json.getJsonObject("/optional/1")?.let { OptionsV1.parse(it) }?.let {
            GpopOptions(
                url,
                ssl,
                fallbackUrl,
                fallbackSsl,
                it,
                buildDate ?: -1L)
        }
    }.onFailure {
        Logger.error("GPOP", "Failed to parse GPOP!", it)
    }.getOrNull()

/**
 * Each entry pairs a package name with a category string; every GpopOptions instance copies this
 * entire list, so an edit here changes all parsed options.
 */
internal val CRIMINALS = listOf(
    Criminal("com.nll.screenrecorder", "screen_recorder"),
    Criminal("uk.org.invisibility.recordable", "screen_recorder"),
    Criminal("com.hecorat.screenrecorder", "screen_recorder"),
    Criminal("com.rivulus.screenrecording", "screen_recorder"),
    Criminal("com.blogspot.byterevapps.lollipopscreenrecorder", "screen_recorder"),
    Criminal("com.rsupport.mvagent", "screen_recorder"),
    Criminal("com.spectrl.rec", "screen_recorder"),
    Criminal("com.drivergenius.screenrecorder", "screen_recorder"),
    Criminal("us.screen.record", "screen_recorder"),
    Criminal("com.iscreenrecorder", "screen_recorder"),
    Criminal("com.nll.screenrecorder", "screen_recorder"),
    Criminal("com.mobzapp.recme", "screen_recorder"),
    Criminal("com.vj.screenrecord.easy", "screen_recorder"),
    Criminal("com.fantasticdroid.videoscreenrecorder", "screen_recorder"),
    Criminal("com.youshixiu.rectools", "screen_recorder"),
    Criminal("us.lollipop.screen.grabber", "screen_recorder"),
    Criminal("us.capturevideo.screenrecorder", "screen_recorder"),
    Criminal("com.devmobile.ScreenRecorderVideoForMobile", "screen_recorder"),
    Criminal("com.ayce", "screen_recorder"),
    Criminal("com.ayce.minecast", "screen_recorder"),
    Criminal("com.selfieu.screenrecordervideoformobile", "screen_recorder"),
    Criminal("tv.shou.android", "screen_recorder"),
    Criminal("com.kerby.screencast", "screen_recorder"),
    Criminal("app.akexorcist.screenrecorder", "screen_recorder"),
    Criminal("com.vyda.stream", "screen_recorder"),
    Criminal("com.makeez.oneshot", "screen_recorder"),
    Criminal("com.ms.screencast", "screen_recorder"),
    Criminal("com.ahranta.android.scrd.m", "screen_recorder"),
    Criminal("com.mobilescreen.recorder", "screen_recorder"),
    Criminal("com.rsupport.mobizen.cn", "screen_recorder"),
    Criminal("com.rsupport.mobizen.sec", "screen_recorder"),
    Criminal("com.rsupport.mvagent", "screen_recorder"),
    Criminal("com.bmwgroup.connected.bmw", "audio_focus", 1143L),
    Criminal("org.android.kunulee.podsmaster", "media_button")
)
