/*
 * Declares the operations a session handler offers: registering a Listener, setting filters, mode,
 * options and config, marking session start and end, and reading session info or state. Queries
 * hand their results to a consumer argument instead of returning them. The nested Listener reports
 * changed and removed items as lists.
 */
package app.billing;

import L5.c_2;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public interface SessionCallbacks {

    void addListener(@yo.l_2 Listener listener);

    void setFilters(@yo.l_2 Set<? extends ThrowableUtils> set);

    @c_2(version = 3)
    void onSessionStarted(@yo.l_2 SessionItem item, @yo.l_2 SessionAttributes attributes);

    @c_2(version = 6)
    void requestSessionInfo(@yo.l_2 W2.e_2<SessionInfo> consumer);

    @c_2(version = 5)
    boolean dispatchEvent(int what, @yo.l_2 EventData data);

    @c_2(version = 8)
    void fetchState(@yo.l_2 W2.e_2<SessionState> consumer);

    @c_2(version = 5)
    void setMode(int mode);

    @c_2(version = 5)
    void setOptions(@yo.l_2 Set<SessionOption> options);

    @c_2(version = 5)
    void setConfig(@yo.l_2 SessionConfig config);

    @c_2(version = 8)
    void subscribe(@yo.l_2 rl.l_2<? super PlayerEvent, PlayerEventListener> subscribe);

    /**
     * Like fetchState, this delivers SessionState to a consumer, but it also takes an id and an
     * Executor; fetchState takes only the consumer.
     */
    @c_2(version = 8)
    void loadData(@yo.l_2 String id, @yo.l_2 Executor executor, @yo.l_2 W2.e_2<SessionState> consumer);

    boolean isReady(@yo.l_2 Activity activity);

    @c_2(version = 6)
    void prepare(@yo.l_2 Activity activity, @yo.l_2 W2.e_2<SessionInfo> consumer);

    @c_2(version = 8)
    @yo.l_2
    Bundle handleBundle(@yo.l_2 Bundle bundle, @yo.l_2 CallListViewModel call);

    @c_2(version = 8)
    void release();

    @c_2(version = 8)
    void register(@yo.l_2 String what, @yo.l_2 PlayerEventListener listener);

    @c_2(version = 2)
    void start();

    @c_2(version = 5)
    @yo.l_2
    Bundle restore(@yo.l_2 Bundle bundle, @yo.l_2 SessionOption options);

    @c_2(version = 3)
    void onSessionEnded();

    @c_2(version = 2)
    void observe(@yo.l_2 rl.l_2<? super SessionParams, SessionAttributes> function);

    /**
     * Changed items arrive as SessionItem lists, but removals arrive as SessionOption lists, so
     * the two callbacks do not share an element type.
     */
    interface Listener {

        void onItemsChanged(@yo.l_2 List<SessionItem> items);

        void onItemsRemoved(@yo.l_2 List<SessionOption> items);
    }
}
