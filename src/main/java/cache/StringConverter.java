/*
 * Stateless Function1 singleton that passes its argument, cast to String, to Keys.fromString.
 */
package cache;

import functions.Function1;

public class StringConverter implements Function1 {
    public static final StringConverter INSTANCE = new StringConverter();

    @Override
    public Object invoke(Object arg) {
        return Keys.fromString((String) arg);
    }
}
