package app.u2f;

import l.O_2;

/**
 * Types of U2F requests supported.
 */
@Deprecated
public enum U2fRequestType {
    @O_2 REGISTER("u2f_register_request"),
    @O_2 SIGN("u2f_sign_request");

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
    @O_2
    public static U2fRequestType fromWireName(@O_2 String wireName)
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
    @O_2
    @Override
    public String toString() {
        return wireName;
    }

    /**
     * Thrown when a request type is not supported.
     */
    public static class UnsupportedRequestException extends Exception {
        public UnsupportedRequestException(@O_2 String unknownType) {
            super("Unsupported request type " + unknownType);
        }
    }
}
