/*
 * Maps parent reply info, defaulting a missing parentId to 0 and a missing replyTo to empty.
 */
@file:JvmName("ParentInfoResponseKt")

package co.evlera.zenvarex.core.network.dto

import app.model.ParentInfo

internal fun ParentInfoResponse.toDomain() = ParentInfo(
    parentId = parentId ?: 0,
    replyTo = replyTo.orEmpty()
)
