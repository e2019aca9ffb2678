/*
 * Folds a string's hash into a running hash; a null text throws NullPointerException.
 */
package co.evlera.account.hashing;

public abstract class StringHasher {
    public static int combineHash(String text, int i, int j) {
        return (text.hashCode() + i) * j;
    }
}
