/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): how a log handler ties logs to sessions.
 */
package nelo.core

enum class SessionMode { NONE }
