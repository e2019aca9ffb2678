/*
 * Detail card data in which every field has a default, so an empty card needs no arguments.
 */
package app.ui.model

import java.util.Calendar

data class EventDetailCardUiModel(
    val artistName: String = "",
    val eventId: Long = 0L,
    val calendarId: Long = 0L,
    val ownerId: String = "",
    val eventName: String = "",
    val eventNameTranslated: String = "",
    val startTime: Long = Calendar.getInstance().timeInMillis,
    val endTime: Long? = null,
    val eventDesc: String = "",
    val eventDescTranslated: String = "",
    val isEndSameDay: Boolean = false
) {
    companion object {
        /**
         * The startTime default is read when an instance is built, so EMPTY holds the clock time
         * at which this companion first loads, not zero.
         */
        val EMPTY = EventDetailCardUiModel()
    }
}
