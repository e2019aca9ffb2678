/*
 * Mirrors the other holder: a static, mutable HomeViewModel field and a class-key string, shared
 * process-wide.
 */
package app.di;

import ak.DaggerGenerated;
import ak.IdentifierNameString;
import ak.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SessionHolderAlt {
    @KeepFieldType
    public static HomeViewModel session;
    public static String classKeyName = "F8.X";
}
