/*
 * Holds the light palette of the WDS colour tokens as Compose colours and hands them out through
 * overrides of WDSColor. Each public final long field is filled once, when the object is built, by
 * ColorKt.Color from an ARGB literal. Each getter returns one field with no computation, so the
 * values never change after construction and a field and its getter always agree. Fields with the
 * fixed prefix form a second set whose default tokens are swapped against the light block:
 * fixedSurfaceDefault is opaque black and fixedTextDefault opaque white, the reverse of
 * surfaceDefault and textDefault. No state is shared between instances, and no call order is
 * needed.
 */
package co.evlera.account.wds;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Every field is a final primitive long, so an instance cannot change after construction. The
 * StabilityInferred annotation and the $stable field below pass that fact to Compose. Compose can
 * then treat a WDSColorLight handed to composables as stable and skip recomposing when the same
 * instance comes back. Adding a mutable or non-primitive field would undo that reasoning.
 */
@StabilityInferred(parameters = 1)
public final class WDSColorLight extends WDSColor {
    /**
     * Zero reports no unstable parts for this class, which matches a body made only of final long
     * fields.
     */
    public static final int $stable = 0;
    /**
     * ColorKt.Color reads its argument as a packed ARGB value: alpha in the top byte, then red,
     * green and blue. Here 4278190080 is 0xFF000000, alpha 255 with all colour channels 0, so
     * opaque black. Literals above 2147483647, the largest int, need the L suffix and go through
     * the long overload. Smaller ones such as 436207616 use the int overload, and both read the
     * same ARGB layout. The returned Compose Color is represented as a long in Java, which is why
     * every field has type long.
     */
    public final long buttonBlack = ColorKt.Color(4278190080L);
    public final long buttonDefault = ColorKt.Color(4278242261L);
    /**
     * 436207616 is 0x1A000000, black at alpha 26 of 255, about ten percent, and the same literal
     * as divideDefault100a and icon100a. Because only alpha separates it from transparent, the
     * visible result depends on whatever is drawn underneath.
     */
    public final long buttonDisabled = ColorKt.Color(436207616);
    /**
     * 167772160 is 0x0A000000, black at alpha 10 of 255, about four percent. buttonHover and
     * divideDefault50a share this value but are separate fields, so editing one leaves the other
     * unchanged.
     */
    public final long buttonHover = ColorKt.Color(167772160);
    public final long buttonOutlinedGray = ColorKt.Color(855638016);
    /**
     * The divideDefault ramp is black with rising alpha: 50a is 0x0A000000 (alpha 10), 100a is
     * 0x1A000000 (26), 200a is 0x33000000 (51) and 300a is 0x4D000000 (77). To read a step's
     * alpha, divide the literal by 16777216, for example 855638016 / 16777216 = 51 and 1291845632
     * / 16777216 = 77.
     */
    public final long divideDefault100a = ColorKt.Color(436207616);
    public final long divideDefault200a = ColorKt.Color(855638016);
    public final long divideDefault300a = ColorKt.Color(1291845632);
    public final long divideDefault50a = ColorKt.Color(167772160);
    /**
     * divideDefault50a2 holds the same literal as divideDefault50a and is returned by its own
     * getter, getDivideDefault50a_2. The two are independent fields, so a change to one must be
     * repeated in the other if they are to stay equal.
     */
    public final long divideDefault50a2 = ColorKt.Color(167772160);
    /**
     * The reverse ramp keeps the same steps in white: 452984831 is 0x1AFFFFFF, alpha 26 over red,
     * green and blue all at 255. The 50a step differs from its black twin, because 234881023 is
     * 0x0DFFFFFF with alpha 13, while divideDefault50a is 0x0A000000 with alpha 10. These white
     * values reappear as the fixed divide defaults.
     */
    public final long divideDefaultreverse100a = ColorKt.Color(452984831);
    public final long divideDefaultreverse200a = ColorKt.Color(872415231);
    public final long divideDefaultreverse300a = ColorKt.Color(1308622847);
    public final long divideDefaultreverse50a = ColorKt.Color(234881023);
    /**
     * The divide grays are opaque, since each literal is at least 4278190080, alpha 0xFF. They
     * reuse values found elsewhere in this class. divideGray100 equals outlineGray100 and
     * surfaceGray100. divideGray200 equals outlineGray200, surfaceGray200 and statusInactiveGray.
     * divideGray75 equals surfaceGray75 and statusBackgroundDisabled.
     */
    public final long divideGray100 = ColorKt.Color(4293651954L);
    public final long divideGray200 = ColorKt.Color(4292665060L);
    public final long divideGray300 = ColorKt.Color(4291349201L);
    public final long divideGray50 = ColorKt.Color(4294441210L);
    public final long divideGray75 = ColorKt.Color(4294112247L);
    /**
     * Each field ending in Same carries the same literal as the fixed-prefixed field of the same
     * name; here divideWhite300aSame and fixedDivideWhite300aSame are both 0x4DFFFFFF. This holds
     * for every Same pair in the class, so Same tokens never differ between the two sets.
     * 2801795071 is 0xA6FFFFFF, white at alpha 166.
     */
    public final long divideWhite300aSame = ColorKt.Color(1308622847);
    public final long divideWhite500aSame = ColorKt.Color(2801795071L);
    /**
     * The fixed block mirrors the light defaults. Where a light token is black with some alpha,
     * the matching fixed token is usually white with the same alpha, and the other way round:
     * fixedButtonDisabled is 0x1AFFFFFF against buttonDisabled 0x1A000000. fixedButtonBlack still
     * equals buttonBlack, opaque black.
     */
    public final long fixedButtonBlack = ColorKt.Color(4278190080L);
    /**
     * fixedButtonDefault uses 4278310367, the literal shared by fixedIconPrimary,
     * fixedTextPrimary, fixedRolesPrimary, fixedRolesAccentPrimary, fixedRolesBrandMint and
     * fixedStatusActivePrimary. The light buttonDefault uses a different literal, 4278242261.
     */
    public final long fixedButtonDefault = ColorKt.Color(4278310367L);
    public final long fixedButtonDisabled = ColorKt.Color(452984831);
    public final long fixedButtonHover = ColorKt.Color(234881023);
    public final long fixedButtonOutlinedGray = ColorKt.Color(872415231);
    public final long fixedButtonWhite = ColorKt.Color(4294967295L);
    /**
     * The fixed divide defaults are the light reverse values and the fixed reverses are the light
     * defaults. fixedDivideDefault100a equals divideDefaultreverse100a (0x1AFFFFFF), and
     * fixedDivideDefaultreverse100a equals divideDefault100a (0x1A000000). Changing one side of
     * such a pair without the other ends the mirror.
     */
    public final long fixedDivideDefault100a = ColorKt.Color(452984831);
    public final long fixedDivideDefault200a = ColorKt.Color(872415231);
    public final long fixedDivideDefault300a = ColorKt.Color(1308622847);
    public final long fixedDivideDefault50a = ColorKt.Color(234881023);
    public final long fixedDivideDefaultreverse100a = ColorKt.Color(436207616);
    public final long fixedDivideDefaultreverse200a = ColorKt.Color(855638016);
    public final long fixedDivideDefaultreverse300a = ColorKt.Color(1291845632);
    public final long fixedDivideDefaultreverse50a = ColorKt.Color(167772160);
    /**
     * The fixed divide grays are dark opaque neutrals, unlike the near-white light ones.
     * Subtracting 4278190080 leaves the RGB part: fixedDivideGray50 gives 1447446, which is
     * 0x161616. fixedDivideGray75 is 0x1F1F1F, fixedDivideGray100 is 0x282828, 200 is 0x333333 and
     * 300 is 0x3E3E3E. The ramp gets lighter as the number rises, the opposite of the light divide
     * grays.
     */
    public final long fixedDivideGray100 = ColorKt.Color(4280821800L);
    public final long fixedDivideGray200 = ColorKt.Color(4281545523L);
    public final long fixedDivideGray300 = ColorKt.Color(4282269246L);
    public final long fixedDivideGray50 = ColorKt.Color(4279637526L);
    public final long fixedDivideGray75 = ColorKt.Color(4280229663L);
    public final long fixedDivideWhite300aSame = ColorKt.Color(1308622847);
    public final long fixedDivideWhite500aSame = ColorKt.Color(2801795071L);
    /**
     * The fixedIcon steps are white with rising alpha: 100a is 0x1AFFFFFF (26), 300a is 0x4DFFFFFF
     * (77), 400a is 0x80FFFFFF (128) and 600a is 0xCCFFFFFF (204). From 400a on, the literal
     * exceeds the int range and carries L. icon100a through icon600a hold the same alphas over
     * black.
     */
    public final long fixedIcon100a = ColorKt.Color(452984831);
    public final long fixedIcon200a = ColorKt.Color(872415231);
    public final long fixedIcon300a = ColorKt.Color(1308622847);
    public final long fixedIcon400a = ColorKt.Color(2164260863L);
    public final long fixedIcon500a = ColorKt.Color(2801795071L);
    public final long fixedIcon600a = ColorKt.Color(3439329279L);
    /**
     * 3858759679 is 0xE5FFFFFF, white at alpha 229. icon700a is 0xE5000000, the same alpha over
     * black.
     */
    public final long fixedIcon700a = ColorKt.Color(3858759679L);
    /**
     * The black icon Same values match iconBlack200aSame through iconBlackSame exactly, so icons
     * drawn with them look the same in either set. 855638016 is 0x33000000, black at alpha 51.
     */
    public final long fixedIconBlack200aSame = ColorKt.Color(855638016);
    public final long fixedIconBlack400aSame = ColorKt.Color(2147483648L);
    public final long fixedIconBlack500aSame = ColorKt.Color(2785017856L);
    public final long fixedIconBlack600aSame = ColorKt.Color(3422552064L);
    public final long fixedIconBlackSame = ColorKt.Color(4278190080L);
    /**
     * fixedIconDefault is opaque white and fixedIconDefaultReverse opaque black, swapped against
     * iconDefault and iconDefaultReverse.
     */
    public final long fixedIconDefault = ColorKt.Color(4294967295L);
    public final long fixedIconDefaultReverse = ColorKt.Color(4278190080L);
    /**
     * The fixed gray ramp rises in lightness: fixedIconGray100 is 0xFF282828, 300 is 0xFF3E3E3E,
     * 400 is 0xFF555555, and 900 is 4294243572, which is 0xFFF4F4F4. Each fixedIconGray value
     * equals the fixedTextGray field with the same number. fixedIconGray100 also equals
     * iconGray800 of the light ramp.
     */
    public final long fixedIconGray100 = ColorKt.Color(4280821800L);
    public final long fixedIconGray300 = ColorKt.Color(4282269246L);
    public final long fixedIconGray400 = ColorKt.Color(4283782485L);
    public final long fixedIconGray500 = ColorKt.Color(4286019447L);
    public final long fixedIconGray600 = ColorKt.Color(4288256409L);
    public final long fixedIconGray700 = ColorKt.Color(4290493371L);
    public final long fixedIconGray800 = ColorKt.Color(4292730333L);
    public final long fixedIconGray900 = ColorKt.Color(4294243572L);
    public final long fixedIconPrimary = ColorKt.Color(4278310367L);
    public final long fixedIconWhite300aSame = ColorKt.Color(1308622847);
    public final long fixedIconWhite400aSame = ColorKt.Color(2164260863L);
    public final long fixedIconWhite500aSame = ColorKt.Color(2801795071L);
    public final long fixedIconWhite600aSame = ColorKt.Color(3439329279L);
    public final long fixedIconWhiteSame = ColorKt.Color(4294967295L);
    /**
     * The fixedOutlineDefault alpha steps repeat the white literals of fixedDivideDefault, and the
     * fixedOutlineDefaultreverse steps repeat the black ones. fixedOutlineDefault itself is opaque
     * white.
     */
    public final long fixedOutlineDefault100a = ColorKt.Color(452984831);
    public final long fixedOutlineDefault200a = ColorKt.Color(872415231);
    public final long fixedOutlineDefault300a = ColorKt.Color(1308622847);
    public final long fixedOutlineDefault50a = ColorKt.Color(234881023);
    public final long fixedOutlineDefault = ColorKt.Color(4294967295L);
    public final long fixedOutlineDefaultReverse = ColorKt.Color(4278190080L);
    public final long fixedOutlineDefaultreverse100a = ColorKt.Color(436207616);
    public final long fixedOutlineDefaultreverse200a = ColorKt.Color(855638016);
    public final long fixedOutlineDefaultreverse300a = ColorKt.Color(1291845632);
    public final long fixedOutlineDefaultreverse50a = ColorKt.Color(167772160);
    /**
     * The fixed outline grays 200, 300 and 400 are 0xFF333333, 0xFF3E3E3E and 0xFF555555. They
     * equal fixedDivideGray200, fixedDivideGray300 and fixedIconGray400, but each is held in its
     * own field.
     */
    public final long fixedOutlineGray200 = ColorKt.Color(4281545523L);
    public final long fixedOutlineGray300 = ColorKt.Color(4282269246L);
    public final long fixedOutlineGray400 = ColorKt.Color(4283782485L);
    /**
     * Most fixed role colours reuse the light role literals unchanged. fixedRolesAccentBlue, the
     * three membership colours, fixedRolesNegative and all four secondaries match their light
     * fields. Only fixedRolesAccentPrimary, fixedRolesBrandMint and fixedRolesPrimary take
     * 4278310367 instead of the light 4278242261.
     */
    public final long fixedRolesAccentBlue = ColorKt.Color(4284058110L);
    public final long fixedRolesAccentPrimary = ColorKt.Color(4278310367L);
    public final long fixedRolesBrandMint = ColorKt.Color(4278310367L);
    public final long fixedRolesMembershipLavender = ColorKt.Color(4289154815L);
    public final long fixedRolesMembershipcornflowerBlue = ColorKt.Color(4281770975L);
    public final long fixedRolesMembershipmalachiteGreen = ColorKt.Color(4280008009L);
    public final long fixedRolesNegative = ColorKt.Color(4294859608L);
    public final long fixedRolesPrimary = ColorKt.Color(4278310367L);
    public final long fixedRolesSecondaryBlue = ColorKt.Color(4284058110L);
    public final long fixedRolesSecondaryGreen = ColorKt.Color(4278242454L);
    public final long fixedRolesSecondaryPink = ColorKt.Color(4294271686L);
    public final long fixedRolesSecondaryPurple = ColorKt.Color(4290274554L);
    /**
     * The fixed status values mix both sets. fixedStatusActiveBlue and fixedStatusDangerRed equal
     * their light fields. fixedStatusActivegray900 is the light 0xFFF4F4F4 from the fixed gray
     * ramp. fixedStatusActivegray75 is 4280098597, a literal no other field uses.
     */
    public final long fixedStatusActiveBlue = ColorKt.Color(4284058110L);
    public final long fixedStatusActivePrimary = ColorKt.Color(4278310367L);
    public final long fixedStatusActivegray75 = ColorKt.Color(4280098597L);
    public final long fixedStatusActivegray900 = ColorKt.Color(4294243572L);
    /**
     * fixedStatusBackgroundDefault is opaque black where statusBackgroundDefault is opaque white.
     * fixedStatusBackgroundDisabled is 0xFF1F1F1F, the same as fixedSurfaceDefault3 and
     * fixedSurfaceGray75.
     */
    public final long fixedStatusBackgroundDefault = ColorKt.Color(4278190080L);
    public final long fixedStatusBackgroundDisabled = ColorKt.Color(4280229663L);
    public final long fixedStatusDangerRed = ColorKt.Color(4294859608L);
    public final long fixedStatusFocusgray400 = ColorKt.Color(4283782485L);
    /**
     * Hover and inactive fixed status colours are separate literals from the active ones, for
     * example fixedStatusHoverPrimary 4281851621 against fixedStatusActivePrimary 4278310367, so
     * each state needs its own edit.
     */
    public final long fixedStatusHoverBlue = ColorKt.Color(4288001022L);
    public final long fixedStatusHoverPrimary = ColorKt.Color(4281851621L);
    public final long fixedStatusInactiveBlue = ColorKt.Color(4281816221L);
    public final long fixedStatusInactiveGray = ColorKt.Color(4282269246L);
    public final long fixedStatusInactivePrimary = ColorKt.Color(4278225553L);
    /**
     * The black Same surfaces equal surfaceBlack200aSame, surfaceBlack400aSame,
     * surfaceBlack600aSame and surfaceBlackSame. 2147483648 is 0x80000000, exactly one more than
     * the largest int. That is why it is written with L even though its colour bits are all zero.
     */
    public final long fixedSurfaceBlack200aSame = ColorKt.Color(855638016);
    public final long fixedSurfaceBlack400aSame = ColorKt.Color(2147483648L);
    public final long fixedSurfaceBlack600aSame = ColorKt.Color(3422552064L);
    public final long fixedSurfaceBlackSame = ColorKt.Color(4278190080L);
    /**
     * The coloured fixed surfaces come as a base and a 100 step per hue, plus two cool grays, and
     * every literal here is opaque. The light hue surfaces hold different literals, so changing a
     * hue means editing both blocks.
     */
    public final long fixedSurfaceBlue100 = ColorKt.Color(4280959352L);
    public final long fixedSurfaceBlue = ColorKt.Color(4279574588L);
    public final long fixedSurfaceCoolgray200 = ColorKt.Color(4281414458L);
    public final long fixedSurfaceCoolgray50 = ColorKt.Color(4279506460L);
    /**
     * fixedSurfaceDefault0a is Color(0), fully transparent black, while
     * fixedSurfaceDefaultreverse0a is 16777215, 0x00FFFFFF, fully transparent white. Neither draws
     * anything alone. Their colour channels differ, though, so an animated or interpolated change
     * toward each one passes through different in-between colours. The light block swaps them.
     */
    public final long fixedSurfaceDefault0a = ColorKt.Color(0);
    public final long fixedSurfaceDefault100a = ColorKt.Color(436207616);
    public final long fixedSurfaceDefault200a = ColorKt.Color(855638016);
    public final long fixedSurfaceDefault300a = ColorKt.Color(1291845632);
    /**
     * 2147483648 (0x80000000) is black at alpha 128, about half. The steps above it, 500a at
     * 0xA6000000 and 600a at 0xCC000000, also need the L suffix.
     */
    public final long fixedSurfaceDefault400a = ColorKt.Color(2147483648L);
    public final long fixedSurfaceDefault500a = ColorKt.Color(2785017856L);
    public final long fixedSurfaceDefault50a = ColorKt.Color(167772160);
    public final long fixedSurfaceDefault600a = ColorKt.Color(3422552064L);
    /**
     * fixedSurfaceDefault800a is 0xF7000000, black at alpha 247. surfaceDefault800a is 0xF7FFFFFF,
     * the same alpha over white.
     */
    public final long fixedSurfaceDefault800a = ColorKt.Color(4143972352L);
    /**
     * The fixed default surfaces step up from black. fixedSurfaceDefault is 0xFF000000,
     * fixedSurfaceDefault2 is 0xFF161616, fixedSurfaceDefault3 is 0xFF1F1F1F and
     * fixedSurfaceDefault4 is 0xFF282828. The same three grays reappear as
     * fixedSurfaceDefaultgray50, fixedSurfaceGray75 and fixedSurfaceGray100, all held as separate
     * fields.
     */
    public final long fixedSurfaceDefault = ColorKt.Color(4278190080L);
    public final long fixedSurfaceDefaultReverse = ColorKt.Color(4294967295L);
    public final long fixedSurfaceDefault2 = ColorKt.Color(4279637526L);
    public final long fixedSurfaceDefault3 = ColorKt.Color(4280229663L);
    public final long fixedSurfaceDefault4 = ColorKt.Color(4280821800L);
    public final long fixedSurfaceDefaultgray50 = ColorKt.Color(4279637526L);
    /**
     * Unlike fixedSurfaceDefaultgray50, the Same variant holds the light literal 4294441210, equal
     * to surfaceDefaultgray50Same and divideGray50, so it stays light in the fixed set.
     */
    public final long fixedSurfaceDefaultgray50Same = ColorKt.Color(4294441210L);
    public final long fixedSurfaceDefaultreverse0a = ColorKt.Color(16777215);
    public final long fixedSurfaceDefaultreverse100a = ColorKt.Color(452984831);
    public final long fixedSurfaceDefaultreverse200a = ColorKt.Color(872415231);
    public final long fixedSurfaceDefaultreverse300a = ColorKt.Color(1308622847);
    public final long fixedSurfaceDefaultreverse50a = ColorKt.Color(234881023);
    public final long fixedSurfaceGray100 = ColorKt.Color(4280821800L);
    public final long fixedSurfaceGray200 = ColorKt.Color(4281545523L);
    public final long fixedSurfaceGray300 = ColorKt.Color(4282269246L);
    public final long fixedSurfaceGray75 = ColorKt.Color(4280229663L);
    /**
     * fixedSurfaceGray900 is 0xFFF4F4F4, the lightest step of the fixed gray ramp.
     * fixedTextGray900, fixedIconGray900 and fixedStatusActivegray900 use it as well.
     */
    public final long fixedSurfaceGray900 = ColorKt.Color(4294243572L);
    public final long fixedSurfaceGreen100 = ColorKt.Color(4278209846L);
    public final long fixedSurfaceGreen = ColorKt.Color(4278203172L);
    public final long fixedSurfacePink100 = ColorKt.Color(4283767620L);
    public final long fixedSurfacePink = ColorKt.Color(4282258226L);
    public final long fixedSurfacePrimary100 = ColorKt.Color(4278215014L);
    public final long fixedSurfacePrimary = ColorKt.Color(4278203961L);
    public final long fixedSurfacePurple100 = ColorKt.Color(4283048292L);
    public final long fixedSurfacePurple = ColorKt.Color(4281341249L);
    public final long fixedSurfaceRed100 = ColorKt.Color(4286065449L);
    public final long fixedSurfaceRed = ColorKt.Color(4282127636L);
    /**
     * The white Same surfaces repeat surfaceWhite50aSame through surfaceWhiteSame literal for
     * literal. Their 50a step is 0x0DFFFFFF with alpha 13, as in every white 50a token in this
     * class.
     */
    public final long fixedSurfaceWhite100aSame = ColorKt.Color(452984831);
    public final long fixedSurfaceWhite200aSame = ColorKt.Color(872415231);
    public final long fixedSurfaceWhite300aSame = ColorKt.Color(1308622847);
    public final long fixedSurfaceWhite500aSame = ColorKt.Color(2801795071L);
    public final long fixedSurfaceWhite50aSame = ColorKt.Color(234881023);
    public final long fixedSurfaceWhiteSame = ColorKt.Color(4294967295L);
    /**
     * The fixed text ramp is white at alphas 26, 51, 77, 128, 166 and 204 for 100a to 600a,
     * matching fixedIcon100a to fixedIcon600a value for value. text100a to text600a use the same
     * alphas over black.
     */
    public final long fixedText100a = ColorKt.Color(452984831);
    public final long fixedText200a = ColorKt.Color(872415231);
    public final long fixedText300a = ColorKt.Color(1308622847);
    public final long fixedText400a = ColorKt.Color(2164260863L);
    public final long fixedText500a = ColorKt.Color(2801795071L);
    public final long fixedText600a = ColorKt.Color(3439329279L);
    public final long fixedTextBlackSame = ColorKt.Color(4278190080L);
    /**
     * fixedTextDefault is opaque white and fixedTextDefaultReverse opaque black, the inverse of
     * textDefault and textDefaultReverse. fixedTextBlackSame stays black in both sets.
     */
    public final long fixedTextDefault = ColorKt.Color(4294967295L);
    public final long fixedTextDefaultReverse = ColorKt.Color(4278190080L);
    /**
     * fixedTextDefaultreverse200a is 0x33000000, black at alpha 51, while textDefaultreverse200a
     * is 0x33FFFFFF. The alpha is shared and only the colour channels flip.
     */
    public final long fixedTextDefaultreverse200a = ColorKt.Color(855638016);
    public final long fixedTextGray100 = ColorKt.Color(4280821800L);
    public final long fixedTextGray300 = ColorKt.Color(4282269246L);
    public final long fixedTextGray400 = ColorKt.Color(4283782485L);
    public final long fixedTextGray500 = ColorKt.Color(4286019447L);
    public final long fixedTextGray600 = ColorKt.Color(4288256409L);
    public final long fixedTextGray700 = ColorKt.Color(4290493371L);
    public final long fixedTextGray800 = ColorKt.Color(4292730333L);
    public final long fixedTextGray900 = ColorKt.Color(4294243572L);
    public final long fixedTextPrimary = ColorKt.Color(4278310367L);
    /**
     * fixedTextRedAccent and textRedAccent hold the same literal, 4294907716, so the red accent
     * does not change between the sets.
     */
    public final long fixedTextRedAccent = ColorKt.Color(4294907716L);
    public final long fixedTextWhite300aSame = ColorKt.Color(1308622847);
    public final long fixedTextWhite400aSame = ColorKt.Color(2164260863L);
    public final long fixedTextWhite500aSame = ColorKt.Color(2801795071L);
    public final long fixedTextWhite700aSame = ColorKt.Color(3858759679L);
    public final long fixedTextWhiteSame = ColorKt.Color(4294967295L);
    /**
     * The icon alpha ramp is black, with alpha 26, 51, 77, 128, 166 and 204 from icon100a to
     * icon600a. icon200a2 repeats icon200a's literal as its own field and is returned by
     * getIcon200a_2.
     */
    public final long icon100a = ColorKt.Color(436207616);
    public final long icon200a = ColorKt.Color(855638016);
    public final long icon200a2 = ColorKt.Color(855638016);
    public final long icon300a = ColorKt.Color(1291845632);
    public final long icon400a = ColorKt.Color(2147483648L);
    public final long icon500a = ColorKt.Color(2785017856L);
    public final long icon600a = ColorKt.Color(3422552064L);
    /**
     * icon700a is 0xE5000000, alpha 229, about ninety percent. The black text ramp stops at
     * text600a, so no text field holds this value.
     */
    public final long icon700a = ColorKt.Color(3841982464L);
    public final long iconBlack200aSame = ColorKt.Color(855638016);
    public final long iconBlack400aSame = ColorKt.Color(2147483648L);
    public final long iconBlack500aSame = ColorKt.Color(2785017856L);
    public final long iconBlack600aSame = ColorKt.Color(3422552064L);
    public final long iconBlackSame = ColorKt.Color(4278190080L);
    /**
     * iconDefault is opaque black and iconDefaultReverse opaque white. iconBlackSame also holds
     * black, but only the Default pair flips in the fixed set, where fixedIconDefault turns white
     * while fixedIconBlackSame stays black.
     */
    public final long iconDefault = ColorKt.Color(4278190080L);
    public final long iconDefaultReverse = ColorKt.Color(4294967295L);
    /**
     * The light gray ramp darkens as the number rises, the reverse of the fixed one: iconGray100
     * is 4293848814, which is 0xFFEEEEEE, and iconGray900 is 4279308561, which is 0xFF111111. Each
     * iconGray value equals the textGray field with the same number. iconGray800, 0xFF282828,
     * equals fixedIconGray100.
     */
    public final long iconGray100 = ColorKt.Color(4293848814L);
    public final long iconGray300 = ColorKt.Color(4291611852L);
    public final long iconGray400 = ColorKt.Color(4289638062L);
    public final long iconGray500 = ColorKt.Color(4287532686L);
    public final long iconGray600 = ColorKt.Color(4284900966L);
    public final long iconGray700 = ColorKt.Color(4282927176L);
    public final long iconGray800 = ColorKt.Color(4280821800L);
    public final long iconGray900 = ColorKt.Color(4279308561L);
    /**
     * iconPrimary holds 4278237377, shared with textPrimary and statusHoverPrimary. It is not
     * shared with rolesPrimary or buttonDefault, which hold 4278242261.
     */
    public final long iconPrimary = ColorKt.Color(4278237377L);
    public final long iconWhite300aSame = ColorKt.Color(1308622847);
    public final long iconWhite400aSame = ColorKt.Color(2164260863L);
    public final long iconWhite500aSame = ColorKt.Color(2801795071L);
    public final long iconWhite600aSame = ColorKt.Color(3439329279L);
    public final long iconWhiteSame = ColorKt.Color(4294967295L);
    /**
     * The outlineDefault alpha ramp repeats the divideDefault literals step for step, including a
     * duplicate 50a2 field. outlineDefault itself is opaque black and outlineDefaultReverse opaque
     * white.
     */
    public final long outlineDefault100a = ColorKt.Color(436207616);
    public final long outlineDefault200a = ColorKt.Color(855638016);
    public final long outlineDefault300a = ColorKt.Color(1291845632);
    public final long outlineDefault50a = ColorKt.Color(167772160);
    public final long outlineDefault50a2 = ColorKt.Color(167772160);
    public final long outlineDefault = ColorKt.Color(4278190080L);
    public final long outlineDefaultReverse = ColorKt.Color(4294967295L);
    /**
     * The reverse outline steps are white at the same alphas, with the 50a step at 0x0DFFFFFF like
     * the other white 50a tokens. They equal fixedOutlineDefault100a through
     * fixedOutlineDefault50a.
     */
    public final long outlineDefaultreverse100a = ColorKt.Color(452984831);
    public final long outlineDefaultreverse200a = ColorKt.Color(872415231);
    public final long outlineDefaultreverse300a = ColorKt.Color(1308622847);
    public final long outlineDefaultreverse50a = ColorKt.Color(234881023);
    /**
     * outlineGray100 and outlineGray200 equal divideGray100 and divideGray200. outlineGray400 is
     * 4289638840, which is not iconGray400 (4289638062) but does equal statusFocusgray400, so
     * editing the icon ramp leaves outlines as they are.
     */
    public final long outlineGray100 = ColorKt.Color(4293651954L);
    public final long outlineGray200 = ColorKt.Color(4292665060L);
    public final long outlineGray400 = ColorKt.Color(4289638840L);
    /**
     * rolesAccentBlue, rolesSecondaryBlue and statusActiveBlue all hold 4284058110, as do their
     * fixed counterparts. Each is its own field, so a new blue has to be written into every one of
     * them.
     */
    public final long rolesAccentBlue = ColorKt.Color(4284058110L);
    /**
     * rolesAccentPrimary, rolesBrandMint, rolesPrimary, statusActivePrimary and buttonDefault
     * share 4278242261. The fixed set uses 4278310367 in those places.
     */
    public final long rolesAccentPrimary = ColorKt.Color(4278242261L);
    public final long rolesBrandMint = ColorKt.Color(4278242261L);
    /**
     * Several roles fields have no fixed-prefixed twin, such as the Brandgra colours,
     * rolesBrandnavy700, rolesBrandnavy900, both Jelly colours, rolesMembershipViolet,
     * rolesMembershipdaisyYellow, rolesMembershipspringGreen and rolesMembershipsummerBlue, so
     * they exist only in this light block.
     */
    public final long rolesBrandgraPurple = ColorKt.Color(4293370623L);
    public final long rolesBrandgralightGreen = ColorKt.Color(4281071517L);
    public final long rolesBrandgraskyBlue = ColorKt.Color(4282174719L);
    public final long rolesBrandnavy700 = ColorKt.Color(4278321787L);
    public final long rolesBrandnavy900 = ColorKt.Color(4278255649L);
    public final long rolesJellyOrange = ColorKt.Color(4294940672L);
    public final long rolesJellyYellow = ColorKt.Color(4294957335L);
    public final long rolesMembershipLavender = ColorKt.Color(4289154815L);
    public final long rolesMembershipViolet = ColorKt.Color(4288427775L);
    public final long rolesMembershipcornflowerBlue = ColorKt.Color(4281770975L);
    public final long rolesMembershipdaisyYellow = ColorKt.Color(4293521223L);
    public final long rolesMembershipmalachiteGreen = ColorKt.Color(4280008009L);
    public final long rolesMembershipspringGreen = ColorKt.Color(4278306167L);
    public final long rolesMembershipsummerBlue = ColorKt.Color(4280990975L);
    /**
     * rolesNegative, statusDangerRed and both of their fixed versions hold 4294859608. The red
     * accent text uses another literal, 4294907716.
     */
    public final long rolesNegative = ColorKt.Color(4294859608L);
    public final long rolesPrimary = ColorKt.Color(4278242261L);
    public final long rolesSecondaryBlue = ColorKt.Color(4284058110L);
    public final long rolesSecondaryGreen = ColorKt.Color(4278242454L);
    public final long rolesSecondaryPink = ColorKt.Color(4294271686L);
    public final long rolesSecondaryPurple = ColorKt.Color(4290274554L);
    public final long statusActiveBlue = ColorKt.Color(4284058110L);
    public final long statusActivePrimary = ColorKt.Color(4278242261L);
    /**
     * statusActivegray75 and statusBackgroundDisabled equal surfaceGray75 and divideGray75,
     * 4294112247. statusActivegray900 is 4279177495, not the 4279308561 used by textGray900 and
     * surfaceGray900.
     */
    public final long statusActivegray75 = ColorKt.Color(4294112247L);
    public final long statusActivegray900 = ColorKt.Color(4279177495L);
    public final long statusBackgroundDefault = ColorKt.Color(4294967295L);
    public final long statusBackgroundDisabled = ColorKt.Color(4294112247L);
    public final long statusDangerRed = ColorKt.Color(4294859608L);
    public final long statusFocusgray400 = ColorKt.Color(4289638840L);
    /**
     * The hover and inactive status literals differ from the active ones. statusHoverPrimary
     * equals iconPrimary and textPrimary, and statusInactiveGray equals divideGray200.
     */
    public final long statusHoverBlue = ColorKt.Color(4282938341L);
    public final long statusHoverPrimary = ColorKt.Color(4278237377L);
    public final long statusInactiveBlue = ColorKt.Color(4290828287L);
    public final long statusInactiveGray = ColorKt.Color(4292665060L);
    public final long statusInactivePrimary = ColorKt.Color(4286048494L);
    public final long surfaceBlack200aSame = ColorKt.Color(855638016);
    public final long surfaceBlack400aSame = ColorKt.Color(2147483648L);
    public final long surfaceBlack600aSame = ColorKt.Color(3422552064L);
    public final long surfaceBlackSame = ColorKt.Color(4278190080L);
    /**
     * The light hue surfaces pair a 100 step with a base per hue, for example surfaceBlue100
     * 4292667647 and surfaceBlue 4293784575. Their fixed counterparts hold different literals, so
     * a hue change takes two edits in each block.
     */
    public final long surfaceBlue100 = ColorKt.Color(4292667647L);
    public final long surfaceBlue = ColorKt.Color(4293784575L);
    /**
     * surfaceDefault0a is 16777215, 0x00FFFFFF, alpha 0 over white. It draws nothing by itself,
     * but its white channels still count whenever Compose blends or animates between it and an
     * opaque colour.
     */
    public final long surfaceDefault0a = ColorKt.Color(16777215);
    public final long surfaceDefault100a = ColorKt.Color(452984831);
    /**
     * surfaceDefault has two extra white steps found in no other ramp here. 150a is 654311423,
     * which is 0x26FFFFFF with alpha 38. 250a is 1090519039, which is 0x40FFFFFF with alpha 64.
     * They sit between 100a (26), 200a (51) and 300a (77).
     */
    public final long surfaceDefault150a = ColorKt.Color(654311423);
    public final long surfaceDefault200a = ColorKt.Color(872415231);
    public final long surfaceDefault250a = ColorKt.Color(1090519039);
    public final long surfaceDefault300a = ColorKt.Color(1308622847);
    public final long surfaceDefault400a = ColorKt.Color(2164260863L);
    public final long surfaceDefault500a = ColorKt.Color(2801795071L);
    public final long surfaceDefault50a = ColorKt.Color(234881023);
    public final long surfaceDefault600a = ColorKt.Color(3439329279L);
    /**
     * surfaceDefault600aUnequal has the same literal as surfaceDefault600a, 0xCCFFFFFF with alpha
     * 204. The two are separate fields with separate getters.
     */
    public final long surfaceDefault600aUnequal = ColorKt.Color(3439329279L);
    /**
     * surfaceDefault800a is 4160749567, which is 0xF7FFFFFF, white at alpha 247 and the highest
     * partial alpha among the white surfaces.
     */
    public final long surfaceDefault800a = ColorKt.Color(4160749567L);
    /**
     * surfaceDefault, surfaceDefault2, surfaceDefault3 and surfaceDefault4 all hold opaque white
     * in this class. The four levels the fixed set keeps apart (black, 0x161616, 0x1F1F1F and
     * 0x282828) therefore collapse into one colour here.
     */
    public final long surfaceDefault = ColorKt.Color(4294967295L);
    public final long surfaceDefaultReverse = ColorKt.Color(4278190080L);
    public final long surfaceDefault2 = ColorKt.Color(4294967295L);
    public final long surfaceDefault3 = ColorKt.Color(4294967295L);
    public final long surfaceDefault4 = ColorKt.Color(4294967295L);
    public final long surfaceDefaultgray50 = ColorKt.Color(4294441210L);
    /**
     * surfaceDefaultgray50, its Same variant and surfaceDefaultgray502 all hold 4294441210, as
     * does divideGray50.
     */
    public final long surfaceDefaultgray50Same = ColorKt.Color(4294441210L);
    public final long surfaceDefaultgray502 = ColorKt.Color(4294441210L);
    /**
     * surfaceDefaultreverse0a is Color(0), black at alpha 0. The reverse ramp then follows the
     * black alphas 10, 26, 51 and 77 for 50a to 300a, with surfaceDefaultreverse50a2 duplicating
     * the 50a literal.
     */
    public final long surfaceDefaultreverse0a = ColorKt.Color(0);
    public final long surfaceDefaultreverse100a = ColorKt.Color(436207616);
    public final long surfaceDefaultreverse200a = ColorKt.Color(855638016);
    public final long surfaceDefaultreverse300a = ColorKt.Color(1291845632);
    public final long surfaceDefaultreverse50a = ColorKt.Color(167772160);
    public final long surfaceDefaultreverse50a2 = ColorKt.Color(167772160);
    /**
     * surfaceDefaultreverse600aUnequal is 3422552064, which is 0xCC000000, black at alpha 204. It
     * matches the 600a steps of the black text and icon ramps.
     */
    public final long surfaceDefaultreverse600aUnequal = ColorKt.Color(3422552064L);
    /**
     * surfaceGray1002 and surfaceGray752 repeat surfaceGray100 and surfaceGray75 exactly.
     * surfaceGray900, at 0xFF111111, is far darker than the other surface grays and equals
     * textGray900.
     */
    public final long surfaceGray100 = ColorKt.Color(4293651954L);
    public final long surfaceGray1002 = ColorKt.Color(4293651954L);
    public final long surfaceGray200 = ColorKt.Color(4292665060L);
    public final long surfaceGray300 = ColorKt.Color(4291349201L);
    public final long surfaceGray75 = ColorKt.Color(4294112247L);
    public final long surfaceGray752 = ColorKt.Color(4294112247L);
    public final long surfaceGray900 = ColorKt.Color(4279308561L);
    public final long surfaceGreen100 = ColorKt.Color(4290246117L);
    public final long surfaceGreen = ColorKt.Color(4292606706L);
    public final long surfacePink100 = ColorKt.Color(4294830070L);
    public final long surfacePink = ColorKt.Color(4294898170L);
    public final long surfacePrimary100 = ColorKt.Color(4290507766L);
    public final long surfacePrimary = ColorKt.Color(4292868859L);
    public final long surfacePurple100 = ColorKt.Color(4294042110L);
    public final long surfacePurple = ColorKt.Color(4294372350L);
    public final long surfaceRed100 = ColorKt.Color(4294959068L);
    public final long surfaceRed = ColorKt.Color(4294963953L);
    public final long surfaceWhite100aSame = ColorKt.Color(452984831);
    public final long surfaceWhite200aSame = ColorKt.Color(872415231);
    public final long surfaceWhite300aSame = ColorKt.Color(1308622847);
    public final long surfaceWhite500aSame = ColorKt.Color(2801795071L);
    public final long surfaceWhite50aSame = ColorKt.Color(234881023);
    public final long surfaceWhiteSame = ColorKt.Color(4294967295L);
    /**
     * text200a2 duplicates text200a as a separate field. The black text ramp ends at 600a, one
     * step short of the icon ramp.
     */
    public final long text100a = ColorKt.Color(436207616);
    public final long text200a = ColorKt.Color(855638016);
    public final long text200a2 = ColorKt.Color(855638016);
    public final long text300a = ColorKt.Color(1291845632);
    public final long text400a = ColorKt.Color(2147483648L);
    public final long text500a = ColorKt.Color(2785017856L);
    public final long text600a = ColorKt.Color(3422552064L);
    public final long textBlackSame = ColorKt.Color(4278190080L);
    public final long textDefault = ColorKt.Color(4278190080L);
    public final long textDefaultReverse = ColorKt.Color(4294967295L);
    public final long textDefaultreverse200a = ColorKt.Color(872415231);
    public final long textGray100 = ColorKt.Color(4293848814L);
    public final long textGray300 = ColorKt.Color(4291611852L);
    public final long textGray400 = ColorKt.Color(4289638062L);
    public final long textGray500 = ColorKt.Color(4287532686L);
    public final long textGray600 = ColorKt.Color(4284900966L);
    public final long textGray700 = ColorKt.Color(4282927176L);
    public final long textGray800 = ColorKt.Color(4280821800L);
    public final long textGray900 = ColorKt.Color(4279308561L);
    public final long textPrimary = ColorKt.Color(4278237377L);
    public final long textRedAccent = ColorKt.Color(4294907716L);
    public final long textWhite300aSame = ColorKt.Color(1308622847);
    public final long textWhite400aSame = ColorKt.Color(2164260863L);
    public final long textWhite500aSame = ColorKt.Color(2801795071L);
    /**
     * textWhite700aSame, 0xE5FFFFFF, is the only 700a step among the text fields. It equals
     * fixedTextWhite700aSame and fixedIcon700a.
     */
    public final long textWhite700aSame = ColorKt.Color(3858759679L);
    public final long textWhiteSame = ColorKt.Color(4294967295L);

    /**
     * Each getter overrides a WDSColor member and returns one field as the raw long of a Compose
     * Color, with no computation or check. The _0d7_KjU ending is part of the overridden name.
     * Renaming a getter or dropping that ending stops it overriding, and the Override annotation
     * then makes the build fail.
     */
    @Override
    public long getButtonBlack_0d7_KjU() {
        return buttonBlack;
    }

    @Override
    public long getButtonDefault_0d7_KjU() {
        return buttonDefault;
    }

    @Override
    public long getButtonDisabled_0d7_KjU() {
        return buttonDisabled;
    }

    @Override
    public long getButtonHover_0d7_KjU() {
        return buttonHover;
    }

    /**
     * getButtonOutlined_gray returns buttonOutlinedGray. Getter and field names differ in spelling
     * here, so search by the field name when tracing a value.
     */
    @Override
    public long getButtonOutlined_gray_0d7_KjU() {
        return buttonOutlinedGray;
    }

    @Override
    public long getDivideDefault100a_0d7_KjU() {
        return divideDefault100a;
    }

    @Override
    public long getDivideDefault200a_0d7_KjU() {
        return divideDefault200a;
    }

    @Override
    public long getDivideDefault300a_0d7_KjU() {
        return divideDefault300a;
    }

    @Override
    public long getDivideDefault50a_0d7_KjU() {
        return divideDefault50a;
    }

    /**
     * Getters ending in _2 before the suffix return the field with a trailing 2. Here that is
     * divideDefault50a2, which holds the same colour as divideDefault50a.
     */
    @Override
    public long getDivideDefault50a_2_0d7_KjU() {
        return divideDefault50a2;
    }

    @Override
    public long getDivideDefaultreverse100a_0d7_KjU() {
        return divideDefaultreverse100a;
    }

    @Override
    public long getDivideDefaultreverse200a_0d7_KjU() {
        return divideDefaultreverse200a;
    }

    @Override
    public long getDivideDefaultreverse300a_0d7_KjU() {
        return divideDefaultreverse300a;
    }

    @Override
    public long getDivideDefaultreverse50a_0d7_KjU() {
        return divideDefaultreverse50a;
    }

    @Override
    public long getDivideGray100_0d7_KjU() {
        return divideGray100;
    }

    @Override
    public long getDivideGray200_0d7_KjU() {
        return divideGray200;
    }

    @Override
    public long getDivideGray300_0d7_KjU() {
        return divideGray300;
    }

    @Override
    public long getDivideGray50_0d7_KjU() {
        return divideGray50;
    }

    @Override
    public long getDivideGray75_0d7_KjU() {
        return divideGray75;
    }

    @Override
    public long getDivideWhite300aSame_0d7_KjU() {
        return divideWhite300aSame;
    }

    @Override
    public long getDivideWhite500aSame_0d7_KjU() {
        return divideWhite500aSame;
    }

    /**
     * From here the getters return fixed-prefixed fields. A caller asking for a fixed token always
     * gets the value from the second block of fields, never from its light twin.
     */
    @Override
    public long getFixedButtonBlack_0d7_KjU() {
        return fixedButtonBlack;
    }

    @Override
    public long getFixedButtonDefault_0d7_KjU() {
        return fixedButtonDefault;
    }

    @Override
    public long getFixedButtonDisabled_0d7_KjU() {
        return fixedButtonDisabled;
    }

    @Override
    public long getFixedButtonHover_0d7_KjU() {
        return fixedButtonHover;
    }

    /**
     * getFixedButtonOutlined_gray returns fixedButtonOutlinedGray, 0x33FFFFFF, following the same
     * naming split as the light getter.
     */
    @Override
    public long getFixedButtonOutlined_gray_0d7_KjU() {
        return fixedButtonOutlinedGray;
    }

    @Override
    public long getFixedButtonWhite_0d7_KjU() {
        return fixedButtonWhite;
    }

    @Override
    public long getFixedDivideDefault100a_0d7_KjU() {
        return fixedDivideDefault100a;
    }

    @Override
    public long getFixedDivideDefault200a_0d7_KjU() {
        return fixedDivideDefault200a;
    }

    @Override
    public long getFixedDivideDefault300a_0d7_KjU() {
        return fixedDivideDefault300a;
    }

    @Override
    public long getFixedDivideDefault50a_0d7_KjU() {
        return fixedDivideDefault50a;
    }

    @Override
    public long getFixedDivideDefaultreverse100a_0d7_KjU() {
        return fixedDivideDefaultreverse100a;
    }

    @Override
    public long getFixedDivideDefaultreverse200a_0d7_KjU() {
        return fixedDivideDefaultreverse200a;
    }

    @Override
    public long getFixedDivideDefaultreverse300a_0d7_KjU() {
        return fixedDivideDefaultreverse300a;
    }

    @Override
    public long getFixedDivideDefaultreverse50a_0d7_KjU() {
        return fixedDivideDefaultreverse50a;
    }

    @Override
    public long getFixedDivideGray100_0d7_KjU() {
        return fixedDivideGray100;
    }

    @Override
    public long getFixedDivideGray200_0d7_KjU() {
        return fixedDivideGray200;
    }

    @Override
    public long getFixedDivideGray300_0d7_KjU() {
        return fixedDivideGray300;
    }

    @Override
    public long getFixedDivideGray50_0d7_KjU() {
        return fixedDivideGray50;
    }

    @Override
    public long getFixedDivideGray75_0d7_KjU() {
        return fixedDivideGray75;
    }

    @Override
    public long getFixedDivideWhite300aSame_0d7_KjU() {
        return fixedDivideWhite300aSame;
    }

    @Override
    public long getFixedDivideWhite500aSame_0d7_KjU() {
        return fixedDivideWhite500aSame;
    }

    @Override
    public long getFixedIcon100a_0d7_KjU() {
        return fixedIcon100a;
    }

    @Override
    public long getFixedIcon200a_0d7_KjU() {
        return fixedIcon200a;
    }

    @Override
    public long getFixedIcon300a_0d7_KjU() {
        return fixedIcon300a;
    }

    @Override
    public long getFixedIcon400a_0d7_KjU() {
        return fixedIcon400a;
    }

    @Override
    public long getFixedIcon500a_0d7_KjU() {
        return fixedIcon500a;
    }

    @Override
    public long getFixedIcon600a_0d7_KjU() {
        return fixedIcon600a;
    }

    @Override
    public long getFixedIcon700a_0d7_KjU() {
        return fixedIcon700a;
    }

    @Override
    public long getFixedIconBlack200aSame_0d7_KjU() {
        return fixedIconBlack200aSame;
    }

    @Override
    public long getFixedIconBlack400aSame_0d7_KjU() {
        return fixedIconBlack400aSame;
    }

    @Override
    public long getFixedIconBlack500aSame_0d7_KjU() {
        return fixedIconBlack500aSame;
    }

    @Override
    public long getFixedIconBlack600aSame_0d7_KjU() {
        return fixedIconBlack600aSame;
    }

    @Override
    public long getFixedIconBlackSame_0d7_KjU() {
        return fixedIconBlackSame;
    }

    @Override
    public long getFixedIconDefault_0d7_KjU() {
        return fixedIconDefault;
    }

    @Override
    public long getFixedIconDefaultReverse_0d7_KjU() {
        return fixedIconDefaultReverse;
    }

    @Override
    public long getFixedIconGray100_0d7_KjU() {
        return fixedIconGray100;
    }

    @Override
    public long getFixedIconGray300_0d7_KjU() {
        return fixedIconGray300;
    }

    @Override
    public long getFixedIconGray400_0d7_KjU() {
        return fixedIconGray400;
    }

    @Override
    public long getFixedIconGray500_0d7_KjU() {
        return fixedIconGray500;
    }

    @Override
    public long getFixedIconGray600_0d7_KjU() {
        return fixedIconGray600;
    }

    @Override
    public long getFixedIconGray700_0d7_KjU() {
        return fixedIconGray700;
    }

    @Override
    public long getFixedIconGray800_0d7_KjU() {
        return fixedIconGray800;
    }

    @Override
    public long getFixedIconGray900_0d7_KjU() {
        return fixedIconGray900;
    }

    @Override
    public long getFixedIconPrimary_0d7_KjU() {
        return fixedIconPrimary;
    }

    @Override
    public long getFixedIconWhite300aSame_0d7_KjU() {
        return fixedIconWhite300aSame;
    }

    @Override
    public long getFixedIconWhite400aSame_0d7_KjU() {
        return fixedIconWhite400aSame;
    }

    @Override
    public long getFixedIconWhite500aSame_0d7_KjU() {
        return fixedIconWhite500aSame;
    }

    @Override
    public long getFixedIconWhite600aSame_0d7_KjU() {
        return fixedIconWhite600aSame;
    }

    @Override
    public long getFixedIconWhiteSame_0d7_KjU() {
        return fixedIconWhiteSame;
    }

    @Override
    public long getFixedOutlineDefault_0d7_KjU() {
        return fixedOutlineDefault;
    }

    @Override
    public long getFixedOutlineDefault100a_0d7_KjU() {
        return fixedOutlineDefault100a;
    }

    @Override
    public long getFixedOutlineDefault200a_0d7_KjU() {
        return fixedOutlineDefault200a;
    }

    @Override
    public long getFixedOutlineDefault300a_0d7_KjU() {
        return fixedOutlineDefault300a;
    }

    @Override
    public long getFixedOutlineDefault50a_0d7_KjU() {
        return fixedOutlineDefault50a;
    }

    @Override
    public long getFixedOutlineDefaultReverse_0d7_KjU() {
        return fixedOutlineDefaultReverse;
    }

    @Override
    public long getFixedOutlineDefaultreverse100a_0d7_KjU() {
        return fixedOutlineDefaultreverse100a;
    }

    @Override
    public long getFixedOutlineDefaultreverse200a_0d7_KjU() {
        return fixedOutlineDefaultreverse200a;
    }

    @Override
    public long getFixedOutlineDefaultreverse300a_0d7_KjU() {
        return fixedOutlineDefaultreverse300a;
    }

    @Override
    public long getFixedOutlineDefaultreverse50a_0d7_KjU() {
        return fixedOutlineDefaultreverse50a;
    }

    @Override
    public long getFixedOutlineGray200_0d7_KjU() {
        return fixedOutlineGray200;
    }

    @Override
    public long getFixedOutlineGray300_0d7_KjU() {
        return fixedOutlineGray300;
    }

    @Override
    public long getFixedOutlineGray400_0d7_KjU() {
        return fixedOutlineGray400;
    }

    @Override
    public long getFixedRolesAccentBlue_0d7_KjU() {
        return fixedRolesAccentBlue;
    }

    @Override
    public long getFixedRolesAccentPrimary_0d7_KjU() {
        return fixedRolesAccentPrimary;
    }

    @Override
    public long getFixedRolesBrandMint_0d7_KjU() {
        return fixedRolesBrandMint;
    }

    @Override
    public long getFixedRolesMembershipLavender_0d7_KjU() {
        return fixedRolesMembershipLavender;
    }

    @Override
    public long getFixedRolesMembershipcornflowerBlue_0d7_KjU() {
        return fixedRolesMembershipcornflowerBlue;
    }

    @Override
    public long getFixedRolesMembershipmalachiteGreen_0d7_KjU() {
        return fixedRolesMembershipmalachiteGreen;
    }

    @Override
    public long getFixedRolesNegative_0d7_KjU() {
        return fixedRolesNegative;
    }

    @Override
    public long getFixedRolesPrimary_0d7_KjU() {
        return fixedRolesPrimary;
    }

    @Override
    public long getFixedRolesSecondaryBlue_0d7_KjU() {
        return fixedRolesSecondaryBlue;
    }

    @Override
    public long getFixedRolesSecondaryGreen_0d7_KjU() {
        return fixedRolesSecondaryGreen;
    }

    @Override
    public long getFixedRolesSecondaryPink_0d7_KjU() {
        return fixedRolesSecondaryPink;
    }

    @Override
    public long getFixedRolesSecondaryPurple_0d7_KjU() {
        return fixedRolesSecondaryPurple;
    }

    @Override
    public long getFixedStatusActiveBlue_0d7_KjU() {
        return fixedStatusActiveBlue;
    }

    @Override
    public long getFixedStatusActivePrimary_0d7_KjU() {
        return fixedStatusActivePrimary;
    }

    @Override
    public long getFixedStatusActivegray75_0d7_KjU() {
        return fixedStatusActivegray75;
    }

    @Override
    public long getFixedStatusActivegray900_0d7_KjU() {
        return fixedStatusActivegray900;
    }

    @Override
    public long getFixedStatusBackgroundDefault_0d7_KjU() {
        return fixedStatusBackgroundDefault;
    }

    @Override
    public long getFixedStatusBackgroundDisabled_0d7_KjU() {
        return fixedStatusBackgroundDisabled;
    }

    @Override
    public long getFixedStatusDangerRed_0d7_KjU() {
        return fixedStatusDangerRed;
    }

    @Override
    public long getFixedStatusFocusgray400_0d7_KjU() {
        return fixedStatusFocusgray400;
    }

    @Override
    public long getFixedStatusHoverBlue_0d7_KjU() {
        return fixedStatusHoverBlue;
    }

    @Override
    public long getFixedStatusHoverPrimary_0d7_KjU() {
        return fixedStatusHoverPrimary;
    }

    @Override
    public long getFixedStatusInactiveBlue_0d7_KjU() {
        return fixedStatusInactiveBlue;
    }

    @Override
    public long getFixedStatusInactiveGray_0d7_KjU() {
        return fixedStatusInactiveGray;
    }

    @Override
    public long getFixedStatusInactivePrimary_0d7_KjU() {
        return fixedStatusInactivePrimary;
    }

    @Override
    public long getFixedSurfaceBlack200aSame_0d7_KjU() {
        return fixedSurfaceBlack200aSame;
    }

    @Override
    public long getFixedSurfaceBlack400aSame_0d7_KjU() {
        return fixedSurfaceBlack400aSame;
    }

    @Override
    public long getFixedSurfaceBlack600aSame_0d7_KjU() {
        return fixedSurfaceBlack600aSame;
    }

    @Override
    public long getFixedSurfaceBlackSame_0d7_KjU() {
        return fixedSurfaceBlackSame;
    }

    @Override
    public long getFixedSurfaceBlue_0d7_KjU() {
        return fixedSurfaceBlue;
    }

    @Override
    public long getFixedSurfaceBlue100_0d7_KjU() {
        return fixedSurfaceBlue100;
    }

    @Override
    public long getFixedSurfaceCoolgray200_0d7_KjU() {
        return fixedSurfaceCoolgray200;
    }

    @Override
    public long getFixedSurfaceCoolgray50_0d7_KjU() {
        return fixedSurfaceCoolgray50;
    }

    @Override
    public long getFixedSurfaceDefault_0d7_KjU() {
        return fixedSurfaceDefault;
    }

    /**
     * getFixedSurfaceDefault0a returns Color(0). Callers testing alpha see 0 here and 0 from
     * getFixedSurfaceDefaultreverse0a, even though the two longs are not equal, because their
     * colour channels differ.
     */
    @Override
    public long getFixedSurfaceDefault0a_0d7_KjU() {
        return fixedSurfaceDefault0a;
    }

    @Override
    public long getFixedSurfaceDefault100a_0d7_KjU() {
        return fixedSurfaceDefault100a;
    }

    @Override
    public long getFixedSurfaceDefault200a_0d7_KjU() {
        return fixedSurfaceDefault200a;
    }

    @Override
    public long getFixedSurfaceDefault300a_0d7_KjU() {
        return fixedSurfaceDefault300a;
    }

    @Override
    public long getFixedSurfaceDefault400a_0d7_KjU() {
        return fixedSurfaceDefault400a;
    }

    @Override
    public long getFixedSurfaceDefault500a_0d7_KjU() {
        return fixedSurfaceDefault500a;
    }

    @Override
    public long getFixedSurfaceDefault50a_0d7_KjU() {
        return fixedSurfaceDefault50a;
    }

    @Override
    public long getFixedSurfaceDefault600a_0d7_KjU() {
        return fixedSurfaceDefault600a;
    }

    @Override
    public long getFixedSurfaceDefault800a_0d7_KjU() {
        return fixedSurfaceDefault800a;
    }

    @Override
    public long getFixedSurfaceDefaultReverse_0d7_KjU() {
        return fixedSurfaceDefaultReverse;
    }

    /**
     * getFixedSurfaceDefault_2, _3 and _4 return the 0x161616, 0x1F1F1F and 0x282828 grays. The
     * light getters of the same names all return white.
     */
    @Override
    public long getFixedSurfaceDefault_2_0d7_KjU() {
        return fixedSurfaceDefault2;
    }

    @Override
    public long getFixedSurfaceDefault_3_0d7_KjU() {
        return fixedSurfaceDefault3;
    }

    @Override
    public long getFixedSurfaceDefault_4_0d7_KjU() {
        return fixedSurfaceDefault4;
    }

    /**
     * getFixedSurfaceDefaultgray50 returns the dark 0xFF161616, while
     * getFixedSurfaceDefaultgray50Same just below returns the light 4294441210, so callers must
     * pick the one they mean.
     */
    @Override
    public long getFixedSurfaceDefaultgray50_0d7_KjU() {
        return fixedSurfaceDefaultgray50;
    }

    @Override
    public long getFixedSurfaceDefaultgray50Same_0d7_KjU() {
        return fixedSurfaceDefaultgray50Same;
    }

    @Override
    public long getFixedSurfaceDefaultreverse0a_0d7_KjU() {
        return fixedSurfaceDefaultreverse0a;
    }

    @Override
    public long getFixedSurfaceDefaultreverse100a_0d7_KjU() {
        return fixedSurfaceDefaultreverse100a;
    }

    @Override
    public long getFixedSurfaceDefaultreverse200a_0d7_KjU() {
        return fixedSurfaceDefaultreverse200a;
    }

    @Override
    public long getFixedSurfaceDefaultreverse300a_0d7_KjU() {
        return fixedSurfaceDefaultreverse300a;
    }

    @Override
    public long getFixedSurfaceDefaultreverse50a_0d7_KjU() {
        return fixedSurfaceDefaultreverse50a;
    }

    @Override
    public long getFixedSurfaceGray100_0d7_KjU() {
        return fixedSurfaceGray100;
    }

    @Override
    public long getFixedSurfaceGray200_0d7_KjU() {
        return fixedSurfaceGray200;
    }

    @Override
    public long getFixedSurfaceGray300_0d7_KjU() {
        return fixedSurfaceGray300;
    }

    @Override
    public long getFixedSurfaceGray75_0d7_KjU() {
        return fixedSurfaceGray75;
    }

    @Override
    public long getFixedSurfaceGray900_0d7_KjU() {
        return fixedSurfaceGray900;
    }

    @Override
    public long getFixedSurfaceGreen_0d7_KjU() {
        return fixedSurfaceGreen;
    }

    @Override
    public long getFixedSurfaceGreen100_0d7_KjU() {
        return fixedSurfaceGreen100;
    }

    @Override
    public long getFixedSurfacePink_0d7_KjU() {
        return fixedSurfacePink;
    }

    @Override
    public long getFixedSurfacePink100_0d7_KjU() {
        return fixedSurfacePink100;
    }

    @Override
    public long getFixedSurfacePrimary_0d7_KjU() {
        return fixedSurfacePrimary;
    }

    @Override
    public long getFixedSurfacePrimary100_0d7_KjU() {
        return fixedSurfacePrimary100;
    }

    @Override
    public long getFixedSurfacePurple_0d7_KjU() {
        return fixedSurfacePurple;
    }

    @Override
    public long getFixedSurfacePurple100_0d7_KjU() {
        return fixedSurfacePurple100;
    }

    @Override
    public long getFixedSurfaceRed_0d7_KjU() {
        return fixedSurfaceRed;
    }

    @Override
    public long getFixedSurfaceRed100_0d7_KjU() {
        return fixedSurfaceRed100;
    }

    @Override
    public long getFixedSurfaceWhite100aSame_0d7_KjU() {
        return fixedSurfaceWhite100aSame;
    }

    @Override
    public long getFixedSurfaceWhite200aSame_0d7_KjU() {
        return fixedSurfaceWhite200aSame;
    }

    @Override
    public long getFixedSurfaceWhite300aSame_0d7_KjU() {
        return fixedSurfaceWhite300aSame;
    }

    @Override
    public long getFixedSurfaceWhite500aSame_0d7_KjU() {
        return fixedSurfaceWhite500aSame;
    }

    @Override
    public long getFixedSurfaceWhite50aSame_0d7_KjU() {
        return fixedSurfaceWhite50aSame;
    }

    @Override
    public long getFixedSurfaceWhiteSame_0d7_KjU() {
        return fixedSurfaceWhiteSame;
    }

    /**
     * The fixed text getters return white with alpha for the a steps, and the rising gray ramp for
     * the Gray steps, from 0xFF282828 at 100 up to 0xFFF4F4F4 at 900.
     */
    @Override
    public long getFixedText100a_0d7_KjU() {
        return fixedText100a;
    }

    @Override
    public long getFixedText200a_0d7_KjU() {
        return fixedText200a;
    }

    @Override
    public long getFixedText300a_0d7_KjU() {
        return fixedText300a;
    }

    @Override
    public long getFixedText400a_0d7_KjU() {
        return fixedText400a;
    }

    @Override
    public long getFixedText500a_0d7_KjU() {
        return fixedText500a;
    }

    @Override
    public long getFixedText600a_0d7_KjU() {
        return fixedText600a;
    }

    @Override
    public long getFixedTextBlackSame_0d7_KjU() {
        return fixedTextBlackSame;
    }

    @Override
    public long getFixedTextDefault_0d7_KjU() {
        return fixedTextDefault;
    }

    @Override
    public long getFixedTextDefaultReverse_0d7_KjU() {
        return fixedTextDefaultReverse;
    }

    @Override
    public long getFixedTextDefaultreverse200a_0d7_KjU() {
        return fixedTextDefaultreverse200a;
    }

    @Override
    public long getFixedTextGray100_0d7_KjU() {
        return fixedTextGray100;
    }

    @Override
    public long getFixedTextGray300_0d7_KjU() {
        return fixedTextGray300;
    }

    @Override
    public long getFixedTextGray400_0d7_KjU() {
        return fixedTextGray400;
    }

    @Override
    public long getFixedTextGray500_0d7_KjU() {
        return fixedTextGray500;
    }

    @Override
    public long getFixedTextGray600_0d7_KjU() {
        return fixedTextGray600;
    }

    @Override
    public long getFixedTextGray700_0d7_KjU() {
        return fixedTextGray700;
    }

    @Override
    public long getFixedTextGray800_0d7_KjU() {
        return fixedTextGray800;
    }

    @Override
    public long getFixedTextGray900_0d7_KjU() {
        return fixedTextGray900;
    }

    @Override
    public long getFixedTextPrimary_0d7_KjU() {
        return fixedTextPrimary;
    }

    @Override
    public long getFixedTextRedAccent_0d7_KjU() {
        return fixedTextRedAccent;
    }

    @Override
    public long getFixedTextWhite300aSame_0d7_KjU() {
        return fixedTextWhite300aSame;
    }

    @Override
    public long getFixedTextWhite400aSame_0d7_KjU() {
        return fixedTextWhite400aSame;
    }

    @Override
    public long getFixedTextWhite500aSame_0d7_KjU() {
        return fixedTextWhite500aSame;
    }

    @Override
    public long getFixedTextWhite700aSame_0d7_KjU() {
        return fixedTextWhite700aSame;
    }

    @Override
    public long getFixedTextWhiteSame_0d7_KjU() {
        return fixedTextWhiteSame;
    }

    /**
     * The light icon getters return black with alpha for the a steps. getIcon200a and
     * getIcon200a_2 return two fields holding the same literal.
     */
    @Override
    public long getIcon100a_0d7_KjU() {
        return icon100a;
    }

    @Override
    public long getIcon200a_0d7_KjU() {
        return icon200a;
    }

    @Override
    public long getIcon200a_2_0d7_KjU() {
        return icon200a2;
    }

    @Override
    public long getIcon300a_0d7_KjU() {
        return icon300a;
    }

    @Override
    public long getIcon400a_0d7_KjU() {
        return icon400a;
    }

    @Override
    public long getIcon500a_0d7_KjU() {
        return icon500a;
    }

    @Override
    public long getIcon600a_0d7_KjU() {
        return icon600a;
    }

    @Override
    public long getIcon700a_0d7_KjU() {
        return icon700a;
    }

    @Override
    public long getIconBlack200aSame_0d7_KjU() {
        return iconBlack200aSame;
    }

    @Override
    public long getIconBlack400aSame_0d7_KjU() {
        return iconBlack400aSame;
    }

    @Override
    public long getIconBlack500aSame_0d7_KjU() {
        return iconBlack500aSame;
    }

    @Override
    public long getIconBlack600aSame_0d7_KjU() {
        return iconBlack600aSame;
    }

    @Override
    public long getIconBlackSame_0d7_KjU() {
        return iconBlackSame;
    }

    @Override
    public long getIconDefault_0d7_KjU() {
        return iconDefault;
    }

    @Override
    public long getIconDefaultReverse_0d7_KjU() {
        return iconDefaultReverse;
    }

    /**
     * getIconGray100 through getIconGray900 return the darkening light ramp, from 0xFFEEEEEE down
     * to 0xFF111111. Neither icon ramp has a 200 step.
     */
    @Override
    public long getIconGray100_0d7_KjU() {
        return iconGray100;
    }

    @Override
    public long getIconGray300_0d7_KjU() {
        return iconGray300;
    }

    @Override
    public long getIconGray400_0d7_KjU() {
        return iconGray400;
    }

    @Override
    public long getIconGray500_0d7_KjU() {
        return iconGray500;
    }

    @Override
    public long getIconGray600_0d7_KjU() {
        return iconGray600;
    }

    @Override
    public long getIconGray700_0d7_KjU() {
        return iconGray700;
    }

    @Override
    public long getIconGray800_0d7_KjU() {
        return iconGray800;
    }

    @Override
    public long getIconGray900_0d7_KjU() {
        return iconGray900;
    }

    @Override
    public long getIconPrimary_0d7_KjU() {
        return iconPrimary;
    }

    @Override
    public long getIconWhite300aSame_0d7_KjU() {
        return iconWhite300aSame;
    }

    @Override
    public long getIconWhite400aSame_0d7_KjU() {
        return iconWhite400aSame;
    }

    @Override
    public long getIconWhite500aSame_0d7_KjU() {
        return iconWhite500aSame;
    }

    @Override
    public long getIconWhite600aSame_0d7_KjU() {
        return iconWhite600aSame;
    }

    @Override
    public long getIconWhiteSame_0d7_KjU() {
        return iconWhiteSame;
    }

    /**
     * getOutlineDefault returns opaque black and getOutlineDefaultReverse opaque white. The alpha
     * getters return the same literals as the matching divide getters.
     */
    @Override
    public long getOutlineDefault_0d7_KjU() {
        return outlineDefault;
    }

    @Override
    public long getOutlineDefault100a_0d7_KjU() {
        return outlineDefault100a;
    }

    @Override
    public long getOutlineDefault200a_0d7_KjU() {
        return outlineDefault200a;
    }

    @Override
    public long getOutlineDefault300a_0d7_KjU() {
        return outlineDefault300a;
    }

    @Override
    public long getOutlineDefault50a_0d7_KjU() {
        return outlineDefault50a;
    }

    @Override
    public long getOutlineDefault50a_2_0d7_KjU() {
        return outlineDefault50a2;
    }

    @Override
    public long getOutlineDefaultReverse_0d7_KjU() {
        return outlineDefaultReverse;
    }

    @Override
    public long getOutlineDefaultreverse100a_0d7_KjU() {
        return outlineDefaultreverse100a;
    }

    @Override
    public long getOutlineDefaultreverse200a_0d7_KjU() {
        return outlineDefaultreverse200a;
    }

    @Override
    public long getOutlineDefaultreverse300a_0d7_KjU() {
        return outlineDefaultreverse300a;
    }

    @Override
    public long getOutlineDefaultreverse50a_0d7_KjU() {
        return outlineDefaultreverse50a;
    }

    @Override
    public long getOutlineGray100_0d7_KjU() {
        return outlineGray100;
    }

    @Override
    public long getOutlineGray200_0d7_KjU() {
        return outlineGray200;
    }

    /**
     * getOutlineGray400 returns 4289638840, the same as getStatusFocusgray400 but not
     * getIconGray400.
     */
    @Override
    public long getOutlineGray400_0d7_KjU() {
        return outlineGray400;
    }

    /**
     * The roles getters return opaque colours only. Every roles literal, light or fixed, is at
     * least 4278190080, so none of them lets what lies behind show through.
     */
    @Override
    public long getRolesAccentBlue_0d7_KjU() {
        return rolesAccentBlue;
    }

    @Override
    public long getRolesAccentPrimary_0d7_KjU() {
        return rolesAccentPrimary;
    }

    @Override
    public long getRolesBrandMint_0d7_KjU() {
        return rolesBrandMint;
    }

    @Override
    public long getRolesBrandgraPurple_0d7_KjU() {
        return rolesBrandgraPurple;
    }

    @Override
    public long getRolesBrandgralightGreen_0d7_KjU() {
        return rolesBrandgralightGreen;
    }

    @Override
    public long getRolesBrandgraskyBlue_0d7_KjU() {
        return rolesBrandgraskyBlue;
    }

    @Override
    public long getRolesBrandnavy700_0d7_KjU() {
        return rolesBrandnavy700;
    }

    @Override
    public long getRolesBrandnavy900_0d7_KjU() {
        return rolesBrandnavy900;
    }

    @Override
    public long getRolesJellyOrange_0d7_KjU() {
        return rolesJellyOrange;
    }

    @Override
    public long getRolesJellyYellow_0d7_KjU() {
        return rolesJellyYellow;
    }

    @Override
    public long getRolesMembershipLavender_0d7_KjU() {
        return rolesMembershipLavender;
    }

    @Override
    public long getRolesMembershipViolet_0d7_KjU() {
        return rolesMembershipViolet;
    }

    @Override
    public long getRolesMembershipcornflowerBlue_0d7_KjU() {
        return rolesMembershipcornflowerBlue;
    }

    @Override
    public long getRolesMembershipdaisyYellow_0d7_KjU() {
        return rolesMembershipdaisyYellow;
    }

    @Override
    public long getRolesMembershipmalachiteGreen_0d7_KjU() {
        return rolesMembershipmalachiteGreen;
    }

    @Override
    public long getRolesMembershipspringGreen_0d7_KjU() {
        return rolesMembershipspringGreen;
    }

    @Override
    public long getRolesMembershipsummerBlue_0d7_KjU() {
        return rolesMembershipsummerBlue;
    }

    @Override
    public long getRolesNegative_0d7_KjU() {
        return rolesNegative;
    }

    @Override
    public long getRolesPrimary_0d7_KjU() {
        return rolesPrimary;
    }

    @Override
    public long getRolesSecondaryBlue_0d7_KjU() {
        return rolesSecondaryBlue;
    }

    @Override
    public long getRolesSecondaryGreen_0d7_KjU() {
        return rolesSecondaryGreen;
    }

    @Override
    public long getRolesSecondaryPink_0d7_KjU() {
        return rolesSecondaryPink;
    }

    @Override
    public long getRolesSecondaryPurple_0d7_KjU() {
        return rolesSecondaryPurple;
    }

    /**
     * The status getters mix neutral and hue values. getStatusBackgroundDefault returns white
     * here, and getStatusBackgroundDisabled returns the gray75 literal shared with surfaces and
     * dividers.
     */
    @Override
    public long getStatusActiveBlue_0d7_KjU() {
        return statusActiveBlue;
    }

    @Override
    public long getStatusActivePrimary_0d7_KjU() {
        return statusActivePrimary;
    }

    @Override
    public long getStatusActivegray75_0d7_KjU() {
        return statusActivegray75;
    }

    @Override
    public long getStatusActivegray900_0d7_KjU() {
        return statusActivegray900;
    }

    @Override
    public long getStatusBackgroundDefault_0d7_KjU() {
        return statusBackgroundDefault;
    }

    @Override
    public long getStatusBackgroundDisabled_0d7_KjU() {
        return statusBackgroundDisabled;
    }

    @Override
    public long getStatusDangerRed_0d7_KjU() {
        return statusDangerRed;
    }

    @Override
    public long getStatusFocusgray400_0d7_KjU() {
        return statusFocusgray400;
    }

    @Override
    public long getStatusHoverBlue_0d7_KjU() {
        return statusHoverBlue;
    }

    @Override
    public long getStatusHoverPrimary_0d7_KjU() {
        return statusHoverPrimary;
    }

    @Override
    public long getStatusInactiveBlue_0d7_KjU() {
        return statusInactiveBlue;
    }

    @Override
    public long getStatusInactiveGray_0d7_KjU() {
        return statusInactiveGray;
    }

    @Override
    public long getStatusInactivePrimary_0d7_KjU() {
        return statusInactivePrimary;
    }

    /**
     * The surface getters start with the black Same values, which equal the fixed block's, then
     * move on to the hue surfaces and the white default ramp.
     */
    @Override
    public long getSurfaceBlack200aSame_0d7_KjU() {
        return surfaceBlack200aSame;
    }

    @Override
    public long getSurfaceBlack400aSame_0d7_KjU() {
        return surfaceBlack400aSame;
    }

    @Override
    public long getSurfaceBlack600aSame_0d7_KjU() {
        return surfaceBlack600aSame;
    }

    @Override
    public long getSurfaceBlackSame_0d7_KjU() {
        return surfaceBlackSame;
    }

    @Override
    public long getSurfaceBlue_0d7_KjU() {
        return surfaceBlue;
    }

    @Override
    public long getSurfaceBlue100_0d7_KjU() {
        return surfaceBlue100;
    }

    @Override
    public long getSurfaceDefault_0d7_KjU() {
        return surfaceDefault;
    }

    /**
     * getSurfaceDefault0a returns transparent white, 0x00FFFFFF, and getSurfaceDefaultreverse0a
     * returns transparent black, 0. Test the alpha rather than the whole long when checking either
     * for transparency.
     */
    @Override
    public long getSurfaceDefault0a_0d7_KjU() {
        return surfaceDefault0a;
    }

    @Override
    public long getSurfaceDefault100a_0d7_KjU() {
        return surfaceDefault100a;
    }

    /**
     * getSurfaceDefault150a and getSurfaceDefault250a have no counterparts in the other ramps of
     * this class.
     */
    @Override
    public long getSurfaceDefault150a_0d7_KjU() {
        return surfaceDefault150a;
    }

    @Override
    public long getSurfaceDefault200a_0d7_KjU() {
        return surfaceDefault200a;
    }

    @Override
    public long getSurfaceDefault250a_0d7_KjU() {
        return surfaceDefault250a;
    }

    @Override
    public long getSurfaceDefault300a_0d7_KjU() {
        return surfaceDefault300a;
    }

    @Override
    public long getSurfaceDefault400a_0d7_KjU() {
        return surfaceDefault400a;
    }

    @Override
    public long getSurfaceDefault500a_0d7_KjU() {
        return surfaceDefault500a;
    }

    @Override
    public long getSurfaceDefault50a_0d7_KjU() {
        return surfaceDefault50a;
    }

    @Override
    public long getSurfaceDefault600a_0d7_KjU() {
        return surfaceDefault600a;
    }

    /**
     * getSurfaceDefault600aUnequal and getSurfaceDefault600a return different fields holding the
     * same literal.
     */
    @Override
    public long getSurfaceDefault600aUnequal_0d7_KjU() {
        return surfaceDefault600aUnequal;
    }

    @Override
    public long getSurfaceDefault800a_0d7_KjU() {
        return surfaceDefault800a;
    }

    @Override
    public long getSurfaceDefaultReverse_0d7_KjU() {
        return surfaceDefaultReverse;
    }

    /**
     * getSurfaceDefault_2, _3 and _4 all return opaque white in this palette.
     */
    @Override
    public long getSurfaceDefault_2_0d7_KjU() {
        return surfaceDefault2;
    }

    @Override
    public long getSurfaceDefault_3_0d7_KjU() {
        return surfaceDefault3;
    }

    @Override
    public long getSurfaceDefault_4_0d7_KjU() {
        return surfaceDefault4;
    }

    @Override
    public long getSurfaceDefaultgray50_0d7_KjU() {
        return surfaceDefaultgray50;
    }

    @Override
    public long getSurfaceDefaultgray50Same_0d7_KjU() {
        return surfaceDefaultgray50Same;
    }

    /**
     * getSurfaceDefaultgray50_2 returns surfaceDefaultgray502. The field name drops the underscore
     * that the getter name keeps.
     */
    @Override
    public long getSurfaceDefaultgray50_2_0d7_KjU() {
        return surfaceDefaultgray502;
    }

    @Override
    public long getSurfaceDefaultreverse0a_0d7_KjU() {
        return surfaceDefaultreverse0a;
    }

    @Override
    public long getSurfaceDefaultreverse100a_0d7_KjU() {
        return surfaceDefaultreverse100a;
    }

    @Override
    public long getSurfaceDefaultreverse200a_0d7_KjU() {
        return surfaceDefaultreverse200a;
    }

    @Override
    public long getSurfaceDefaultreverse300a_0d7_KjU() {
        return surfaceDefaultreverse300a;
    }

    @Override
    public long getSurfaceDefaultreverse50a_0d7_KjU() {
        return surfaceDefaultreverse50a;
    }

    @Override
    public long getSurfaceDefaultreverse50a_2_0d7_KjU() {
        return surfaceDefaultreverse50a2;
    }

    /**
     * getSurfaceDefaultreverse600aUnequal returns black at alpha 204. The white and black
     * 600aUnequal getters share that alpha.
     */
    @Override
    public long getSurfaceDefaultreverse600aUnequal_0d7_KjU() {
        return surfaceDefaultreverse600aUnequal;
    }

    @Override
    public long getSurfaceGray100_0d7_KjU() {
        return surfaceGray100;
    }

    /**
     * getSurfaceGray100_2 and getSurfaceGray75_2 return the duplicate fields surfaceGray1002 and
     * surfaceGray752.
     */
    @Override
    public long getSurfaceGray100_2_0d7_KjU() {
        return surfaceGray1002;
    }

    @Override
    public long getSurfaceGray200_0d7_KjU() {
        return surfaceGray200;
    }

    @Override
    public long getSurfaceGray300_0d7_KjU() {
        return surfaceGray300;
    }

    @Override
    public long getSurfaceGray75_0d7_KjU() {
        return surfaceGray75;
    }

    @Override
    public long getSurfaceGray75_2_0d7_KjU() {
        return surfaceGray752;
    }

    @Override
    public long getSurfaceGray900_0d7_KjU() {
        return surfaceGray900;
    }

    @Override
    public long getSurfaceGreen_0d7_KjU() {
        return surfaceGreen;
    }

    @Override
    public long getSurfaceGreen100_0d7_KjU() {
        return surfaceGreen100;
    }

    @Override
    public long getSurfacePink_0d7_KjU() {
        return surfacePink;
    }

    @Override
    public long getSurfacePink100_0d7_KjU() {
        return surfacePink100;
    }

    @Override
    public long getSurfacePrimary_0d7_KjU() {
        return surfacePrimary;
    }

    @Override
    public long getSurfacePrimary100_0d7_KjU() {
        return surfacePrimary100;
    }

    @Override
    public long getSurfacePurple_0d7_KjU() {
        return surfacePurple;
    }

    @Override
    public long getSurfacePurple100_0d7_KjU() {
        return surfacePurple100;
    }

    @Override
    public long getSurfaceRed_0d7_KjU() {
        return surfaceRed;
    }

    @Override
    public long getSurfaceRed100_0d7_KjU() {
        return surfaceRed100;
    }

    @Override
    public long getSurfaceWhite100aSame_0d7_KjU() {
        return surfaceWhite100aSame;
    }

    @Override
    public long getSurfaceWhite200aSame_0d7_KjU() {
        return surfaceWhite200aSame;
    }

    @Override
    public long getSurfaceWhite300aSame_0d7_KjU() {
        return surfaceWhite300aSame;
    }

    @Override
    public long getSurfaceWhite500aSame_0d7_KjU() {
        return surfaceWhite500aSame;
    }

    @Override
    public long getSurfaceWhite50aSame_0d7_KjU() {
        return surfaceWhite50aSame;
    }

    @Override
    public long getSurfaceWhiteSame_0d7_KjU() {
        return surfaceWhiteSame;
    }

    /**
     * The text getters return black with alpha for 100a to 600a, with getText200a_2 reading the
     * duplicate text200a2 field.
     */
    @Override
    public long getText100a_0d7_KjU() {
        return text100a;
    }

    @Override
    public long getText200a_0d7_KjU() {
        return text200a;
    }

    @Override
    public long getText200a_2_0d7_KjU() {
        return text200a2;
    }

    @Override
    public long getText300a_0d7_KjU() {
        return text300a;
    }

    @Override
    public long getText400a_0d7_KjU() {
        return text400a;
    }

    @Override
    public long getText500a_0d7_KjU() {
        return text500a;
    }

    @Override
    public long getText600a_0d7_KjU() {
        return text600a;
    }

    @Override
    public long getTextBlackSame_0d7_KjU() {
        return textBlackSame;
    }

    @Override
    public long getTextDefault_0d7_KjU() {
        return textDefault;
    }

    @Override
    public long getTextDefaultReverse_0d7_KjU() {
        return textDefaultReverse;
    }

    @Override
    public long getTextDefaultreverse200a_0d7_KjU() {
        return textDefaultreverse200a;
    }

    @Override
    public long getTextGray100_0d7_KjU() {
        return textGray100;
    }

    @Override
    public long getTextGray300_0d7_KjU() {
        return textGray300;
    }

    @Override
    public long getTextGray400_0d7_KjU() {
        return textGray400;
    }

    @Override
    public long getTextGray500_0d7_KjU() {
        return textGray500;
    }

    @Override
    public long getTextGray600_0d7_KjU() {
        return textGray600;
    }

    @Override
    public long getTextGray700_0d7_KjU() {
        return textGray700;
    }

    @Override
    public long getTextGray800_0d7_KjU() {
        return textGray800;
    }

    @Override
    public long getTextGray900_0d7_KjU() {
        return textGray900;
    }

    /**
     * getTextPrimary returns 4278237377, shared with getIconPrimary and getStatusHoverPrimary
     * rather than with getRolesPrimary.
     */
    @Override
    public long getTextPrimary_0d7_KjU() {
        return textPrimary;
    }

    @Override
    public long getTextRedAccent_0d7_KjU() {
        return textRedAccent;
    }

    @Override
    public long getTextWhite300aSame_0d7_KjU() {
        return textWhite300aSame;
    }

    @Override
    public long getTextWhite400aSame_0d7_KjU() {
        return textWhite400aSame;
    }

    @Override
    public long getTextWhite500aSame_0d7_KjU() {
        return textWhite500aSame;
    }

    @Override
    public long getTextWhite700aSame_0d7_KjU() {
        return textWhite700aSame;
    }

    /**
     * getTextWhiteSame closes the list and, like every Same getter, returns the same value as its
     * fixed twin, here opaque white.
     */
    @Override
    public long getTextWhiteSame_0d7_KjU() {
        return textWhiteSame;
    }
}
