// STAND-IN for the player SDK's core: how the player is shown, as its analytics tell it.
package app.analytics2

/** How the player was opened. */
enum class PlayType { UNKNOWN, NORMAL, POPUP }

enum class ScreenSize { NORMAL, FULL }

/** The page the player is on: a feed, or the end page of one media. */
enum class PageMode { FEED, END }

enum class ViewMode { FEED, END }

enum class ScreenMode { POPUP }
