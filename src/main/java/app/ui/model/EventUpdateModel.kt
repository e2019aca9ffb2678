/*
 * A batch of event changes keyed by Long ids: deletions, translations and new comment counts.
 */
package app.ui.model

data class EventUpdateModel(val deletedEvents: Set<Long>,
    val eventTranslateMap: Map<Long, String>,
    val updatedCommentCount: Map<Long, Int>
)
