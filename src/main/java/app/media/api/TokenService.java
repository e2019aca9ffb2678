/*
 * Declares four token calls that each take string arguments plus a trailing continuation and
 * return Object, with the result type N_2<X0_2> carried by the continuation.
 */
package app.media.api;

import C6.N_2;

import Rk.X0_2;

import continuation.f_2;

import yo.l_2;
import yo.m_2;

public interface TokenService {

  @m_2
  public Object requestToken(@l_2 String auth, @l_2 f_2<? super N_2<X0_2>> continuation);

  @m_2
  public Object refreshToken(@l_2 String refresh, @l_2 String id, @l_2 String secret, @l_2 f_2<? super N_2<X0_2>> continuation);

  @m_2
  public Object revokeToken(@l_2 String auth, @l_2 f_2<? super N_2<X0_2>> continuation);

  @m_2
  public Object validateToken(@l_2 String auth, @l_2 String id, @l_2 f_2<? super N_2<X0_2>> continuation);
}
