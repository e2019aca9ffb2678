/*
 * Keeps one shared, mutable map from priority values to display names. PriorityFormat reads it,
 * and it starts empty.
 */
package ui;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Stores known priority names.
 */
public final class PriorityNames {

    @NotNull
    public static final Map<Integer, String> names = new LinkedHashMap<>();

    @NotNull
    public static final Map<Integer, String> getNames() {
        return names;
    }
}
