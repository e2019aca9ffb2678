/*
 * Declares asynchronous media calls in continuation-passing form. Each method takes a continuation
 * as its last argument and returns Object, so the real result type is carried by the
 * continuation's type argument. DefaultImpls supplies the default-argument entry point for
 * getMediasBy.
 */
package app.media.api;

import C6.N_2;

import app.model.Album;
import app.model.AlbumOrder;
import app.model.MediaItem;
import app.model.PagingCursorData;
import app.model.Section;

import Rk.X0_2;

import continuation.f_2;

import java.util.List;

import yo.l_2;
import yo.m_2;

/** Suspend calls for medias. */
public interface MediaService {
  @m_2
  public Object resolveMediaUrl(@l_2 String mediaId, @l_2 f_2<? super N_2<String>> continuation);
  @m_2
  public Object getMediasBy(@m_2 Long albumId, @m_2 Boolean mediaInfoBool, @m_2 AlbumOrder order, @m_2 String direction, int page, @l_2 f_2<? super N_2<PagingCursorData<MediaItem>>> continuation);
  @m_2
  public Object getMediaCount(long mediaId, @l_2 f_2<? super Long> continuation);
  @m_2
  public Object getMediaById(long mediaId, @l_2 f_2<? super N_2<X0_2>> continuation);
  @m_2
  public Object getAllMedia(@l_2 f_2<? super N_2<? extends List<Section>>> continuation);
  @m_2
  public Object getMediaDetails(long mediaId, @l_2 f_2<? super N_2<Album>> continuation);
  @m_2
  public Object getMediaSummary(long mediaId, @l_2 f_2<? super N_2<X0_2>> continuation);

  /** Default arguments of getMediasBy: each set bit in mask replaces that argument with null. */
  final class DefaultImpls {
    public static Object getMediasBy$default(MediaService service, Long albumId, Boolean mediaInfoBool, AlbumOrder order, String direction, int page, f_2 continuation, int mask, Object superCall) {
      if (superCall != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMediasBy");
      }
      // Bit 1 nulls albumId, bit 2 mediaInfoBool, bit 4 order and bit 8 direction, while page and
      // continuation always pass through unchanged. For example, mask 5 (1 + 4) sends null albumId
      // and order but keeps mediaInfoBool and direction.
      return service.getMediasBy((mask & 1) != 0 ? null : albumId, (mask & 2) != 0 ? null : mediaInfoBool, (mask & 4) != 0 ? null : order,
          (mask & 8) != 0 ? null : direction, page, continuation);
    }
  }
}
