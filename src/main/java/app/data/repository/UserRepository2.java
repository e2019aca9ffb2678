/*
 * Reports sign-in state directly, while the access token and AgeVerificationState are obtained
 * through a continuation parameter.
 */
package app.data.repository;

import app.model.AgeVerificationState;

import continuation.f_2;

import yo.l_2;
import yo.m_2;

public interface UserRepository2 {
    boolean isSignedIn();

    @m_2
    Object getAccessToken(@l_2 f_2<? super String> ccontinuation);

    @m_2
    Object getAgeVerificationState(@l_2 f_2<? super AgeVerificationState> ccontinuation);
}
