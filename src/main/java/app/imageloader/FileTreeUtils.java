/*
 * Provides two file-system helpers: one requires a path to exist, the other deletes everything
 * below a directory, depth-first, without deleting the directory itself.
 */
package app.imageloader;

import Fn.FileSystem;
import Fn.Path;

import yo.NotNull;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public final class FileTreeUtils {
    public static final void requireExists(@NotNull FileSystem receiver, @NotNull Path file) throws IOException {
        // Only a false result leads to requireFound; a true one returns at once.
        if (!receiver.w(file)) {
            ImageLoaderInternals.requireFound(receiver.J(file));
        }
    }

    // Deletes every child, remembers the first failure and throws it after the loop.
    public static final void deleteRecursively(@NotNull FileSystem receiver, @NotNull Path fileOrDirectory) {
        try {
            List<Path> children;
            try {
                children = receiver.y(fileOrDirectory);
            } catch (FileNotFoundException e) {
                // A path that is not found has nothing below it, so the method returns quietly.
                return;
            }

            IOException firstError = null;
            for (Path child : children) {
                try {
                    if (receiver.D(child).j()) {
                        // An error from the recursion comes back as the original IOException, so
                        // it is caught below and counted like any other. In that case the child
                        // itself is not removed.
                        deleteRecursively(receiver, child);
                    }

                    receiver.q(child);
                } catch (IOException e) {
                    if (firstError == null) {
                        firstError = e;
                    }
                }
            }

            if (firstError != null) {
                throw firstError;
            }
        } catch (Throwable thrown) {
            // Any throwable, including the collected IOException, leaves unchanged, so callers can
            // get a checked exception that the method does not declare.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the throwable passes through as it is. The return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
