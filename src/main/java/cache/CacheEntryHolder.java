/*
 * Declares a holder whose write takes an Opener and whose read takes a Finder, each with an
 * optional byte array, plus the nested callback interfaces. A Finder yields a Creator or an
 * Opener, and Opener.begin or Creator.beginAt yields a Writer2. A Writer2 can open child Writer2s
 * or a Reader, and a Reader can open a Writer2 again, so writers and readers nest, keyed by
 * tree.Node. Each of these factory methods may return null.
 */
package cache;

import model.CallListViewModel;

import nullability.NonNull;
import nullability.Nullable;

public interface CacheEntryHolder {
    interface Writer2 {
        void begin();

        void put(@Nullable tree.Node key, @Nullable Object value);

        @Nullable
        Reader openChild(@Nullable tree.Node key);

        void link(@Nullable tree.Node key, @NonNull tree.Header header, @NonNull tree.Node target);

        void writeChunk(@Nullable tree.Node key, @NonNull chunks.Chunk chunk);

        @Nullable
        Writer2 child(@Nullable tree.Node key, @NonNull tree.Header header);
    }

    /**
     * Adds index-based beginAt to the reset and begin operations it inherits from Opener.
     */
    interface Creator extends Opener {
        @Nullable
        Writer2 beginAt(int index, @NonNull tree.Header header, @NonNull CallListViewModel listViewModel);
    }

    interface Finder {
        @Nullable
        Creator find(@NonNull tree.Node key, @NonNull String options);

        @Nullable
        Opener findOrCreate(@NonNull tree.Node key, @NonNull String header, @Nullable Object options);
    }

    interface Opener {
        void reset();

        @Nullable
        Writer2 begin(@NonNull tree.Header header, @NonNull CallListViewModel listViewModel);
    }

    public interface Reader {
        void close();

        void flush(@NonNull chunks.Chunk chunk);

        void bind(@NonNull tree.Header header, @NonNull tree.Node key);

        @Nullable
        Writer2 openWriter(@NonNull tree.Header header);

        void accept(@Nullable Object cacheVal);
    }

    void write(@NonNull Opener opener, @Nullable byte[] bytes);

    @NonNull
    tree.Header getHeader();

    @NonNull
    storage.Storage getStorage();

    void read(@NonNull Finder finder, @Nullable byte[] bytes);

    @NonNull
    String getLocation();
}
