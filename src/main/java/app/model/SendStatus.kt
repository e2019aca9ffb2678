package app.model

/** Where a message the user sent stands: on its way, on the server, or failed. */
enum class SendStatus {
    SENDING,
    SUCCESS,
    ERROR,
}
