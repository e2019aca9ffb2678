package app.u2f;

import androidx.annotation.NonNull;

/**
 * Types of U2F requests supported.
 */
@Deprecated
public enum U2fRequestType {
    @NonNull REGISTER("u2f_register_request"),
    @NonNull SIGN("u2f_sign_request");

    /** The wire name of this type of request. */
    public final String wireName;

    /**
     * Default constructor which holds the wireName of this type.
     *
     * @param wireName the wire name for this request type
     */
    U2fRequestType(String wireName) {
        this.wireName = wireName;
    }

    /**
     * @param wireName the wire name of a request type
     * @return the type with that wire name
     * @throws UnsupportedRequestException if there is no known {@link U2fRequestType} with the given wireName
     */
    @NonNull
    public static U2fRequestType fromWireName(@NonNull String wireName)
            throws UnsupportedRequestException {
        // Linear scan over both constants; matching is exact and case-sensitive, so
        // "U2F_SIGN_REQUEST" matches nothing.
        for (U2fRequestType type : values()) {
            // Calling equals on the argument throws NullPointerException for a null name instead
            // of the checked exception.
            if (wireName.equals(type.wireName)) {
                return type;
            }
        }
        // Reached for any unmatched name, including the empty string; the message carries that
        // name.
        throw new UnsupportedRequestException(wireName);
    }

    /**
     * Represents the {@link #wireName} of this type.
     *
     * @return {@link #wireName}
     */
    @NonNull
    @Override
    public String toString() {
        return wireName;
    }

    /**
     * Thrown when a request type is not supported.
     */
    public static class UnsupportedRequestException extends Exception {
        public UnsupportedRequestException(@NonNull String unknownType) {
            super("Unsupported request type " + unknownType);
        }
    }
}
