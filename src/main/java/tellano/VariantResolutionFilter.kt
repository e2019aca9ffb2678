package tellano

import hls.MasterPlaylist
import kotlin.math.abs

internal class VariantResolutionFilter(
    private val resolutionRange: IntRange,
) : (MasterPlaylist) -> MasterPlaylist {

    override fun invoke(masterPlaylist: MasterPlaylist): MasterPlaylist {
        val variants = masterPlaylist.variants
        // Returning early keeps variants.first() below from being reached on an empty list.
        if (variants.isEmpty()) return masterPlaylist

        // Variants without a known height (-1) always pass.
        val filtered = variants.filter { variant ->
            val height = heightOf(variant.format)
            height == -1 || (height in resolutionRange.first..resolutionRange.last)
        }

        // When nothing is in range, keep the single variant closest to the lower bound.
        val selected = when {
            filtered.isNotEmpty() -> filtered
            else -> {
                // Only known heights reach here, because any -1 variant passes the filter. For a
                // range of 720..1080, a 480 variant has distance 240.
                val closest = variants.minByOrNull { abs(heightOf(it.format) - resolutionRange.first) }
                listOf(closest ?: variants.first())
            }
        }

        return masterPlaylist.copy(variants = selected)
    }

}
