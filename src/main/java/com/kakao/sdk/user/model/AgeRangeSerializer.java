/*
 * Serializer for AgeRange: the constructor passes AgeRange.class to ClassSerializer, and INSTANCE
 * holds one shared, ready-made instance.
 */
package com.kakao.sdk.user.model;

import serialization.ClassSerializer;

import nullability.NonNull;

public final class AgeRangeSerializer extends ClassSerializer<AgeRange> {
    @NonNull
    public static final AgeRangeSerializer INSTANCE = new AgeRangeSerializer();

    public AgeRangeSerializer() {
        super(AgeRange.class);
    }
}
