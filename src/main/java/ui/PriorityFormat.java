/*
 * Turns a priority int into text. Fixed names cover the extreme values, MIN_PRIORITY offsets count
 * upward, and PriorityNames supplies names for any other value.
 */
package ui;

import org.jetbrains.annotations.NotNull;

/**
 * Formats priority values as text.
 */
public final class PriorityFormat {

    @NotNull
    public static final String describePriority(int priority) {
        if (priority == Integer.MIN_VALUE) {
            return "MAX_PRIORITY";
        }
        // 2147482647 is Integer.MAX_VALUE - 1000; values above it count up from MIN_PRIORITY
        if (priority == 2147482647) {
            return "MIN_PRIORITY";
        }
        // Must be checked before the greater-than test below, or MAX_VALUE would print as
        // "MIN_PRIORITY[1000]".
        if (priority == Integer.MAX_VALUE) {
            return "EMPTY";
        }
        if (priority > 2147482647) {
            // Example: 2147482650 gives 2147482650 - 2147482647 = 3, so "MIN_PRIORITY[3]".
            return "MIN_PRIORITY[" + (priority - 2147482647) + "]";
        }
        String name = PriorityNames.getNames().get(priority);
        // A value with no registered name prints as its decimal form, for example "42".
        return name == null ? String.valueOf(priority) : name;
    }
}
