/*
 * Keeps one shared disk cache and one preloader, and starts background caching of media before
 * playback. Every caching path ends in prepareMediaCache, which builds an upstream data source
 * chain, wraps it in a cache-backed factory from getOrCreateCache, and hands it to the preloader
 * under the media's cache key. cacheSourceAsync first resolves a MediaSource through the player
 * loader and records the subscription in tracker under that key, so evictMedia can dispose it and
 * cancel the preload. acquire and release count active players; the first user pauses the
 * preloader and the last one resumes it. initialize must run before the first cache use for custom
 * directory and sizes to apply, because the fields are read when the cache is created.
 */
package ui

import android.content.Context
import cache.Cache
import com.naver.prismplayer.LoadOption
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaSource
import datasource.buildDataSourceChain
import disposable.Disposable
import preload.CacheKeyMapper
import preload.PreLoader
import upstream.DataSource
import app.util.TaggedCompositeDisposable
import util.ioToMain
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 프리즘 플레이어 캐싱 유틸리티
 */
object PrismPlayerCache {
    /**
     * deleteOrphanFiles keeps only directory entries whose names end with this suffix.
     */
    const val UID_SUFFIX = ".uid"
    const val DEFAULT_CACHE_SIZE = 100L * 1024 * 1024 // 100MB
    const val DEFAULT_FILE_SIZE = 20L * 1024 * 1024 // 20MB
    const val DEFAULT_CHUNK_SIZE = 2L * 1024 * 1024 // 2MB

    /**
     * Default chunkBudgetBytes: 750000 divided by the default playback speed, so a speed of 1.0
     * gives 750000 and a speed of 2.0 gives 375000.
     */
    val sizeBudget = (750000f / PlaybackParams.DEFAULT.speed).toLong()

    /**
     * While null, getCacheDirectory falls back to prismplayer_cache under the context cache
     * directory and stores that result here.
     */
    @JvmStatic
    var cacheDir: File? = null
    /**
     * Read when the cache is created and again as maxCacheSize on each prepareMediaCache call, so
     * a change without initialize affects only the second use.
     */
    @JvmStatic
    var cacheSize = DEFAULT_CACHE_SIZE
    @JvmStatic
    var fileSize = DEFAULT_FILE_SIZE
    /**
     * Read on each createUpstreamFactory call.
     */
    @JvmStatic
    var chunkSize = DEFAULT_CHUNK_SIZE

    /**
     * Volatile so the unlocked first read in getOrCreateCache sees an instance that was published
     * inside the synchronized block.
     */
    @Volatile
    var cache: Cache? = null

    private val controller = PreLoader()
    /**
     * Holds CacheDisposables tagged by cache key; only cacheSourceAsync adds to it.
     */
    private val tracker = TaggedCompositeDisposable()

    private val started = AtomicBoolean(false)
    /**
     * Number of registered players; acquire and release pause and resume the preloader when it
     * crosses zero.
     */
    private val activeUsers = AtomicInteger(0)

    /**
     * [source] 를 로드한 뒤 해당 미디어의 캐싱을 시작한다.
     *
     * @return 미디어의 cacheKey
     */
    @JvmStatic
    fun cacheSource(context: Context, source: MediaSource): String? =
        cacheSourceAsync(context, source) { _ -> }

    /**
     * Java-facing overloads that fill in defaults and drop the load callback; they return the
     * cache key before loading finishes.
     */
    @JvmStatic
    fun cacheSourceFrom(context: Context, source: MediaSource, posMs: Long) =
        cacheSourceAsync(context, source, startPoint = posMs) { _ -> }

    @JvmStatic
    fun cacheSourceFromIndex(context: Context, source: MediaSource, posMs: Long, startIndex: Int) =
        cacheSourceAsync(context, source, startPoint = posMs, startIndex = startIndex) { _ -> }

    @JvmStatic
    fun cacheSourceFromTimeout(context: Context, source: MediaSource, posMs: Long, startIndex: Int, connectionTimeoutMs: Long) =
        cacheSourceAsync(context, source, startPoint = posMs, startIndex = startIndex, connectionTimeoutMs = connectionTimeoutMs) { _ -> }

    @JvmStatic
    fun cacheSourceFull(context: Context, source: MediaSource, posMs: Long, startIndex: Int, connectionTimeoutMs: Long, chunkBudgetBytes: Long) =
        cacheSourceAsync(context, source, startPoint = posMs, startIndex = startIndex, connectionTimeoutMs = connectionTimeoutMs, chunkBudgetBytes = chunkBudgetBytes) { _ -> }

    @JvmStatic
    fun cacheSourceWithList(
        context: Context,
        source: MediaSource,
        startPoint: Long = 0,
        startIndex: Int = 0,
        connectionTimeoutMs: Long = 3000L,
        chunkBudgetBytes: Long = sizeBudget,
        entries: List<MediaEntry>? = null
    ): String? = cacheSourceAsync(context, source, startPoint, startIndex, connectionTimeoutMs, chunkBudgetBytes, entries) { _ -> }

    /**
     * source 로 미디어를 비동기로 로드하고, 로드가 끝나면 그때부터 캐시 작업을 진행한다.
     * 로드 후 캐시 요청이 끝나면 [onLoaded] 에 cacheKey 를 전달한다.
     *
     * @return 미디어의 cacheKey
     */
    fun cacheSourceAsync(
        context: Context,
        source: MediaSource,
        startPoint: Long = 0,
        startIndex: Int = 0,
        connectionTimeoutMs: Long = 3000L,
        chunkBudgetBytes: Long = sizeBudget,
        entries: List<MediaEntry>? = null,
        onLoaded: (String) -> Unit
    ): String? {
        // The key is read from the source before loading, so it can be returned at once while the
        // load still runs.
        val cacheKey = source.cacheKey
        val loader = Player2.Instance.get().loader

        // Created before subscribing so the success callback can set its key; until then,
        // disposing it only cancels the load and evicts nothing.
        val disposable = CacheDisposable()
        disposable.disposable = loader.load(source)
            .ioToMain()
            .subscribe({ media ->
                prepareMediaCache(context, media, startPoint, startIndex, connectionTimeoutMs, chunkBudgetBytes, entries)
                // Set only after the preload request, so a later dispose also evicts this key's
                // preload.
                disposable.key = cacheKey
                onLoaded(cacheKey)
            }, { /* 로딩 실패 시 조용히 무시 */ })
        // Tagging with the cache key lets evictMedia(cacheKey) find and drop this subscription.
        tracker.addTagged(cacheKey, disposable)
        return cacheKey
    }

    /**
     * [media] 의 캐싱을 시작한다.
     * @return 캐시 키를 반환
     */
    @JvmStatic
    fun cacheMediaFull(context: Context, media: Media, posMs: Long, startIndex: Int, connectionTimeoutMs: Long, chunkBudgetBytes: Long): String? =
        prepareMediaCache(context, media, posMs, startIndex, connectionTimeoutMs, chunkBudgetBytes)

    /**
     * [media] 의 cacheKey 로 프리로드를 요청한다.
     *
     * @return 미디어의 cacheKey, 미디어에 cacheKey 가 없으면 null
     */
    @JvmStatic
    fun prepareMediaCache(
        context: Context,
        media: Media,
        startPoint: Long = 0,
        startIndex: Int = 0,
        connectionTimeoutMs: Long = 3000L,
        chunkBudgetBytes: Long = sizeBudget,
        entries: List<MediaEntry>? = null
    ): String? {
        // A source without a cache key is not preloaded, and null is returned.
        val cacheKey = media.source.cacheKey ?: return null
        val appContext = context.applicationContext

        // The entry built from mediaId and startIndex supplies the request headers, extensions and
        // the uri that is preloaded.
        val entry = MediaEntryFactory.create(media.mediaId, startIndex)
        val sourceLength = media.source.contentLength

        // Both caching and preloading are enabled for this chain, and contentLength is forwarded
        // so later stages know the expected size.
        val upstreamFactory = buildDataSourceChain(
            appContext,
            null,
            entry.headers,
            startIndex,
            chunkBudgetBytes,
            cacheKey = cacheKey,
            cacheEnabled = true,
            preloadEnabled = true,
            entries = entries,
            extensions = entry.extensions,
            loadOptions = media.loadOptions,
            contentLength = sourceLength,
            extras = media.extras.toMap(),
        )

        // The LOAD_ALL option is passed to both the cache factory and the preload request.
        val loadAll = LoadOption.LOAD_ALL in media.loadOptions
        // This call creates the shared cache if it does not exist yet.
        val cacheDataSourceFactory = PreLoader.createCacheDataSourceFactory(
            cache = getOrCreateCache(appContext),
            upstreamFactory = upstreamFactory,
            id = cacheKey,
            maxCacheSize = cacheSize,
            emittedLength = sourceLength,
            loadAll = loadAll
        )

        // The preload runs under cacheKey, which evictMedia later passes to controller.cancel.
        controller.preload(
            cacheKey,
            entry.uri,
            startPoint,
            connectionTimeoutMs,
            cacheDataSourceFactory,
            loadAll
        )
        return cacheKey
    }

    /**
     * 플레이어가 로딩/버퍼링 중인 동안 캐시 사용자로 등록하는 리스너
     */
    class CacheStateListener : PlayerEventListener {
        /**
         * Ensures each listener adds at most one to activeUsers. For example, LOADING followed by
         * BUFFERING acquires once, and the next other state releases once.
         */
        private var acquired = false

        /**
         * Loading and both buffering states hold the cache user slot; any other state gives it up.
         */
        override fun onStateChanged(state: Player2.State) = when (state) {
            Player2.State.LOADING, Player2.State.INITIAL_BUFFERING, Player2.State.BUFFERING -> acquireCache()
            else -> releaseCache()
        }

        private fun acquireCache() {
            if (!acquired) {
                acquired = true
                acquire()
            }
        }

        private fun releaseCache() {
            if (acquired) {
                acquired = false
                release()
            }
        }
    }

    /** dispose 시 구독을 해제하고 [key] 의 캐시 작업을 취소하는 Disposable */
    class CacheDisposable : Disposable {
        /**
         * Stays null until the load succeeds, so dispose evicts only media whose preload was
         * requested.
         */
        var key: String? = null
        var disposable: Disposable? = null
        private val disposed = AtomicBoolean(false)

        override fun isDisposed(): Boolean = disposed.get()

        override fun dispose() {
            // compareAndSet runs the body at most once, so any later dispose call, including one
            // reached again through evictMedia, does nothing.
            if (disposed.compareAndSet(false, true)) {
                disposable?.dispose()
                key?.let { evictMedia(it) }
            }
        }
    }

    /**
     * These overloads call prepareMediaCache directly and register nothing in tracker, so
     * evictMedia can only cancel their preload.
     */
    @JvmStatic
    fun cacheMedia(context: Context, media: Media): String? =
        prepareMediaCache(context, media)

    @JvmStatic
    fun cacheMediaFrom(context: Context, media: Media, posMs: Long): String? =
        prepareMediaCache(context, media, startPoint = posMs)

    @JvmStatic
    fun cacheMediaFromIndex(context: Context, media: Media, posMs: Long, startIndex: Int): String? =
        prepareMediaCache(context, media, startPoint = posMs, startIndex = startIndex)

    @JvmStatic
    fun cacheMediaFromTimeout(context: Context, media: Media, posMs: Long, startIndex: Int, connectionTimeoutMs: Long): String? =
        prepareMediaCache(context, media, startPoint = posMs,
            startIndex = startIndex, connectionTimeoutMs = connectionTimeoutMs)

    /**
     * 처음 호출될 때 프리로드 컨트롤러를 일시 정지한다.
     */
    @JvmStatic
    fun startCaching() {
        // getAndSet makes only the first call after a stop pause the preloader.
        if (!started.getAndSet(true)) {
            controller.pause()
        }
    }

    /**
     * [id]와 일치하는 캐싱 Entry들을 모두 삭제한다.
     */
    @JvmStatic
    @Synchronized
    fun removeMediaEntries(id: String) {
        // Does nothing if no cache has been created yet.
        val cache = cache ?: return
        // Keys are copied to a list before removal, and every stored key that CacheKeyMapper maps
        // to id is removed, so one id can clear several resources.
        cache.keys.toList()
            .filter { CacheKeyMapper.toKey(it) == id }
            .forEach { cache.removeResource(it) }
    }

    /**
     * 프리로드 컨트롤러를 재개한다. 사용자가 없을 경우에만 재개한다.
     */
    @JvmStatic
    fun stopCaching() {
        // The preloader resumes only if caching was started and no player holds it; otherwise a
        // later release that brings the count to zero resumes it.
        if (started.getAndSet(false) && activeUsers.get() == 0) {
            controller.resume()
        }
    }

    /**
     * [id]에 대한 캐싱 작업을 해제하고 취소한다.
     */
    @JvmStatic
    fun evictMedia(id: String) {
        tracker.deleteTagged(id)
        controller.cancel(id)
    }

    /**
     * 캐시 디렉터리에서 `.uid` 로 끝나지 않는 파일을 모두 삭제한다.
     */
    @JvmStatic
    fun deleteOrphanFiles(context: Context) {
        // listFiles returns null when the directory is missing, and orEmpty turns that into no
        // work. Subdirectories are deleted recursively.
        getCacheDirectory(context).listFiles().orEmpty()
            .filterNot { it.name.endsWith(UID_SUFFIX) }
            .forEach(File::deleteRecursively)
    }

    /**
     * 캐시 객체를 가져오거나 생성한다.
     */
    fun getOrCreateCache(context: Context, onCreate: (() -> Unit)? = null): Cache =
        cache?.also { onCreate?.invoke() } ?: synchronized(this) {
            // Second check under the lock so two threads cannot create two caches. onCreate runs
            // whether the cache already existed or is new; for a new cache it is handed to
            // createCache.
            cache?.also { onCreate?.invoke() } ?: PreLoader.createCache(context, getCacheDirectory(context), cacheSize, fileSize, onCreate).also {
                cache = it
            }
        }

    /**
     * 캐시 엔트리가 저장되는 디렉터리를 가져온다.
     */
    fun getCacheDirectory(context: Context): File =
        cacheDir ?: File(context.cacheDir, "prismplayer_cache").also { cacheDir = it }

    /**
     * 캐시 객체에 [cacheKey]가 포함되어 있는지 여부를 반환한다.
     */
    @JvmStatic
    @Synchronized
    fun isCached(cacheKey: String): Boolean =
        cache?.let {
            // First checks whether byte 0 of cacheKey is stored, then falls back to any stored key
            // that CacheKeyMapper maps to cacheKey.
            it.isCached(cacheKey, startPosition = 0, length = 1) || it.keys.any { key -> CacheKeyMapper.toKey(key) == cacheKey }
        } ?: false

    /**
     * 외부에서 캐시의 옵션을 설정한다. 기존 캐시는 해제된다.
     */
    @JvmStatic
    fun initialize(
        context: Context,
        cacheDir: File? = null,
        cacheSize: Long = DEFAULT_CACHE_SIZE,
        fileSize: Long = DEFAULT_FILE_SIZE,
        chunkSize: Long = DEFAULT_CHUNK_SIZE,
        onInitialized: (() -> Unit)? = null
    ) {
        // The old cache is released and cleared before the fields change, so the getOrCreateCache
        // call below builds a new cache with the new settings.
        cache?.release()
        cache = null
        PrismPlayerCache.cacheDir = cacheDir
        PrismPlayerCache.cacheSize = cacheSize
        PrismPlayerCache.fileSize = fileSize
        PrismPlayerCache.chunkSize = chunkSize

        // onInitialized is passed as onCreate, so it runs once the new cache is created.
        getOrCreateCache(context, onInitialized)
    }

    /**
     * 프리즘 플레이어를 사용하는 사용자가 늘어나면 사용자 수를 늘리고 downloadController를 중지한다.
     */
    fun acquire() {
        // Only the change from zero to one pauses: the count going 0→1 pauses, and 1→2 does
        // nothing.
        if (activeUsers.getAndIncrement() == 0) {
            controller.pause()
        }
    }

    /**
     * 프리즘 플레이어를 사용하는 사용자가 줄어들면 사용자 수를 줄이고 필요 시 downloadController를 재시작한다.
     */
    fun release() {
        // At zero the count is left unchanged and the preloader still resumes, so the count never
        // goes negative. From 2 it drops to 1 with no resume, and from 1 it drops to 0 and
        // resumes.
        if (activeUsers.get() == 0 || activeUsers.decrementAndGet() == 0) {
            controller.resume()
        }
    }

    /**
     * [upstreamFactory] 위에 캐시를 거치는 DataSource.Factory 를 만든다.
     */
    fun createUpstreamFactory(
        context: Context,
        id: String,
        upstreamFactory: DataSource.Factory,
        mediaIdInvalidationEnabled: Boolean = true,
        firstInvalidationExpectedFileLength: Long = 0,
        sessionReentryGuardSkip: Boolean = false,
    ): DataSource.Factory = PreLoader.createSourceFactory(
        cache = getOrCreateCache(context),
        upstreamFactory = upstreamFactory,
        id = id,
        mediaIdInvalidationEnabled = mediaIdInvalidationEnabled,
        chunkSize = chunkSize,
        firstInvalidationExpectedFileLength = firstInvalidationExpectedFileLength,
        sessionReentryGuardSkip = sessionReentryGuardSkip,
    )
}
