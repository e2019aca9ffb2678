package commonui.component

/** The two subcompositions of [SubComponent]: the main content, then the content sized to it. */
enum class SubLayoutSlot { Main, Dependent }
