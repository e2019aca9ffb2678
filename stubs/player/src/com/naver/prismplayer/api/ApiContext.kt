// STAND-IN for the player SDK's core: the context its API addresses are read with (the application
// the SDK was initialized with, see ui.Player2.Instance).
package com.naver.prismplayer.api

import android.content.Context
import ui.Player2

internal val context: Context get() = Player2.Instance.get().application
