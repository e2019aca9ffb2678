/*
 * Maps an advertising popup response to its domain model, with missing strings becoming empty.
 */
@file:JvmName("AdvertisingPopupResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.AdvertisingPopup as AdPopup

fun AdvertisingPopupResponse.toDomain(): AdPopup {
    return AdPopup(
        photoUrl = photoUrl ?: "",
        hyperLink = hyperLink ?: "",
    )
}
