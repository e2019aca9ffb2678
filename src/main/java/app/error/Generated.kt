package app.error

/** Marks a class as generated (`app.player.mode.ModeMapper`); it carries nothing. */
annotation class Generated
