// STAND-IN for the player SDK's core: how far behind the live edge a live stream plays.
package player

enum class LiveLatencyMode(val targetOffsetMs: Long) {
    LOW_LATENCY(3_000L),
    REDUCED_LATENCY(8_000L),
    DEFAULT(20_000L),
}
