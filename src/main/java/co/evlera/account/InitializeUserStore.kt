package co.evlera.account

private suspend fun initializeUserStore() {
    // Delegates entirely to EvleraService; this wrapper adds no checks.
    EvleraService.initUserStore()
}
