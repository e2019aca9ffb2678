/*
 * Stateless Function2 singleton casting its arguments to CallItem and Options for Archive.combine.
 */
package cache;

import functions.Function2;

public class Combiner implements Function2 {
    public static final Combiner INSTANCE = new Combiner();

    @Override
    public Object invoke(Object arg1, Object arg2) {
        return Archive.combine((CallItem) arg1, (Options) arg2);
    }
}
