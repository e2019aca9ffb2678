package G4

import l.n0_2

/**
 * A viewport hint tagged with the id of the generation it was sent for.
 */
@n0_2
internal data class GenerationalViewportHint(
    val generationId: Int,
    val hint: S0_2
)
