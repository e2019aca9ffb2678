package live.calldetails.ui

/** An item of a call's more menu: the resolution list, realtime on or off, sound on or off. */
sealed interface MoreMenuItem {
    data object Resolution : MoreMenuItem

    data class Realtime(val isOn: Boolean) : MoreMenuItem

    data class Sound(val isOn: Boolean) : MoreMenuItem
}
