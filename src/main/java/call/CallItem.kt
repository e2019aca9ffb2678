package call

/** Holds the level `app.player.mode.ModeMapper` maps a state to. */
class CallItem {
    /** The levels, lowest first, as `ModeMapper` names them. */
    enum class ServiceCommand {
        LOWEST,
        LOW,
        MEDIUM,
        HIGH,
    }
}
