// Parked from ZenvarexPlayerManagerTest (a method of that class): in the full suite the qualities do not reach
// the UI state within 20 s now and then; it passes alone. It goes back when that is found.
    @Test fun theVideoQualitiesReachTheUiState() {
        load("sample.mp4")
        runUntil("loaded") { manager.isLoadedState }
        runUntil("qualities") { manager.resolutionOptions.isNotEmpty() }
        assertEquals(listOf("120P"), manager.resolutionOptions.map { it.name })
        assertEquals(manager.resolutionOptions[0], manager.currentResolution)
        assertTrue(manager.isSeekable)
    }
