/*
 * Maps a perform action, replacing each absent field with 0, an empty string, or false for alert.
 */
@file:JvmName("PerformActionResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.PerformAction

internal fun PerformActionResponse.toDomain() = PerformAction(
    performActionId = performActionId ?: 0,
    name = name.orEmpty(),
    key = key.orEmpty(),
    alert = alert ?: false
)
