package app.zenvarex.live

import age.verification.Result
import app.model.LiveCall
import G4.t0_2
import G4.v0_2
import Tk.S_2
import live.usecase.GetChatHistoryUseCase

class LivePagingSource(
    private val getCallListUseCase: GetChatHistoryUseCase,
    private val placeholdersEnabled: Boolean,
    private val pageSize: Int = 20,
    private val handleError: (Throwable) -> Unit,
) : t0_2<String, LiveCall>() {

    override suspend fun h(params: t0_2.a_2<String>): t0_2.b_2<String, LiveCall> {
        val result = getCallListUseCase.execute(
            GetChatHistoryUseCase.Params(
                placeholdersEnabled,
                params.a(),
                pageSize
            )
        )

        return when (result) {
            is Result.Success -> {
                val response = result.value
                // Previous and next keys pass through unchanged, so an empty string stays a usable
                // key here. The episode sources instead treat an empty string as no key.
                t0_2.b_2.c_2(response.itemsValue, response.previousValue, response.nextValue)
            }

            is Result.Error -> {
                // The error goes to handleError and is also returned, so both see the same
                // failure.
                handleError(result.throwable)
                t0_2.b_2.a_2(result.throwable)
            }
        }
    }

    // Refresh key taken from the pages around the anchor position
    override fun f(state: v0_2<String, LiveCall>): String? {
        // Returns null when state.f() is null; otherwise the entry before i is tried first, then
        // the entry at i.
        return state.f()?.let {
            val closest = state.d(it.toInt())
            val i = S_2.i3(state.h(), closest)
            val j = S_2.b3(state.h(), i - 1)
            j?.D() ?: S_2.b3(state.h(), i)?.I()
        }
    }
}
