package th

/**
 * A converted HLS parameter block of a manifest response (`app.media.ManifestResource.hlsManifestParams`);
 * no file reads its members.
 */
class HlsManifestParam
