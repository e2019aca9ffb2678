/*
 * Gives each subclass instance one account API client, created by the companion's create factory
 * when the instance is built and exposed read-only.
 */
package co.evlera.account.repository.remote;

import org.jetbrains.annotations.NotNull;
import co.evlera.account.repository.remote.retrofit.EvleraAccountApi;

public abstract class ApiRepository {

    @NotNull
    public final EvleraAccountApi getApi() {
        return api;
    }

    @NotNull
    public final EvleraAccountApi api = EvleraAccountApi.Companion.create();

}
