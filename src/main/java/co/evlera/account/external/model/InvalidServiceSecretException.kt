/*
 * Exception, not RuntimeException, whose message is empty unless one is supplied.
 */
package co.evlera.account.external.model

class InvalidServiceSecretException(
    message: String? = ""
) : Exception(message)
