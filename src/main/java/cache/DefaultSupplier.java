/*
 * Stateless Function0 singleton that returns Defaults.get() on each invoke.
 */
package cache;

import functions.Function0;

public class DefaultSupplier implements Function0 {
    public static final DefaultSupplier INSTANCE = new DefaultSupplier();

    @Override
    public Object invoke() {
        return Defaults.get();
    }
}
