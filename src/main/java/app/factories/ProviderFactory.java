/*
 * Builds an AnalyticsLocals from an ApiService. get() calls get() on the stored w_2 field and
 * hands the result to provideInstance, which constructs a new AnalyticsLocals on each call, and
 * create only wraps the constructor.
 */
package app.factories;

import api.service2.ApiService;

import ak.A_2;
import ak.e_2;
import ak.h_2;
import ak.w_2;
import ak.z_2;

@A_2
@e_2
@z_2
public final class ProviderFactory implements h_2<AnalyticsLocals> {

    public final w_2<ApiService> provider;

    public ProviderFactory(
            w_2<ApiService> localeCache) {
        this.provider = localeCache;
    }

    public static ProviderFactory create(
            w_2<ApiService> sort) {
        return new ProviderFactory(sort);
    }

    public static AnalyticsLocals provideInstance(ApiService cache) {
        return new AnalyticsLocals(cache);
    }

    @Override
    public AnalyticsLocals get() {
        return provideInstance(provider.get());
    }
}
