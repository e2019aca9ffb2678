/*
 * Keeps a static, mutable HomeViewModel reference and a static class-key string, shared
 * process-wide.
 */
package app.di;

import ak.DaggerGenerated;
import ak.IdentifierNameString;
import ak.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SessionHolder {
    @KeepFieldType
    public static HomeViewModel session;
    public static String classKeyName = "F8.X";
}
