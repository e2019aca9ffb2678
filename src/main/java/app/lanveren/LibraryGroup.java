/*
 * Empty marker interface; RestrictTo limits its use to code in the same library group.
 */
package app.lanveren;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface LibraryGroup {
}
