/*
 * Serializer for ShippingAddressType: the constructor passes ShippingAddressType.class to
 * ClassSerializer, and INSTANCE holds one shared instance, reachable only inside this package.
 */
package com.kakao.sdk.user.model;

import serialization.ClassSerializer;

import nullability.NonNull;

final class ShippingAddressTypeSerializer extends ClassSerializer<ShippingAddressType> {
    @NonNull
    public static final ShippingAddressTypeSerializer INSTANCE = new ShippingAddressTypeSerializer();

    public ShippingAddressTypeSerializer() {
        super(ShippingAddressType.class);
    }
}
