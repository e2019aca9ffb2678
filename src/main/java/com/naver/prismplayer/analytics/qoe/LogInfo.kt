/*
 * Holds one QoE measurement's order, its absolute log start and end times, and its relative media
 * start and end times, mapped by Gson to short JSON keys; print hands each field to printObject
 * for output.
 */
package com.naver.prismplayer.analytics.qoe

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Qoe 측정시간 정보
 */
data class LogInfo(
    @SerializedName("lo")
    @Expose
    var logOrder: Int,

    @SerializedName("lst")
    @Expose
    /** 절대 시간 */
    var logStartTime: Long,

    @SerializedName("let")
    @Expose
    /** 절대 시간 */
    var logEndTime: Long,

    @SerializedName("mlo")
    @Expose
    /** 미디어 측정 순서 */
    var mediaLogOrder: Int?,

    @SerializedName("mst")
    @Expose
    /** 상대 시간 */
    var mediaStartTime: Long,

    @SerializedName("met")
    @Expose
    /** 상대 시간 */
    var mediaEndTime: Long
) {

     /**
      * verbose is passed through to printObject unchanged.
      */
     fun print(verbose: Boolean = false) {
        printObject("LogInfo", verbose) {
            print("logOrder: $logOrder")
            // Only the two absolute log times go through toTimeString; the relative media times
            // print as raw numbers.
            print("logStartTime: ${toTimeString(logStartTime)}")
            print("logEndTime: ${toTimeString(logEndTime)}")
            // mediaLogOrder is nullable, so this line prints "null" when it is unset.
            print("mediaLogOrder: $mediaLogOrder")
            print("mediaStartTime: $mediaStartTime")
            print("mediaEndTime: $mediaEndTime")
        }
    }
}
