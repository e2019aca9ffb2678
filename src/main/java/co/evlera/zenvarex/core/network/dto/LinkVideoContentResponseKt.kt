/*
 * Maps the linked video payload to LinkVideoContent; missing strings become empty and missing
 * dimensions become zero.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.LinkVideoContent

fun LinkVideoContentResponse.toDomain() = LinkVideoContent(
    url = url ?: "",
    type = type ?: "",
    height = height ?: 0,
    width = width ?: 0
)
