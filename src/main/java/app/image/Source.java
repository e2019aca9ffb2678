package app.image;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies a {@link Value}.
 */
public interface Source {
    /**
     * Takes no arguments, so everything needed comes from the implementing object.
     */
    @NotNull
    Value fetch();
}
