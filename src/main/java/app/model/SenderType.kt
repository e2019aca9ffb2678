package app.model

/** Who wrote a live chat message, seen from the signed-in user. */
enum class SenderType { ARTIST, FAN, ME }
