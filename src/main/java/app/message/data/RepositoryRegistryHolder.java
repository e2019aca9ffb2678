package app.message.data;

import injection.Generated;
import injection.IdentifierNameString;
import injection.KeepFieldType;

@Generated
@IdentifierNameString
public final class RepositoryRegistryHolder {
    @KeepFieldType
    public static LongMessageRepository dependency = null;
    public static String ownerName = "X9.s";
}
