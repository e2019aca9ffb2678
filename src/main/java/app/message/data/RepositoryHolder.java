package app.message.data;

import injection.Generated;
import injection.IdentifierNameString;
import injection.KeepFieldType;

@Generated
@IdentifierNameString
public final class RepositoryHolder {
    @KeepFieldType
    public static LongMessageRepository dependency = null;
    public static String ownerName = "X9.s";
}
