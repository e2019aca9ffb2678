package ui;

import java.util.LinkedHashMap;
import java.util.Map;

import yo.l_2;

/**
 * Stores known priority names.
 */
public final class PriorityNames {

    /**
     * Shared static map; priorities missing from it print as plain numbers.
     */
    @l_2
    public static final Map<Integer, String> names = new LinkedHashMap<>();

    @l_2
    public static final Map<Integer, String> getNames() {
        return names;
    }
}
