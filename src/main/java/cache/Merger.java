/*
 * Stateless Function2 singleton casting its arguments to CallItem and Options for Archive.merge.
 */
package cache;

import functions.Function2;

public class Merger implements Function2 {
    public static final Merger INSTANCE = new Merger();

    @Override
    public Object invoke(Object arg1, Object arg2) {
        return Archive.merge((CallItem) arg1, (Options) arg2);
    }
}
