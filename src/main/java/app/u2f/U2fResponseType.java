package app.u2f;

import androidx.annotation.NonNull;

/**
 * Supported U2F responses.
 */
@Deprecated
public enum U2fResponseType {
    @NonNull REGISTER("u2f_register_response"),
    @NonNull SIGN("u2f_sign_response");

    /** The wire name of this type of response. */
    public final String wireName;

    /**
     * Default constructor, which holds the wireName for this type of response.
     *
     * @param wireName the wire name for this response type
     */
    U2fResponseType(String wireName) {
        this.wireName = wireName;
    }

    /**
     * The {@link U2fResponseType} based on the given request type.
     *
     * @param requestType the intended {@link U2fRequestType}
     * @return the response based on the given request
     * @throws U2fRequestType.UnsupportedRequestException if the request type does not have a defined response type
     */
    @NonNull
    public static U2fResponseType responseFor(@NonNull U2fRequestType requestType)
            throws U2fRequestType.UnsupportedRequestException {
        // Null becomes the checked exception, unlike fromWireName; string concatenation makes the
        // message "Unsupported request type null".
        if (requestType == null) {
            throw new U2fRequestType.UnsupportedRequestException(null);
        }

        // Each request maps to the response constant of the same name. A U2fRequestType constant
        // added without a case here falls to default and throws.
        switch(requestType) {
            case REGISTER:
                return REGISTER;
            case SIGN:
                return SIGN;
            default:
                throw new U2fRequestType.UnsupportedRequestException(requestType.toString());
        }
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
}
