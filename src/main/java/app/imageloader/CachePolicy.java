/*
 * Defines a caching rule that answers two questions: whether results may be cached, asked on a
 * worker thread, and whether a given size is accepted, asked on the main thread.
 */
package app.imageloader;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import coil.size.Size;

import org.jetbrains.annotations.NotNull;

public interface CachePolicy {
    @WorkerThread
    boolean isCacheable();

    @MainThread
    boolean accepts(@NotNull Size input);
}
