// STAND-IN for the player SDK's core: an error that carries the SDK's error code.
package engine

interface ErrorCarrier {
    val code: Int
}
