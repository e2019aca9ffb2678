// STAND-IN for the player SDK's core: the kind of the active network, as app/util's network helpers
// tell it.
package app.util

enum class NetworkTransport { NONE, WIFI, ETHERNET, CELLULAR }
