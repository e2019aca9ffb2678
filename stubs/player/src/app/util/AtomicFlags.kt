// STAND-IN for the player SDK's core: a flag helper of its util package.
package app.util

import java.util.concurrent.atomic.AtomicBoolean

fun AtomicBoolean.isFalse(): Boolean = !get()
