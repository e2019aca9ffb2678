package app.ui.model

/** The event detail's bottom bar: hidden (a blacklisted member), the comment input, or the subscribe prompt. */
enum class BottomBarState {
    Hide,
    Input,
    ShowSubscription,
}
