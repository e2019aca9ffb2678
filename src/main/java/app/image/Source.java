package app.image;

import yo.l_2;

/**
 * Supplies a {@link Value}.
 */
public interface Source {
    /**
     * Takes no arguments, so everything needed comes from the implementing object.
     */
    @l_2
    Value fetch();
}
