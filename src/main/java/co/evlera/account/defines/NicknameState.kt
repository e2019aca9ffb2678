package co.evlera.account.defines

/** The check of a nickname typed on the old flow's nickname screen (UNKNOWN until first checked). */
enum class NicknameState { VALID, INVALID, BAD_WORD, UNKNOWN, EMPTY }
