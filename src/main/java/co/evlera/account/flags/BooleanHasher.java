/*
 * Static hash-combining helper; for example, combineHash(true, 0, 31) is 1231 * 31 = 38161.
 */
package co.evlera.account.flags;

public abstract class BooleanHasher {
    /**
     * @return (Boolean.hashCode(flag) + i) * j
     */
    public static int combineHash(boolean flag, int i, int j) {
        return (Boolean.hashCode(flag) + i) * j;
    }
}
