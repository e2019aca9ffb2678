/*
 * Holds the peer network settings with their defaults; DEFAULT is one instance with every field
 * left at its default value.
 */
package ui

data class PeerNetworkConfiguration(
    val enabled: Boolean = true,
    val resolution: Int = 700,
    val engineConnectTimeoutMs: Long = 8000,
    val connectionTimeoutMs: Int = 8000,
    val readTimeoutMs: Int = 8000,
    val excludedEngineVersions: List<String> = emptyList()
) {
    companion object {
        val DEFAULT = PeerNetworkConfiguration()
    }
}
