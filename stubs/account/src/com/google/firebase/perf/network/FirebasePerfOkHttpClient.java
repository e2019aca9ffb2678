/*
 * STAND-IN (not the real library): the account module's config download runs its OkHttp call
 * through Firebase Performance's instrumented execute, which the registry does not serve. This runs
 * the call as it is; no performance trace is recorded.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {}

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
