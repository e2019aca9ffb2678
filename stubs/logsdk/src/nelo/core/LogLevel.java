/*
 * STAND-IN (the log/crash SDK's core, which the tree lacks): the levels of a log, each with the
 * android.util.Log priority it is printed at.
 */
package nelo.core;

public enum LogLevel {
    DEBUG(3), INFO(4), WARN(5), ERROR(6), FATAL(7);

    private final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
