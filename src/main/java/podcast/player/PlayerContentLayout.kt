/*
 * Composes the player controls: a top icon, three icon buttons, a seek slider, a title and an
 * optional subtitle. Each control is attached through layout.M to one ref from layout.O() and a
 * constraint lambda from the constraint functions. The class is itself a (Composer, Int) -> Unit
 * with every input fixed at construction, so new values need a new instance. Constraint lambdas
 * and the seek wrapper are kept in the composer and rebuilt only when composer.S() returns
 * Composer.a() or when composer.v0 reports a change in the ref or callback they use. After
 * composing, layout.G() is compared with its starting value, and onRestart runs when the two
 * differ.
 */
package podcast.player

import F1.V1_2
import a2.h_2
import a2.o_2
import androidx.compose.material3.tk_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.r_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.O0_2
import androidx.compose.ui.graphics.W2_2
import commonui.component.ZenvarexSlider
import commonui.component.clickableZenvarexIcon
import resources.R
import app.theme.ZenvarexThemeTokens

/**
 * Content of the full screen player controls, placed inside a constraint layout scope.
 */
class PlayerContentLayout(
    private val layout: o_2,
    private val flags: Int,
    private val onRestart: () -> Unit,
    private val onIconClick: () -> Unit,
    private val isFullScreen: Boolean,
    private val onSkipBack: () -> Unit,
    private val onSkipForward: () -> Unit,
    private val onPlayPause: () -> Unit,
    private val progress: Long,
    private val duration: Long,
    private val onSeek: (Long) -> Unit,
    private val title: String,
    private val subtitle: String
) : (Composer, Int) -> Unit {

    /**
     * Lets an instance be passed to any API that takes a (Composer, Int) -> Unit; all of the work
     * is in Content.
     */
    override fun invoke(composer: Composer, changed: Int) {
        Content(composer, changed)
    }

    @r_2
    fun Content(composer: Composer, changed: Int) {
        // The body is skipped only when changed masked with 0b1011 equals exactly 0b0010 and
        // composer.r() is true. With changed = 2 or 6, the mask and xor give 0. With changed = 3
        // they leave 1, so the body always runs.
        if ((changed and 0b1011) xor 0b0010 == 0 && composer.r()) {
            composer.i0()
            return
        }

        // Read before layout.J() and before any child is built, so the check after the last child
        // can tell whether this pass changed the value.
        val previousId = layout.G()
        layout.J()
        // Opens the outer group that the final composer.o0() closes. Each composer.w0 below has a
        // matching composer.o0, and the pairs must stay balanced on both sides of the duration
        // check.
        composer.w0(-937123040)

        // All seven refs come from one layout.O() call. The start, end, title and subtitle
        // constraints are built relative to the center button, slider and title refs, so those
        // refs must exist before their dependents.
        val refs = layout.O()
        val centerButtonRef = refs.a()
        val endButtonRef = refs.i()
        val startButtonRef = refs.j()
        val topIconRef = refs.k()
        val sliderRef = refs.l()
        val titleRef = refs.m()
        val subtitleRef = refs.n()
        val modifier = Modifier

        composer.w0(1849434622)
        // When composer.S() returns anything other than Composer.a(), that stored value is used.
        // Otherwise the lambda is created and handed to composer.G. This lambda uses no ref, so no
        // composer.v0 check guards it.
        var topIconConstraints = composer.S()
        val composerCompanion = Composer
        if (topIconConstraints == composerCompanion.a()) {
            topIconConstraints = NestedOffsetConstraint
            composer.G(topIconConstraints)
        }
        composer.o0()
        // The stored value comes back untyped and must be cast. An h_2.() -> Unit is the same
        // function type as (h_2) -> Unit, so the cast holds for every constraint lambda stored
        // here.
        val topIconModifier = layout.M(modifier, topIconRef, topIconConstraints as (h_2) -> Unit)
        val topIconRes = R.drawable.ic_player_action
        clickableZenvarexIcon(
            topIconModifier,
            ZenvarexThemeTokens.colors(composer, ZenvarexThemeTokens.zero).contentPrimary(),
            null,
            null,
            topIconRes,
            onIconClick,
            composer,
            0,
            12
        )

        // The icon resource depends on isFullScreen and is shown by the center button below, whose
        // click runs onSkipBack.
        val fullScreenIconRes = fullScreenIcon(isFullScreen, composer, 0)

        composer.w0(1849434622)
        var centerConstraints = composer.S()
        if (centerConstraints == composerCompanion.a()) {
            centerConstraints = ParentEdgeConstraints
            composer.G(centerConstraints)
        }
        composer.o0()
        clickableZenvarexIcon(
            layout.M(modifier, centerButtonRef, centerConstraints as (h_2) -> Unit),
            0L,
            W2_2.a(),
            null,
            fullScreenIconRes,
            onSkipBack,
            composer,
            384,
            10
        )

        // The start button constraints are keyed on centerButtonRef. topOffset is rebuilt when
        // composer.v0(centerButtonRef) is true or nothing is stored yet.
        composer.w0(5004770)
        val centerChanged = composer.v0(centerButtonRef)
        var startConstraints = composer.S()
        if (centerChanged || startConstraints == composerCompanion.a()) {
            startConstraints = topOffset(centerButtonRef)
            composer.G(startConstraints)
        }
        composer.o0()
        val startButtonModifier = layout.M(modifier, startButtonRef, startConstraints as (h_2) -> Unit)
        val startIconRes = R.drawable.ic_player_start_control
        // The start button runs onSkipForward when clicked, and the end button below runs
        // onPlayPause.
        clickableZenvarexIcon(
            startButtonModifier,
            ZenvarexThemeTokens.colors(composer, ZenvarexThemeTokens.zero).contentPrimary(),
            null,
            null,
            startIconRes,
            onSkipForward,
            composer,
            0,
            12
        )

        // Uses the same keyed rebuild as the start button, with endOffset against the center
        // button.
        composer.w0(5004770)
        val centerChangedForEnd = composer.v0(centerButtonRef)
        var endConstraints = composer.S()
        if (centerChangedForEnd || endConstraints == composerCompanion.a()) {
            endConstraints = endOffset(centerButtonRef)
            composer.G(endConstraints)
        }
        composer.o0()
        val endButtonModifier = layout.M(modifier, endButtonRef, endConstraints as (h_2) -> Unit)
        val endIconRes = R.drawable.ic_player_end_control
        clickableZenvarexIcon(
            endButtonModifier,
            ZenvarexThemeTokens.colors(composer, ZenvarexThemeTokens.zero).contentPrimary(),
            null,
            null,
            endIconRes,
            onPlayPause,
            composer,
            0,
            12
        )

        composer.w0(1849434622)
        var sliderConstraints = composer.S()
        if (sliderConstraints == composerCompanion.a()) {
            sliderConstraints = CenterConstraint
            composer.G(sliderConstraints)
        }
        composer.o0()
        val sliderModifier = layout.M(modifier, sliderRef, sliderConstraints as (h_2) -> Unit)
        // Progress and duration reach the slider as Float. Float holds whole numbers exactly only
        // up to 16,777,216, so larger Long values round (16,777,217 becomes 16,777,216.0f). A seek
        // from the slider comes back through toLong truncation in SeekCallback. A duration of 0
        // gives a slider maximum of 0f.
        val sliderValue = progress.toFloat()
        val sliderMax = duration.toFloat()
        val activeColor = ZenvarexThemeTokens.colors(composer, ZenvarexThemeTokens.zero).sliderActive()
        val inactiveColor = ZenvarexThemeTokens.colors(composer, ZenvarexThemeTokens.zero).sliderInactive()
        val secondaryColor = ZenvarexThemeTokens.colors(composer, ZenvarexThemeTokens.zero).sliderSecondary()
        val inactiveColorSecond = ZenvarexThemeTokens.colors(composer, ZenvarexThemeTokens.zero).sliderInactive()
        val trackHeight = U1.i_2.g(4f)
        val thumbSize = U1.i_2.g(13f)
        val thumbColor = ZenvarexThemeTokens.colors(composer, ZenvarexThemeTokens.zero).sliderThumb()
        // The wrapper is keyed on onSeek, so a new onSeek produces a new SeekCallback instead of
        // leaving the slider with the stored one.
        composer.w0(5004770)
        val seekChanged = composer.v0(onSeek)
        var seekCallback = composer.S()
        if (seekChanged || seekCallback == composerCompanion.a()) {
            seekCallback = SeekCallback(onSeek)
            composer.G(seekCallback)
        }
        composer.o0()
        // inactiveColor and inactiveColorSecond both read sliderInactive, so those two slots get
        // the same color.
        ZenvarexSlider(
            sliderModifier,
            sliderValue,
            sliderMax,
            trackHeight,
            thumbSize,
            seekCallback as (Float) -> Unit,
            activeColor,
            inactiveColor,
            secondaryColor,
            inactiveColorSecond,
            O0_2.n(thumbColor),
            composer,
            27648,
            0,
            0
        )

        // The title is tied by startOffset to the slider ref with a 7f gap from its l() anchor. It
        // is rebuilt when composer.v0(sliderRef) is true.
        composer.w0(5004770)
        val sliderChanged = composer.v0(sliderRef)
        var titleConstraints = composer.S()
        if (sliderChanged || titleConstraints == composerCompanion.a()) {
            titleConstraints = startOffset(sliderRef)
            composer.G(titleConstraints)
        }
        composer.o0()
        val titleModifier = layout.M(modifier, titleRef, titleConstraints as (h_2) -> Unit)
        // The title uses bodyText typography with contentPrimary; the subtitle below uses the same
        // style with contentSecondary.
        val titleStyle = V1_2.m(
            ZenvarexThemeTokens.typography(composer, ZenvarexThemeTokens.zero).bodyText(),
            ZenvarexThemeTokens.colors(composer, ZenvarexThemeTokens.zero).contentPrimary(),
            0L, null, null, null, null, null, 0L, null, null, null,
            0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null
        )
        tk_2.t(
            title, titleModifier, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            titleStyle, composer, 0, 0, 131068
        )

        composer.w0(-1554137713)
        // The subtitle's constraints, modifier and text call exist only when duration is positive.
        // With a duration of 0 or a negative duration, subtitleRef gets no modifier and no text
        // call is made.
        if (duration > 0L) {
            composer.w0(5004770)
            val titleChanged = composer.v0(titleRef)
            var subtitleConstraints = composer.S()
            if (titleChanged || subtitleConstraints == composerCompanion.a()) {
                // baseline places the subtitle 10f from the title's i() anchor, so it follows the
                // title ref and is rebuilt when composer.v0(titleRef) is true.
                subtitleConstraints = baseline(titleRef)
                composer.G(subtitleConstraints)
            }
            composer.o0()
            val subtitleModifier = layout.M(modifier, subtitleRef, subtitleConstraints as (h_2) -> Unit)
            val subtitleStyle = V1_2.m(
                ZenvarexThemeTokens.typography(composer, ZenvarexThemeTokens.zero).bodyText(),
                ZenvarexThemeTokens.colors(composer, ZenvarexThemeTokens.zero).contentSecondary(),
                0L, null, null, null, null, null, 0L, null, null, null,
                0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null
            )
            tk_2.t(
                subtitle, subtitleModifier, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                subtitleStyle, composer, 0, 0, 131068
            )
        }
        // Closes the duration group and then the outer group, in reverse order of opening. Both
        // calls run whether or not the subtitle was composed.
        composer.o0()
        composer.o0()

        // Helpers changed while composing: let the layout know
        val currentStateMarker = layout.G()
        // A difference between the starting and ending layout.G() values triggers onRestart; when
        // they match, nothing further happens.
        if (currentStateMarker != previousId) {
            onRestart()
        }
    }
}
