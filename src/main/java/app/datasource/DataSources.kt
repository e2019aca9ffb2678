/*
 * Builds layered data-source factories for media playback. The entry functions turn a media item
 * and its playback parameters into arguments for buildDataSourceChain. That function starts from
 * an HTTP factory and wraps it step by step: DataSpec resolvers, an HLS template, then at most one
 * of external audio cache, download or playback cache, then manifest filters, analytics
 * interceptors and a live DRM resolver. Each wrapper takes the previous factory as its upstream,
 * so the last one added is the factory returned. A concatenated item gets one such chain per
 * source, joined by ConcatenatingDataSource.Factory.
 */
package app.datasource

import upstream.DataSource
import upstream.DataSource2
import upstream.DataSpec
import upstream.DefaultDataSourceFactory
import upstream.SourceResolver
import upstream.SourceResolver.ServicePhase
import upstream.TransferListener
import offline.DownloadEntry
import download.DownloadHost
import download.DownloadMeta
import download.DownloadType
import cache.expiring.DownloadFiles
import ui.ConcatenatedSource
import ui.HttpInterceptor
import ui.MediaItem
import player.PlaybackParams
import player.Player2
import ui.PrismPlayerCache
import filters.FilteredDataSource
import filters.Filter
import filters.Filters
import filters.KeyMapper
import filters.MediaTagFilter
import filters.UriFilter
import video.ResolutionRange
import android.content.Context
import android.net.Uri
import com.naver.prismplayer.LoadOption
import com.naver.prismplayer.MediaEntry
import drm.DrmSource
import app.logging.nelo2.Logger
import model.CacheableAudioTrack
import app.media.ContentProtection
import app.media.DrmType
import app.media.ManifestResource
import app.media.MediaText
import app.media.AudioTrack
import api.PlayerEventListener
import java.io.IOException

// ─────────────────────────────────────────────────────────────────────────────
// 데이터 소스 생성 진입점: createDataSource / createFromMediaStream / createMultiSource
// ─────────────────────────────────────────────────────────────────────────────

fun createDataSource(
  context: Context,
  transferListener: TransferListener? = null,
  playbackParams: PlaybackParams? = null,
  uriHeaders: Map<String, String>? = null,
  uriKey: String? = null,
  manifest: ManifestResource? = null,
  servicePhases: List<ServicePhase>? = null,
  httpInterceptors: List<HttpInterceptor>? = null,
  contentProtections: List<ContentProtection>? = null,
  subtitles: List<MediaText>? = null,
  features: Set<LoadOption> = LoadOption.defaults(),
  priorityTags: Array<String>? = null,
  reorderMs: Long = 0,
  userData: Map<String, Any> = emptyMap(),
  httpFactory: DataSource.HttpDataSourceFactory?,
  descriptors: List<AudioTrack> = emptyList(),
): DataSource2.DataSourceFactory {
  // Cache read and write both become false when playbackParams or its cache strategy is null.
  // reorderMediaSequence is fixed at -1 and resolutionRange at null. The caller's reorderMs is
  // forwarded as initialMediaSequence, which only reaches the playback cache step.
  return buildDataSourceChain(
    context = context,
    transferListener = transferListener,
    uriHeaders = uriHeaders,
    reorderMediaSequence = -1,
    resolutionRange = null,
    uriKey = uriKey,
    cacheRead = playbackParams?.cacheStrategy?.readEnabled ?: false,
    cacheWrite = playbackParams?.cacheStrategy?.writeEnabled ?: false,
    manifest = manifest,
    servicePhases = servicePhases,
    httpInterceptors = httpInterceptors,
    contentProtections = contentProtections,
    subtitles = subtitles,
    features = features,
    connectionTimeoutMs = playbackParams?.connectionTimeoutMs,
    readTimeoutMs = playbackParams?.readTimeoutMs,
    priorityTags = priorityTags,
    initialMediaSequence = reorderMs,
    userData = userData,
    httpFactory = httpFactory,
    descriptors = descriptors
  )
}

fun createFromMediaStream(
  context: Context,
  mediaStreamSource: MediaItem,
  playbackParams: PlaybackParams,
  transferListener: TransferListener?,
  selectedStream: MediaEntry,
  drmKey: String?,
  multiTrackId: () -> String,
  httpInterceptors: List<HttpInterceptor>?,
  enableConcatenatedSource: Boolean = false,
  priorityTags: Array<String>? = null,
  httpFactory: DataSource.HttpDataSourceFactory? = null,
  servicePhases: List<ServicePhase>? = null
): DataSource2.DataSourceFactory {
  // A concatenated item goes to createMultiSource without the selected stream's headers, drmKey,
  // interceptors or httpFactory, so those apply only to single items.
  if (mediaStreamSource is ConcatenatedSource) {
    return createMultiSource(
      context = context,
      sources = mediaStreamSource.sources2,
      transferListener = transferListener,
      params = playbackParams,
      priorityTags = priorityTags,
      servicePhases = servicePhases,
      localsList = mediaStreamSource.audioTracks,
    )
  }

  val manifest = mediaStreamSource.drmConfig
  val contentProtections = mediaStreamSource.trackSource?.contentProtections
  // The tag-based resolver comes first, then the caller's phases. takeIf turns an empty list into
  // null; for example, a null tag and null servicePhases give null.
  val resolvedServicePhases = buildList<ServicePhase> {
    resolver(mediaStreamSource.tag, multiTrackId)
      ?.let { add(it) }
    if (!servicePhases.isNullOrEmpty()) {
      addAll(servicePhases)
    }
  }.takeIf { it.isNotEmpty() }
  // Subtitles are handed to the chain only when concatenated sources are enabled; otherwise no
  // subtitle filter is added.
  val subtitles = if (enableConcatenatedSource) {
    mediaStreamSource.textTracks
  } else {
    null
  }

  // reorderMs comes from the stream type's duration, or 0 when there is no stream type.
  return createDataSource(
    context = context,
    transferListener = transferListener,
    playbackParams = playbackParams,
    uriHeaders = selectedStream.headers,
    uriKey = drmKey,
    manifest = manifest,
    servicePhases = resolvedServicePhases,
    httpInterceptors = httpInterceptors,
    contentProtections = contentProtections,
    subtitles = subtitles,
    features = mediaStreamSource.capabilities,
    priorityTags = priorityTags,
    reorderMs = (mediaStreamSource.streamType?.duration ?: 0).toLong(),
    userData = mediaStreamSource.extras
      .let { data ->
        buildMap {
          // Null values are dropped so the map fits Map<String, Any>; a key with a null value is
          // absent rather than present with null.
          data.forEach { (key, value) ->
            value?.let { this[key] = it }
          }
        }
      },
    httpFactory = httpFactory,
    descriptors = mediaStreamSource.audioTracks
  )
}

/**
 * Builds one chain per source, in list order, and passes the items and factories as two parallel
 * lists to the concatenating factory.
 */
fun createMultiSource(
  context: Context,
  sources: List<MediaItem>,
  transferListener: TransferListener?,
  params: PlaybackParams,
  priorityTags: Array<String>?,
  servicePhases: List<ServicePhase>? = null,
  localsList: List<AudioTrack> = emptyList()
): DataSource2.DataSourceFactory {
  // All chains use the first source's capabilities. On an empty list the lambda never runs, so
  // sources[0] is never read.
  return sources.map { source ->
    createDataSource(
      context = context,
      transferListener = transferListener,
      uriHeaders = null,
      uriKey = null,
      playbackParams = params,
      servicePhases = servicePhases,
      manifest = null,
      httpInterceptors = null,
      contentProtections = null,
      subtitles = null,
      features = sources[0].capabilities,
      priorityTags = priorityTags,
      reorderMs = source.streamType?.duration ?: 0,
      userData = source.extras
        .let { data ->
          buildMap {
            data.forEach { (key, value) ->
              value?.let { this[key] = it }
            }
          }
        },
      httpFactory = null,
      descriptors = localsList
    )
  }.let { factories ->
    ConcatenatingDataSource.Factory(
      sources,
      factories
    )
  }
}

// ─────────────────────────────────────────────────────────────────────────────
// DataSource 체인 조립: HTTP 팩토리 → 리졸버 → HLS 템플릿 → 캐시(외부캐시/다운로드/재생캐시)
//                     → 매니페스트 필터 → 데이터 인터셉터 → 라이브 DRM
// ─────────────────────────────────────────────────────────────────────────────

fun buildDataSourceChain(
  context: Context,
  transferListener: TransferListener? = null,
  uriHeaders: Map<String, String>? = null,
  reorderMediaSequence: Int = -1,
  reorderMs: Long = 0,
  resolutionRange: ResolutionRange? = null,
  uriKey: String? = null,
  cacheRead: Boolean = false,
  cacheWrite: Boolean = false,
  manifest: ManifestResource? = null,
  servicePhases: List<ServicePhase>? = null,
  httpInterceptors: List<HttpInterceptor>? = null,
  contentProtections: List<ContentProtection>? = null,
  subtitles: List<MediaText>? = null,
  features: Set<LoadOption> = LoadOption.defaults(),
  connectionTimeoutMs: Int? = null,
  readTimeoutMs: Int? = null,
  priorityTags: Array<String>? = null,
  initialMediaSequence: Long = 0,
  userData: Map<String, Any> = emptyMap(),
  httpFactory: DataSource.HttpDataSourceFactory? = null,
  descriptors: List<AudioTrack> = emptyList(),
): DataSource2.DataSourceFactory {
  // The buffer exists only with debug logging on. Every append goes through ?. so the log text is
  // built only in that case.
  val logger = if (Player2.Instance.get().isDebugLogging) {
    StringBuilder()
  } else {
    null
  }

  // [Source]
  var upstream: DataSource2.DataSourceFactory = createHttpFactory(
    context,
    transferListener,
    connectionTimeoutMs,
    readTimeoutMs,
    features,
    httpFactory
  )

  // [SourceResolver]
  servicePhases?.let {
    logger?.append(it.toString())
      ?.append("\n")
  }
  // The caller's list is copied before appending. Resolution order is the caller's phases, then
  // the HLS media-sequence resolver, then the URI suffix resolver.
  var servicePhases = servicePhases?.let { ArrayList(it) } ?: ArrayList()
  servicePhases.add(HlsMediaSequenceResolver("__prismplayer__hls_media_sequence"))
  uriHeaders?.let {
    logger?.append("URI suffix: `${it}`")
      ?.append("\n")
    // The headers map is copied before the suffix resolver receives it.
    servicePhases.add(UriSuffixResolver(HashMap(it)))
  }
  if (servicePhases.isNotEmpty()) {
    // The composed phase passes the DataSpec through every resolver in list order (see
    // resolveDataSpec).
    val resolve = SourceResolver.ServicePhase { dataSpec ->
      resolveDataSpec(
        servicePhases,
        dataSpec
      )
    }
    logger?.append("Resolvers: `${servicePhases}`")
      ?.append("\n")
    upstream = SourceResolver.Chain(upstream, resolve)
  }

  // [HlsTemplate]
  if (features.contains(LoadOption.HLS_TEMPLATE) && manifest != null) {
    logger?.append("HLS TEMPLATE: `$manifest`")
      ?.append("\n")
    upstream = HlsTemplate.Source(
      upstream,
      manifest,
      uriKeyMapper,
    )
  }

  // [AudioTrackSource]
  var audioExternalCache = false
  // Only the first CacheableAudioTrack's external cache is used; later ones are ignored.
  val trackSource =
    descriptors
      .filterIsInstance<CacheableAudioTrack>()
      .firstOrNull()
      ?.externalCache
  // Requires cache read and a uriKey. The instance from the descriptor is changed in place: its
  // upstream is replaced on each chain build that reaches this branch.
  if (trackSource != null && cacheRead && uriKey != null) {
    audioExternalCache = true
    logger?.append("EXTERNAL CACHE: read=$cacheRead, write=$cacheWrite, id=`${uriKey}`")
      ?.append("\n")
    trackSource.setUpstream(upstream)
    // With writing disabled, the listener on the external cache is cleared.
    if (!cacheWrite) {
      trackSource.setListener(null)
    }
    upstream = trackSource
  }

  // [DownloadSource]
  var downloadEntry: DownloadEntry? = null
  var downloadCache = false
  // Checked only when no external audio cache was installed, so at most one of the three cache
  // layers is used.
  if (
    !audioExternalCache
    && features.contains(LoadOption.DOWNLOAD)
    && uriKey != null
  ) {
    downloadEntry = DownloadHost.downloads()[uriKey]
    // downloadCache is set as soon as an entry exists, even for the types below that are not
    // wrapped. That still keeps the playback cache step from running.
    if (downloadEntry != null) {
      downloadCache = true
      logger?.append("DOWNLOAD: `$downloadEntry`")
        ?.append("\n")
      val dataFile = downloadEntry.file.data
      val meta = DownloadMeta.parse(dataFile)
      // 이 유형들은 다운로드 소스로 감싸지 않는다.
      when (meta?.type) {
        DownloadType.AUDIO_CLOUD, DownloadType.SHLS, DownloadType.NCG ->
          Unit

        else -> {
          // The MEDIA_SEQUENCE_CACHE option is passed as the encrypted flag here and to the
          // playback cache.
          val encrypted = features.contains(LoadOption.MEDIA_SEQUENCE_CACHE)
          upstream = DownloadFiles.source(uriKey, upstream, encrypted)
        }
      }
    }
  }

  // [CacheDataSource]
  if (!audioExternalCache && !downloadCache) {
    // The playback cache needs the PLAYBACK_CACHE option, a uriKey and read enabled. Write-only
    // settings add no cache layer.
    if (features.contains(LoadOption.PLAYBACK_CACHE) && uriKey != null && cacheRead) {
      val encrypted = features.contains(LoadOption.MEDIA_SEQUENCE_CACHE)
      logger?.append("CACHE: read=$cacheRead, write=$cacheWrite, mediaSequenceCacheKey=$encrypted id=`${uriKey}`")
        ?.append("\n")
      upstream = PrismPlayerCache.createUpstreamFactory(
        context,
        uriKey,
        upstream,
        cacheWrite,
        initialMediaSequence,
        encrypted
      )
    }
  }

  // [FilteredDataSourceFactory]
  val additionalFilters = mutableListOf<Filter<String>>()
  priorityTags?.let {
    logger?.append("Exclusive MediaTag: ${it.contentToString()}")
      ?.append("\n")
    val filter = MediaTagFilter(it)
    additionalFilters.add(filter)
  }
  // A range is applied only when min < max. An equal or reversed range, such as 720..720, adds no
  // filter.
  resolutionRange?.takeIf { it.min < it.max }?.let {
    logger?.append("Resolution Range: $resolutionRange")
      ?.append("\n")
    val filter = Filters.resolutionFilter(it.min, it.max)
    additionalFilters.add(filter)
  }

  subtitles?.takeIf { it.isNotEmpty() }?.let {
    logger?.append("Embedding Subtitles: $subtitles")
      ?.append("\n")
    val filter = Filters.insertSubtitles(subtitles)
    additionalFilters.add(filter)
  }

  // Needs both the reorder option and reorderMs > 0; a zero or negative duration adds no reorder
  // filter.
  if (features.contains(LoadOption.HLS_MANIFEST_REORDER) && reorderMs > 0) {
    logger?.append("HLS REORDER: $reorderMs")
      ?.append("\n")
    val filter = Filters.bringToTop(reorderMediaSequence, reorderMs)
    additionalFilters.add(filter)
  }
  if (features.contains(LoadOption.TRICK_AUDIO_INTO_VIDEO)) {
    val filter = Filters.trickAudioIntoVideo()
    additionalFilters.add(filter)
  }
  // All collected filters go into one FilteredDataSource layer, in the order they were added.
  if (!additionalFilters.isEmpty()) {
    upstream = FilteredDataSource.Factory(
      upstream,
      UriFilter.DEFAULT,
      null,
      additionalFilters
    )
  }

  // [AnalyticsLocals]
  if (!httpInterceptors.isNullOrEmpty()) {
    logger?.also {
      it.append("DATA Interceptors: $httpInterceptors")
      it.append("\n")
    }
    // Protections are stored alongside the user data, keyed by DRM type value. A null type uses
    // the key "". A later protection overwrites an earlier one with the same key, and any
    // user-data entry with that key.
    val dataMap = if (!contentProtections.isNullOrEmpty()) {
      val dataMap = userData.toMutableMap()
      contentProtections.forEach { contentProtection ->
        val type = contentProtection.drmType
          ?.value  // drmType가 null이 아닐 경우 해당 값 할당, 아니면 빈 문자열
          ?: ""
        dataMap[type] = contentProtection  // 결정된 'type'을 key로 사용하여 contentProtection 할당
      }
      dataMap.toMap()
    } else {
      userData
    }
    // Each interceptor adds its own layer, so the last interceptor in the list wraps all the
    // others.
    httpInterceptors.forEach { interceptor ->
      upstream = AnalyticsLocals.Factory(upstream, interceptor, dataMap)
    }
  }

  // [DrmSource]
  val drmContent = contentProtections?.firstOrNull { drm ->
    drm.drmType == DrmType.SECURE_LIVE_SMP || drm.drmType == DrmType.SECURE_LIVE_GDA
  }
  // Only the first secure-live protection, SMP or GDA, is used, and its resolver is the outermost
  // layer of the chain.
  if (drmContent != null) {
    val isSmp = drmContent.drmType == DrmType.SECURE_LIVE_SMP
    logger?.append("LIVE ${if (isSmp) "SMP" else "GDA"}: $drmContent")
      ?.append("\n")
    val resolver = DrmSource(context, drmContent)
    upstream = SourceResolver.Chain(upstream, resolver)
  }

  val log = logger?.toString()
  // Each buffered line is logged separately between the PIPE markers. With nothing appended,
  // nothing is logged.
  if (!log.isNullOrEmpty()) {
    Logger.info("DataSources", "PIPE >>>")
    log.lines().forEach { line ->
      Logger.debug("DataSources", "  + $line")
    }
    Logger.info("DataSources", "<<<")
  }

  return upstream
}

/**
 * Each resolver receives the previous one's output. An empty list returns the input unchanged, and
 * an IOException from any resolver stops the loop and propagates.
 */
@Throws(IOException::class)
private fun resolveDataSpec(
  resolvers: List<ServicePhase>,
  dataSpec: DataSpec
): DataSpec {
  var current = dataSpec
  for (resolver in resolvers) {
    current = resolver.resolve(current)
  }
  return current
}

@OptIn(PlayerEventListener::class)
fun resolver(
  tag: String?,
  multiTrackId: () -> String
): ServicePhase? {
  // Without a tag there is no URI-key resolver, and the caller's list may end up null.
  if (tag == null) return null
  return UriKeyResolver(tag, multiTrackId)
}

@OptIn(PlayerEventListener::class)
fun createHttpFactory(
  context: Context,
  transferListener: TransferListener? = null,
  connectionTimeoutMillis: Int? = null,
  readTimeoutMillis: Int? = null,
  features: Set<LoadOption> = LoadOption.defaults(),
  httpDataSourceFactory: DataSource.HttpDataSourceFactory? = null,
): DataSource2.DataSourceFactory {
  // Both timeouts default to 8000 ms when not given.
  val connectionTimeout = connectionTimeoutMillis ?: 8_000
  val readTimeout = readTimeoutMillis ?: 8_000
  // If reading the user agent from the player instance throws, the fixed default is used instead.
  val userAgent = runCatching { Player2.Instance.get().userAgent }
    .getOrDefault("PrismPlayer")
  // A supplied factory takes precedence, and the CRONET_SUPPORT option then has no effect.
  // HTTP_DUMP still wraps whichever factory is chosen.
  var upstreamFactory: DataSource2.DataSourceFactory =
    httpDataSourceFactory ?: HttpDataSourceFactories.create(
      context = context,
      userAgent = userAgent,
      transferListener = transferListener,
      connectTimeoutMs = connectionTimeout,
      readTimeoutMs = readTimeout,
      httpEngine = features.contains(LoadOption.CRONET_SUPPORT),
    )

  if (features.contains(LoadOption.HTTP_DUMP)) {
    upstreamFactory = HttpDumps.wrap(
      upstreamFactory,
      prefix = "@HTTP_DUMP",
      limit = 0,
      hinters = emptyList(),
      droppers = emptyList()
    )
  }

  // The transfer listener is set on the outer factory as well as the built HTTP factory.
  return DefaultDataSourceFactory.Builder(context, upstreamFactory,)
    .setTransferListener(transferListener)
}

/**
 * Maps a URI to its string form without the query, so a URI ending in "?t=1" and the same URI with
 * another query map to the same key.
 */
val uriKeyMapper =
  KeyMapper<Uri, String> {
    it.stripUriQuery()
  }

/**
 * Only the query is cleared; scheme, authority, path and any fragment stay in the result.
 */
private fun Uri.stripUriQuery(): String = buildUpon()
  .clearQuery()
  .toString()
