/*
 * Serializer for AppsErrorCause: the constructor passes AppsErrorCause.class to ClassSerializer,
 * and INSTANCE holds one shared, ready-made instance.
 */
package com.kakao.sdk.common.model;

import serialization.ClassSerializer;

import nullability.NonNull;

final class AppsErrorCauseSerializer extends ClassSerializer<AppsErrorCause> {
    @NonNull
    public static final AppsErrorCauseSerializer INSTANCE = new AppsErrorCauseSerializer();

    public AppsErrorCauseSerializer() {
        super(AppsErrorCause.class);
    }
}
