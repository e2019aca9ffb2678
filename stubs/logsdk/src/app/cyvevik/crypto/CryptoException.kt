/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): a failure of the SDK's encrypted store.
 */
package app.cyvevik.crypto

class CryptoException : Exception {
    constructor(message: String, cause: Throwable) : super(message, cause)
    constructor(cause: Throwable) : super(cause)
}
