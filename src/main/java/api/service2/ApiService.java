/*
 * Declares three suspending-style remote calls that each take a Continuation for a Result and
 * return Object: fetch a page of push notifications by size, nullable cursor and order, fetch
 * config, or remove by id.
 */
package api.service2;

import age.verification.Result;

import app.model.PagingCursorData;
import app.model.PushNotification;

import continuation.Continuation;

import Rk.Unit;

import yo.NotNull;
import yo.Nullable;

public interface ApiService {
    @Nullable
    Object fetchPage(int size, @Nullable String cursor, @NotNull String order, @NotNull Continuation<? super Result<PagingCursorData<PushNotification>>> continuation);

    @Nullable
    Object fetchConfig(@NotNull Continuation<? super Result<Unit>> continuation);

    @Nullable
    Object removeItem(long id, @NotNull Continuation<? super Result<Unit>> continuation);
}
