/*
 * Holds five string constants built from Unicode escapes, two of them ending in a space, and one
 * shared instance.
 */
package app.imageloader;

import org.jetbrains.annotations.NotNull;

public final class DebugLabels {
    @NotNull
    public static final String BRAIN = "\ud83e\udde0";
    @NotNull
    public static final String FLOPPY = "\ud83d\udcbe";
    @NotNull
    public static final String CLOUD = "\u2601\ufe0f ";
    @NotNull
    public static final String CONSTRUCTION = "\ud83c\udfd7 ";
    @NotNull
    public static final String SIREN = "\ud83d\udea8";
    @NotNull
    public static final DebugLabels instance = new DebugLabels();
}
