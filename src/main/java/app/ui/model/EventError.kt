package app.ui.model

/** What the event detail shows in place of the comments: nothing ([NONE]), a cancel notice, or an error. */
enum class EventError {
    NONE,
    CANCELED,
    ERROR,
}
