/*
 * Maps the linked image payload to LinkImageContent; missing dimensions become zero.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.LinkImageContent

fun LinkImageContentResponse.toDomain() = LinkImageContent(
    url = url ?: "",
    height = height ?: 0,
    width = width ?: 0
)
