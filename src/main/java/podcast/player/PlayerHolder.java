/*
 * Static holder for a PodCastPlayerViewModel field and a className string, both public and
 * mutable.
 */
package podcast.player;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class PlayerHolder {
    @KeepFieldType
    public static PodCastPlayerViewModel instance;

    public static String className = "N9.O";
}
