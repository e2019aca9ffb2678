/*
 * Serializer for ApiErrorCause: the constructor passes ApiErrorCause.class to ClassSerializer, and
 * INSTANCE holds one shared, ready-made instance.
 */
package com.kakao.sdk.common.model;

import serialization.ClassSerializer;

import nullability.NonNull;

final class ApiErrorCauseSerializer extends ClassSerializer<ApiErrorCause> {
    @NonNull
    public static final ApiErrorCauseSerializer INSTANCE = new ApiErrorCauseSerializer();

    public ApiErrorCauseSerializer() {
        super(ApiErrorCause.class);
    }
}
