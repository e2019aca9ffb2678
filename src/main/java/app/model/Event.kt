/*
 * Holds one calendar event as an immutable value, with per-language translations of summary and
 * description kept as string maps beside the originals.
 */
package app.model

import java.util.Date

/**
 * Equality and hashCode cover all 18 properties, so two copies with the same eventId but different
 * commentCount or notified values compare unequal.
 */
data class Event(val eventId: Long,
                 val name: String,
                 val privilege: String,
                 val calendarId: Long,
                 val createdAt: Date?,
                 val updatedAt: Date?,
                 val ownerId: String,
                 val summary: String,
                 val translatedSummary: Map<String, String>,
                 val description: String,
                 val translatedDescription: Map<String, String>,
                 val startAt: Date,
                 val endAt: Date?,
                 val status: EventStatus,
                 val nickname: String,
                 val photoUrl: String,
                 val commentCount: Int,
                 val notified: Boolean){

    /**
     * startAt is required, while createdAt, updatedAt and endAt may be null and print as null
     * here.
     */
    override fun toString(): String {
        return "Event(eventId=$eventId, name=$name, privilege=$privilege, calendarId=$calendarId, createdAt=$createdAt, updatedAt=$updatedAt, ownerId=$ownerId, summary=$summary, translatedSummary=$translatedSummary, description=$description, translatedDescription=$translatedDescription, startAt=$startAt, endAt=$endAt, status=$status, nickname=$nickname, photoUrl=$photoUrl, commentCount=$commentCount, notified=$notified)"
    }
}
