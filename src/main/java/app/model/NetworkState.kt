/*
 * Models connectivity as exactly two states, so a when over NetworkState can be exhaustive without
 * an else branch.
 */
package app.model

sealed interface NetworkState {

    data class NetworkAvailable(
        private val networkOperator: String,
        private val networkType: String,
    ) : NetworkState{
        fun getNetworkOperator(): String {
            return networkOperator
        }

        fun getNetworkType(): String {
            return networkType
        }

        override fun toString(): String {
            return "NetworkAvailable(" +
                    "networkOperator=$networkOperator, " +
                    "networkType=$networkType" +
                    ")"
        }
    }

    /**
     * One shared instance stands for the lost state and carries no data, so every loss compares
     * equal.
     */
    data object NetworkLost : NetworkState{
        override fun toString(): String {
            return "NetworkLost"
        }
    }
}
