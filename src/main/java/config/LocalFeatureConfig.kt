package config

import androidx.compose.runtime.staticCompositionLocalOf

/** Features the screens offer or hide. */
data class FeatureConfig(
    /** The live call's realtime (low-latency) option. */
    val isRealtimeEnabled: Boolean = true,
)

val LocalFeatureConfig = staticCompositionLocalOf { FeatureConfig() }
