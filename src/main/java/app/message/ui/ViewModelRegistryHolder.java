package app.message.ui;

import injection.Generated;
import injection.IdentifierNameString;
import injection.KeepFieldType;

@Generated
@IdentifierNameString
public final class ViewModelRegistryHolder {
    @KeepFieldType
    public static LongMessageViewModel dependency = null;
    public static String ownerName = "X8.p";
}
