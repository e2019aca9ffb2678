/*
 * Rebuilds the manifest period by period, removing from each period every adaptation set whose
 * type equals the constructor's type, while keeping each period's id, start time, event streams
 * and asset identifier.
 */
package tellano

import dash.ManifestTag
import dash.Period

internal class AdaptationSetRemover(private val type: Int) : (ManifestTag) -> ManifestTag {

    override fun invoke(manifest: ManifestTag): ManifestTag {
        val periods = mutableListOf<Period>()
        for (periodIndex in 0 until manifest.periodCount) {
            val period = manifest.getPeriod(periodIndex)
            periods += Period(
                period.id,
                period.startMs,
                period.adaptationSets.filterNot { it.type == type },
                period.eventStreams,
                period.assetIdentifier,
            )
        }
        return manifest.copy(periods = periods)
    }

}
