/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the kind of a log: a plain one or a
 * crash report.
 */
package app.logging

enum class LogType { NORMAL, CRASH }
