/*
 * Declares the remote calls as methods that take their inputs plus a trailing continuation and
 * return Object. The typed outcome of each call is carried by the Result type argument of that
 * continuation, for example StreamPlayInfo for fetchDetail or List<PerformAction> for fetchList.
 */
package app.network;

import age.verification.Result;

import app.model.LiveCall;
import app.model.LiveStatusInfo;
import app.model.PagingCursorData;
import app.model.PerformAction;
import app.model.StreamPlayInfo;

import Rk.X0_2;

import continuation.f_2;

import java.util.List;

import yo.l_2;
import yo.m_2;

public interface RemoteApi {
    @m_2
    Object checkAvailability(@l_2 String key, long id, @l_2 String value, @l_2 f_2<? super Result<X0_2>> continuation);

    @m_2
    Object fetchCount(long id, long otherId, @l_2 f_2<? super Result<X0_2>> continuation);

    @m_2
    Object fetchDetail(long id, @l_2 String key, @l_2 f_2<? super Result<StreamPlayInfo>> continuation);

    @m_2
    Object fetchHistory(long id, @l_2 f_2<? super Result<X0_2>> continuation);

    @m_2
    Object fetchList(@l_2 String type, @l_2 String name, @l_2 String key, @l_2 String value, long id, @l_2 f_2<? super Result<? extends List<PerformAction>>> continuation);

    @m_2
    Object fetchPlan(long id, @l_2 f_2<? super Result<LiveStatusInfo>> continuation);

    @m_2
    Object fetchProfile(long id, @l_2 f_2<? super Result<X0_2>> continuation);

    @m_2
    Object fetchSettings(long id, @l_2 f_2<? super Result<LiveCall>> continuation);

    /**
     * The only call with a PagingCursorData result, here of LiveCall. It takes a size plus an
     * optional enabled flag and cursor, and those two carry the m_2 annotation rather than the l_2
     * used on other parameters.
     */
    @m_2
    Object fetchStatus(int size, @m_2 Boolean enabled, @m_2 String cursor, @l_2 f_2<? super Result<PagingCursorData<LiveCall>>> continuation);

    @m_2
    Object fetchSummary(long id, @l_2 f_2<? super Result<X0_2>> continuation);

    @m_2
    Object fetchTimeline(long id, long otherId, @l_2 f_2<? super Result<X0_2>> continuation);

    /**
     * The only call with no inputs besides the continuation; its outcome is a Result of Boolean.
     */
    @m_2
    Object hasPermission(@l_2 f_2<? super Result<Boolean>> continuation);

    @m_2
    Object requestUpload(@l_2 String type, @l_2 String name, long id, @l_2 String key, @l_2 String value, int count, long otherId, @l_2 f_2<? super Result<X0_2>> continuation);
}
