/*
 * Serializer for Gender: the constructor passes Gender.class to ClassSerializer, and INSTANCE
 * holds one shared instance.
 */
package com.kakao.sdk.user.model;

import serialization.ClassSerializer;

import nullability.NonNull;

public final class GenderSerializer extends ClassSerializer<Gender> {
    @NonNull
    public static final GenderSerializer INSTANCE = new GenderSerializer();

    public GenderSerializer() {
        super(Gender.class);
    }
}
