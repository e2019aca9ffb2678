/*
 * Function1 adapter that casts its argument to CacheEntryHolder and passes it, with the stored
 * Archive, to Archive.unwrap.
 */
package cache;

import functions.Function1;

public class CacheUnwrapper implements Function1 {
    public final Archive owner;

    public CacheUnwrapper(Archive owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object arg) {
        return Archive.unwrap(this.owner, (CacheEntryHolder) arg);
    }
}
