/*
 * Serializer for BirthdayType: the constructor passes BirthdayType.class to ClassSerializer, and
 * INSTANCE holds one shared, ready-made instance.
 */
package com.kakao.sdk.user.model;

import serialization.ClassSerializer;

import nullability.NonNull;

public final class BirthdayTypeSerializer extends ClassSerializer<BirthdayType> {
    @NonNull
    public static final BirthdayTypeSerializer INSTANCE = new BirthdayTypeSerializer();

    public BirthdayTypeSerializer() {
        super(BirthdayType.class);
    }
}
