/*
 * Rewrites the manifest so that adaptation sets of type 1 or 2 keep only representations that pass
 * two container checks. An adaptation set left with no representations is dropped. Adaptation sets
 * of any other type pass through unchanged, as do the period ids, start times, event streams and
 * asset identifiers.
 */
package tellano

import dash.ManifestTag
import dash.Period
import dash.Representation
import app.util.MimeTypes

internal class UnsupportedMediaFilter : (ManifestTag) -> ManifestTag {

    override fun invoke(manifest: ManifestTag): ManifestTag {
        val periods = mutableListOf<Period>()

        for (periodIndex in 0 until manifest.periodCount) {
            val period = manifest.getPeriod(periodIndex)
            periods += Period(
                period.id,
                period.startMs,
                period.adaptationSets.mapNotNull { adaptationSet ->
                    if (adaptationSet.type == 2 || adaptationSet.type == 1) {
                        val representations = adaptationSet.representations.filter { representation ->
                            val subtype = MimeTypes.getSubtype(representation.format.containerMimeType)
                            if (subtype == "mp2t") return@filter false
                            // For example, an mp4 Representation.Media whose indexUri is null is
                            // dropped, while mp4 representations of any other kind are kept even
                            // without an index.
                            if (subtype == "mp4" && representation is Representation.Media && representation.indexUri == null) {
                                return@filter false
                            }
                            true
                        }

                        // Adaptation sets left without representations are dropped.
                        if (representations.isEmpty()) null else adaptationSet.copy(representations = representations)
                    } else {
                        adaptationSet
                    }
                },
                period.eventStreams,
                period.assetIdentifier,
            )
        }

        return manifest.copy(periods = periods)
    }

}
