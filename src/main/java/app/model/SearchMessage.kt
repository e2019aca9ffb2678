package app.model

/** A message that a search found: its id and its cursor index in the channel. */
data class SearchMessage(
    val messageId: Long,
    val index: Long,
)
