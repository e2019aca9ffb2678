package app.model

/** An event's state at the server: [PUBLISHED] once it is out, [CREATED] before (or once withdrawn). */
enum class EventStatus(val value: String) {
    CREATED("CREATED"),
    PUBLISHED("PUBLISHED"),
}
