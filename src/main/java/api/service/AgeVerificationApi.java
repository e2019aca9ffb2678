/*
 * Declares the age verification calls as asynchronous operations. Every method takes a
 * continuation as its last parameter, returns Object and hands its outcome back as a Result of a
 * specific model type, the form Kotlin suspend functions take when seen from Java. Callers must go
 * by the declared Result type, which differs from what the method names suggest; for example,
 * checkSupervisor yields ChannelMessages.
 */
package api.service;

import age.verification.Result;

import app.model.ChatChannel2;
import app.model.ChannelMessages;
import app.model.ChatChannels;
import app.model.ChatMediaItem;
import app.model.PagingCursorData;
import app.model.PrivateChatChannel;
import app.model.SearchMessagePaging;
import app.model.SendMessage;

import Rk.X0_2;

import continuation.f_2;

import yo.l_2;
import yo.m_2;

public interface AgeVerificationApi {
    /**
     * checkSupervisor, requestSupervisorCode and verifySupervisor share one paging shape: an id,
     * an int limit, and cursor, before and after strings that carry a different annotation from
     * id. requestSupervisorCode also adds a keyword.
     */
    @m_2
    Object checkSupervisor(@l_2 String id, int limit, @m_2 String cursor, @m_2 String before, @m_2 String after, @l_2 f_2<? super Result<ChannelMessages>> continuation);

    @m_2
    Object extendSession(@l_2 String id, long time, @l_2 f_2<? super Result<X0_2>> continuation);

    @m_2
    Object fetchPolicy(@l_2 String id, @l_2 f_2<? super Result<PrivateChatChannel>> continuation);

    @m_2
    Object fetchSettings(@l_2 String id, @l_2 f_2<? super Result<ChatChannels>> continuation);

    @m_2
    Object fetchStatus(@l_2 String id, @l_2 f_2<? super Result<ChatChannel2>> continuation);

    @m_2
    Object fetchToken(@l_2 String id, @l_2 String value, @l_2 f_2<? super Result<String>> continuation);

    @m_2
    Object requestAgeCheck(@l_2 String id, @l_2 f_2<? super Result<X0_2>> continuation);

    @m_2
    Object requestSupervisorCode(@l_2 String id, int limit, @m_2 String cursor, @m_2 String before, @m_2 String after, @l_2 String keyword, @l_2 f_2<? super Result<SearchMessagePaging>> continuation);

    /**
     * resendCode takes its long time before id, the reverse of extendSession, so arguments must be
     * passed in this order.
     */
    @m_2
    Object resendCode(long time, @l_2 String id, @l_2 f_2<? super Result<String>> continuation);

    @m_2
    Object revokeAccess(@l_2 String id, @l_2 f_2<? super Result<X0_2>> continuation);

    @m_2
    Object submitBirthDate(@l_2 String id, @l_2 String text, @l_2 String type, @l_2 String key, @l_2 String extra, @l_2 f_2<? super Result<SendMessage>> continuation);

    @m_2
    Object submitVerification(@l_2 String id, @l_2 String value, @l_2 String extra, boolean enabled, int count, @l_2 f_2<? super Result<X0_2>> continuation);

    @m_2
    Object updateConsent(@l_2 String id, boolean enabled, @l_2 f_2<? super Result<X0_2>> continuation);

    @m_2
    Object updateSupervisorConsent(@l_2 String id, boolean enabled, @l_2 f_2<? super Result<X0_2>> continuation);

    @m_2
    Object verifySupervisor(@l_2 String id, int limit, @m_2 String cursor, @m_2 String before, @m_2 String after, @l_2 f_2<? super Result<PagingCursorData<ChatMediaItem>>> continuation);
}
