package app.model

/** What the server settings ask of this app version: nothing, an update offer, or a forced update. */
enum class ServerState { NONE, RECOMMEND_UPDATE, FORCE_UPDATE }
