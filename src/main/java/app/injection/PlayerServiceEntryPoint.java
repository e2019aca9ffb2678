/*
 * Declares the injection call that HiltPlayerService.injectOnce makes on the component returned by
 * c().
 */
package app.injection;

import Nj.e_2;

import co.evlera.zenvarex.feature.player.service.PlayerService;

@Lj.a_2(topLevelClass = PlayerService.class)
@e_2
@wj.e_2(yj.d_2.class)
public interface PlayerServiceEntryPoint {
    void injectPlayerService(PlayerService playerService);
}
