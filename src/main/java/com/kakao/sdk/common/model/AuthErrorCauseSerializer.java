/*
 * Serializer for AuthErrorCause: the constructor passes AuthErrorCause.class to ClassSerializer,
 * and INSTANCE holds one shared, ready-made instance.
 */
package com.kakao.sdk.common.model;

import serialization.ClassSerializer;

import nullability.NonNull;

final class AuthErrorCauseSerializer extends ClassSerializer<AuthErrorCause> {
    @NonNull
    public static final AuthErrorCauseSerializer INSTANCE = new AuthErrorCauseSerializer();

    public AuthErrorCauseSerializer() {
        super(AuthErrorCause.class);
    }
}
