/*
 * Wraps the platform RemoteAction constructor in a static method that passes the icon, title,
 * description and pending intent through unchanged. RemoteAction needs API level 26 or later.
 */
package app.pip;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public final class RemoteActionFactory {

    public static RemoteAction createRemoteAction(
            Icon icon,
            CharSequence title,
            CharSequence contentDescription,
            PendingIntent intent
    ) {
        return new RemoteAction(icon, title, contentDescription, intent);
    }
}
