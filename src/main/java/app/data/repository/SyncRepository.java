/*
 * Declares two sync calls, one for user data and one for user settings, each taking a uid and a
 * token.
 */
package app.data.repository;

import age.verification.Result;

import Rk.X0_2;

import continuation.f_2;

import yo.l_2;
import yo.m_2;

public interface SyncRepository {
    @m_2
    Object syncUserData(@l_2 String uid, @l_2 String token, @l_2 f_2<? super Result<X0_2>> ccontinuation);

    @m_2
    Object syncUserSettings(@l_2 String uid, @l_2 String token, @l_2 f_2<? super Result<X0_2>> ccontinuation);
}
