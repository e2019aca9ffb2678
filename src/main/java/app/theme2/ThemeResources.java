/*
 * Holds a one-element id array and a static count that starts at zero.
 */
package app.theme2;

public final class ThemeResources {

    public static final class AttrIds {

        public static int styleableCount;

        public static int[] styleableIds = {16842948};
    }
}
