/*
 * An exception type that carries only a message, with no cause.
 */
package app.error

class RepositoryException(message: String) : Exception(message)
