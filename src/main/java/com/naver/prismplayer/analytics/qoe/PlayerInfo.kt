/*
 * Carries player details for QoE reports, each property under a short serialized key.
 * playerVersion and playerId default to values read from Player2 at construction, and print writes
 * the fields through printObject.
 */
package com.naver.prismplayer.analytics.qoe

import player.Player2
import serialization.Field
import serialization.Key

data class PlayerInfo(
    @Field @Key("ap") var autoPlay: Boolean,
    @Field @Key("ev") var engineVersion: String?,
    @Field @Key("pt") var playerType: String = "neon_and",
    @Field @Key("pv") var playerVersion: String = Player2.Instance.version(),
    @Field @Key("pid") var playerId: String? = Player2.Instance.current().playerId()
) {
    fun print(verbose: Boolean = false) {
        printObject("PlayerInfo", verbose) {
            print("autoPlay: $autoPlay")
            // A null engineVersion line is left out entirely, whereas a null playerId is still
            // printed.
            engineVersion?.run {
                print("engineVersion: $this")
            }
            print("playerType: $playerType")
            print("playerVersion: $playerVersion")
            print("playerId: $playerId")
        }
    }
}
