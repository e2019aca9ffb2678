/*
 * Converts an event list response into EventList, turning nulls into an empty list or zero.
 */
package co.evlera.zenvarex.core.network.dto

import app.model.EventList

fun EventListResponse.toDomain() = EventList(
    data = data?.map { it.toDomain() } ?: emptyList(),
    total = total ?: 0
)
