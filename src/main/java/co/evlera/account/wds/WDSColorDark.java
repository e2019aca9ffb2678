/*
 * Defines one palette of Jetpack Compose colors. Each public final long field is filled once per
 * instance by ColorKt.Color from an integer literal. Each field has a getter that overrides a
 * method of WDSColor and only returns that field, so code typed against WDSColor receives these
 * values whenever it is handed a WDSColorDark, and code holding the concrete class can also read
 * the fields directly. Nothing changes after construction, so no call order matters. Members fall
 * into families (button, divide, icon, outline, roles, status, surface, text), most with a
 * fixed-prefixed twin, and many names repeat the same literal, so a value must be edited at every
 * declaration that holds it.
 */
package co.evlera.account.wds;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.compose.ui.graphics.ColorKt;

/**
 * All color members are instance fields, so each new WDSColorDark runs every ColorKt.Color call
 * again in declaration order and keeps its own copies. Separate instances hold equal values, and
 * because every field is final, none can be reassigned after the constructor finishes.
 */
@StabilityInferred(
   parameters = 1
)
public final class WDSColorDark extends WDSColor {
   /**
    * $stable is the only static member; it holds the constant 0, and no code in this class reads
    * it.
    */
   public static final int $stable = 0;
   /**
    * Literals from 0 up to Integer.MAX_VALUE (2147483647) are written as plain ints, like
    * 452984831 two lines down; larger ones need the L suffix, like 4294967295L here. Compose reads
    * either form as a packed 32-bit ARGB color. buttonBlack holds 4294967295L, whereas
    * fixedButtonBlack holds 4278190080L, so the two black button members are not interchangeable.
    */
   public final long buttonBlack = ColorKt.Color(4294967295L);
   /**
    * 4278310367L is held by buttonDefault and also by the primary icon, text and active-status
    * members, rolesPrimary, rolesAccentPrimary, rolesBrandMint, surfacePrimary and their fixed
    * twins other than fixedSurfacePrimary. Each is a separate literal, so changing this shared
    * value means editing every one of those declarations.
    */
   public final long buttonDefault = ColorKt.Color(4278310367L);
   /**
    * The disabled, hover and outlined-gray button members reuse the divider default literals:
    * 452984831 as in divideDefault100a, 234881023 as in divideDefault50a and 872415231 as in
    * divideDefault200a.
    */
   public final long buttonDisabled = ColorKt.Color(452984831);
   public final long buttonHover = ColorKt.Color(234881023);
   public final long buttonOutlinedGray = ColorKt.Color(872415231);
   /**
    * The default divider steps rise with their suffix: 50a is 234881023, 100a is 452984831, 200a
    * is 872415231 and 300a is 1308622847. The same four literals recur in the outline,
    * reverse-surface and white-surface step families.
    */
   public final long divideDefault100a = ColorKt.Color(452984831);
   public final long divideDefault200a = ColorKt.Color(872415231);
   public final long divideDefault300a = ColorKt.Color(1308622847);
   public final long divideDefault50a = ColorKt.Color(234881023);
   /**
    * This second 50a member holds 452984831, the divideDefault100a literal, rather than
    * divideDefault50a's 234881023. getDivideDefault50a_2_0d7_KjU returns it.
    */
   public final long divideDefault50a2 = ColorKt.Color(452984831);
   /**
    * The reverse steps also rise with their suffix, from 167772160 at 50a through 436207616 and
    * 855638016 to 1291845632 at 300a. Each is below the default member of the same step; for
    * example, 436207616 is below 452984831 at 100a.
    */
   public final long divideDefaultreverse100a = ColorKt.Color(436207616);
   public final long divideDefaultreverse200a = ColorKt.Color(855638016);
   public final long divideDefaultreverse300a = ColorKt.Color(1291845632);
   public final long divideDefaultreverse50a = ColorKt.Color(167772160);
   /**
    * The divider grays are declared in the order 100, 200, 300, 50, 75, but their values rise with
    * the number: 4279637526, 4280229663, 4280821800, 4281545523 and 4282269246 for 50 up to 300.
    * The 50, 75 and 100 literals recur as surfaceDefault2, surfaceDefault3 and surfaceDefault4.
    */
   public final long divideGray100 = ColorKt.Color(4280821800L);
   public final long divideGray200 = ColorKt.Color(4281545523L);
   public final long divideGray300 = ColorKt.Color(4282269246L);
   public final long divideGray50 = ColorKt.Color(4279637526L);
   public final long divideGray75 = ColorKt.Color(4280229663L);
   /**
    * divideWhite300aSame holds 1308622847, the same literal as divideDefault300a.
    * divideWhite500aSame's 2801795071L is above Integer.MAX_VALUE, so it carries the L suffix, and
    * no divideDefault500a member exists in this class.
    */
   public final long divideWhite300aSame = ColorKt.Color(1308622847);
   public final long divideWhite500aSame = ColorKt.Color(2801795071L);
   /**
    * The fixed button members repeat the plain button values except fixedButtonBlack, which holds
    * 4278190080L where buttonBlack holds 4294967295L. fixedButtonWhite takes 4294967295L instead,
    * so switching between a fixed and a plain member changes the result only for the black button.
    */
   public final long fixedButtonBlack = ColorKt.Color(4278190080L);
   public final long fixedButtonDefault = ColorKt.Color(4278310367L);
   public final long fixedButtonDisabled = ColorKt.Color(452984831);
   public final long fixedButtonHover = ColorKt.Color(234881023);
   public final long fixedButtonOutlinedGray = ColorKt.Color(872415231);
   public final long fixedButtonWhite = ColorKt.Color(4294967295L);
   /**
    * Every fixed divider member holds the same literal as the plain divider member of the same
    * name, and there is no fixed counterpart of divideDefault50a2. The values are copied, not
    * referenced, so editing one family leaves the other as it was.
    */
   public final long fixedDivideDefault100a = ColorKt.Color(452984831);
   public final long fixedDivideDefault200a = ColorKt.Color(872415231);
   public final long fixedDivideDefault300a = ColorKt.Color(1308622847);
   public final long fixedDivideDefault50a = ColorKt.Color(234881023);
   public final long fixedDivideDefaultreverse100a = ColorKt.Color(436207616);
   public final long fixedDivideDefaultreverse200a = ColorKt.Color(855638016);
   public final long fixedDivideDefaultreverse300a = ColorKt.Color(1291845632);
   public final long fixedDivideDefaultreverse50a = ColorKt.Color(167772160);
   public final long fixedDivideGray100 = ColorKt.Color(4280821800L);
   public final long fixedDivideGray200 = ColorKt.Color(4281545523L);
   public final long fixedDivideGray300 = ColorKt.Color(4282269246L);
   public final long fixedDivideGray50 = ColorKt.Color(4279637526L);
   public final long fixedDivideGray75 = ColorKt.Color(4280229663L);
   public final long fixedDivideWhite300aSame = ColorKt.Color(1308622847);
   public final long fixedDivideWhite500aSame = ColorKt.Color(2801795071L);
   /**
    * The icon steps 100a to 700a rise from 452984831 to 3858759679L. From 400a (2164260863L)
    * upward, each literal exceeds 2147483647 and so ends in L, unlike 100a to 300a. The
    * white-suffixed icon members below reuse the 300a to 600a literals one for one.
    */
   public final long fixedIcon100a = ColorKt.Color(452984831);
   public final long fixedIcon200a = ColorKt.Color(872415231);
   public final long fixedIcon300a = ColorKt.Color(1308622847);
   public final long fixedIcon400a = ColorKt.Color(2164260863L);
   public final long fixedIcon500a = ColorKt.Color(2801795071L);
   public final long fixedIcon600a = ColorKt.Color(3439329279L);
   public final long fixedIcon700a = ColorKt.Color(3858759679L);
   /**
    * The black icon steps reuse the default surface step literals: 200a is 855638016, and 400a is
    * 2147483648L, exactly Integer.MAX_VALUE plus one and the smallest long literal in the class.
    * fixedIconBlackSame is 4278190080L, the value fixedIconDefaultReverse also holds.
    */
   public final long fixedIconBlack200aSame = ColorKt.Color(855638016);
   public final long fixedIconBlack400aSame = ColorKt.Color(2147483648L);
   public final long fixedIconBlack500aSame = ColorKt.Color(2785017856L);
   public final long fixedIconBlack600aSame = ColorKt.Color(3422552064L);
   public final long fixedIconBlackSame = ColorKt.Color(4278190080L);
   /**
    * The default/reverse pair 4294967295L and 4278190080L is also held by
    * fixedTextDefault/fixedTextDefaultReverse and fixedOutlineDefault/fixedOutlineDefaultReverse.
    * Those three families stay matched only if all six literals are edited together.
    */
   public final long fixedIconDefault = ColorKt.Color(4294967295L);
   public final long fixedIconDefaultReverse = ColorKt.Color(4278190080L);
   /**
    * The icon grays skip 200 and rise from 4280821800 at 100 to 4294243572 at 900. The text grays
    * use the identical sequence, and the 900 value also appears as fixedStatusActivegray900 and
    * fixedSurfaceGray900.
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
    * The fixed outline members repeat the default and reverse step literals of the fixed dividers.
    * Their grays start at 200 and hold 4281545523, 4282269246 and 4283782485 for 200, 300 and 400.
    */
   public final long fixedOutlineDefault = ColorKt.Color(4294967295L);
   public final long fixedOutlineDefault100a = ColorKt.Color(452984831);
   public final long fixedOutlineDefault200a = ColorKt.Color(872415231);
   public final long fixedOutlineDefault300a = ColorKt.Color(1308622847);
   public final long fixedOutlineDefault50a = ColorKt.Color(234881023);
   public final long fixedOutlineDefaultReverse = ColorKt.Color(4278190080L);
   public final long fixedOutlineDefaultreverse100a = ColorKt.Color(436207616);
   public final long fixedOutlineDefaultreverse200a = ColorKt.Color(855638016);
   public final long fixedOutlineDefaultreverse300a = ColorKt.Color(1291845632);
   public final long fixedOutlineDefaultreverse50a = ColorKt.Color(167772160);
   public final long fixedOutlineGray200 = ColorKt.Color(4281545523L);
   public final long fixedOutlineGray300 = ColorKt.Color(4282269246L);
   public final long fixedOutlineGray400 = ColorKt.Color(4283782485L);
   /**
    * fixedRolesAccentBlue, fixedRolesSecondaryBlue and fixedStatusActiveBlue share 4284058110L,
    * and fixedRolesNegative's 4294859608L is also fixedStatusDangerRed. The fixed roles cover
    * twelve names, while the plain roles family adds brand, jelly and extra membership members
    * with no fixed version.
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
    * Each of the active, hover and inactive states has its own literal for both blue and primary
    * (for example 4284058110L, 4288001022L and 4281816221L for blue), so changing the active value
    * leaves hover and inactive untouched.
    */
   public final long fixedStatusActiveBlue = ColorKt.Color(4284058110L);
   public final long fixedStatusActivePrimary = ColorKt.Color(4278310367L);
   /**
    * fixedStatusActivegray75 holds 4280098597L, a literal that appears nowhere else in this class.
    * statusActivegray75 holds 4280229663L, so the fixed and plain members of this name return
    * different values.
    */
   public final long fixedStatusActivegray75 = ColorKt.Color(4280098597L);
   public final long fixedStatusActivegray900 = ColorKt.Color(4294243572L);
   /**
    * fixedStatusBackgroundDefault reuses 4278190080L, and fixedStatusBackgroundDisabled reuses
    * 4280229663L, the gray 75 literal. fixedStatusInactiveGray matches fixedSurfaceGray300, and
    * fixedStatusFocusgray400 matches the 400 gray of icons and text.
    */
   public final long fixedStatusBackgroundDefault = ColorKt.Color(4278190080L);
   public final long fixedStatusBackgroundDisabled = ColorKt.Color(4280229663L);
   public final long fixedStatusDangerRed = ColorKt.Color(4294859608L);
   public final long fixedStatusFocusgray400 = ColorKt.Color(4283782485L);
   public final long fixedStatusHoverBlue = ColorKt.Color(4288001022L);
   public final long fixedStatusHoverPrimary = ColorKt.Color(4281851621L);
   public final long fixedStatusInactiveBlue = ColorKt.Color(4281816221L);
   public final long fixedStatusInactiveGray = ColorKt.Color(4282269246L);
   public final long fixedStatusInactivePrimary = ColorKt.Color(4278225553L);
   /**
    * The black surface steps have no 500a, unlike fixedIconBlack500aSame. Their three values equal
    * fixedSurfaceDefault200a, 400a and 600a, and fixedSurfaceBlackSame equals fixedSurfaceDefault.
    */
   public final long fixedSurfaceBlack200aSame = ColorKt.Color(855638016);
   public final long fixedSurfaceBlack400aSame = ColorKt.Color(2147483648L);
   public final long fixedSurfaceBlack600aSame = ColorKt.Color(3422552064L);
   public final long fixedSurfaceBlackSame = ColorKt.Color(4278190080L);
   /**
    * The cool gray surfaces exist only in the fixed family; no surfaceCoolgray member is declared.
    * fixedSurfaceBlue and fixedSurfaceBlue100 hold 4279574588 and 4280959352, the same literals as
    * their plain twins.
    */
   public final long fixedSurfaceBlue = ColorKt.Color(4279574588L);
   public final long fixedSurfaceBlue100 = ColorKt.Color(4280959352L);
   public final long fixedSurfaceCoolgray200 = ColorKt.Color(4281414458L);
   public final long fixedSurfaceCoolgray50 = ColorKt.Color(4279506460L);
   public final long fixedSurfaceDefault = ColorKt.Color(4278190080L);
   /**
    * fixedSurfaceDefault0a is built from 0, the smallest input in the class. The default steps
    * then run 50a, 100a, 200a, 300a, 400a, 500a, 600a and 800a, with each literal larger than the
    * one before it in that order.
    */
   public final long fixedSurfaceDefault0a = ColorKt.Color(0);
   public final long fixedSurfaceDefault100a = ColorKt.Color(436207616);
   public final long fixedSurfaceDefault200a = ColorKt.Color(855638016);
   public final long fixedSurfaceDefault300a = ColorKt.Color(1291845632);
   public final long fixedSurfaceDefault400a = ColorKt.Color(2147483648L);
   public final long fixedSurfaceDefault500a = ColorKt.Color(2785017856L);
   public final long fixedSurfaceDefault50a = ColorKt.Color(167772160);
   public final long fixedSurfaceDefault600a = ColorKt.Color(3422552064L);
   /**
    * The default steps jump from 600a (3422552064L) straight to 800a (4143972352L); no 700a
    * surface member exists in either family.
    */
   public final long fixedSurfaceDefault800a = ColorKt.Color(4143972352L);
   public final long fixedSurfaceDefaultReverse = ColorKt.Color(4294967295L);
   /**
    * fixedSurfaceDefault2, 3 and 4 hold the gray 50, 75 and 100 literals, so fixedSurfaceDefault2
    * and fixedSurfaceDefaultgray50 return the same value. fixedSurfaceDefaultgray50Same, at
    * 4294441210L, differs from both.
    */
   public final long fixedSurfaceDefault2 = ColorKt.Color(4279637526L);
   public final long fixedSurfaceDefault3 = ColorKt.Color(4280229663L);
   public final long fixedSurfaceDefault4 = ColorKt.Color(4280821800L);
   public final long fixedSurfaceDefaultgray50 = ColorKt.Color(4279637526L);
   public final long fixedSurfaceDefaultgray50Same = ColorKt.Color(4294441210L);
   /**
    * fixedSurfaceDefaultreverse0a is built from 16777215, the next-smallest input after 0. The
    * reverse surface steps and the white surface steps then hold identical literals step by step,
    * and the white family adds 500a at 2801795071L.
    */
   public final long fixedSurfaceDefaultreverse0a = ColorKt.Color(16777215);
   public final long fixedSurfaceDefaultreverse100a = ColorKt.Color(452984831);
   public final long fixedSurfaceDefaultreverse200a = ColorKt.Color(872415231);
   public final long fixedSurfaceDefaultreverse300a = ColorKt.Color(1308622847);
   public final long fixedSurfaceDefaultreverse50a = ColorKt.Color(234881023);
   public final long fixedSurfaceGray100 = ColorKt.Color(4280821800L);
   public final long fixedSurfaceGray200 = ColorKt.Color(4281545523L);
   public final long fixedSurfaceGray300 = ColorKt.Color(4282269246L);
   public final long fixedSurfaceGray75 = ColorKt.Color(4280229663L);
   public final long fixedSurfaceGray900 = ColorKt.Color(4294243572L);
   /**
    * Each surface hue has a base member and a 100 member, and the 100 member always holds the
    * larger number: green 4278203172 against 4278209846, red 4282127636 against 4286065449, and
    * likewise for blue, pink, primary and purple.
    */
   public final long fixedSurfaceGreen = ColorKt.Color(4278203172L);
   public final long fixedSurfaceGreen100 = ColorKt.Color(4278209846L);
   public final long fixedSurfacePink = ColorKt.Color(4282258226L);
   public final long fixedSurfacePink100 = ColorKt.Color(4283767620L);
   /**
    * fixedSurfacePrimary holds 4278203961L, while surfacePrimary holds 4278310367L. It is the only
    * surface name whose fixed and plain values differ.
    */
   public final long fixedSurfacePrimary = ColorKt.Color(4278203961L);
   public final long fixedSurfacePrimary100 = ColorKt.Color(4278215014L);
   public final long fixedSurfacePurple = ColorKt.Color(4281341249L);
   public final long fixedSurfacePurple100 = ColorKt.Color(4283048292L);
   public final long fixedSurfaceRed = ColorKt.Color(4282127636L);
   public final long fixedSurfaceRed100 = ColorKt.Color(4286065449L);
   public final long fixedSurfaceWhite100aSame = ColorKt.Color(452984831);
   public final long fixedSurfaceWhite200aSame = ColorKt.Color(872415231);
   public final long fixedSurfaceWhite300aSame = ColorKt.Color(1308622847);
   public final long fixedSurfaceWhite500aSame = ColorKt.Color(2801795071L);
   public final long fixedSurfaceWhite50aSame = ColorKt.Color(234881023);
   public final long fixedSurfaceWhiteSame = ColorKt.Color(4294967295L);
   /**
    * The fixed text steps stop at 600a, whereas the fixed icon steps reach 700a. The only 700a
    * text member is fixedTextWhite700aSame, which holds 3858759679L like fixedIcon700a.
    */
   public final long fixedText100a = ColorKt.Color(452984831);
   public final long fixedText200a = ColorKt.Color(872415231);
   public final long fixedText300a = ColorKt.Color(1308622847);
   public final long fixedText400a = ColorKt.Color(2164260863L);
   public final long fixedText500a = ColorKt.Color(2801795071L);
   public final long fixedText600a = ColorKt.Color(3439329279L);
   public final long fixedTextBlackSame = ColorKt.Color(4278190080L);
   public final long fixedTextDefault = ColorKt.Color(4294967295L);
   public final long fixedTextDefaultReverse = ColorKt.Color(4278190080L);
   /**
    * Text has a single reverse step, and it reuses the 200a reverse literal 855638016, which the
    * divider, outline and surface families also hold.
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
    * fixedTextRedAccent, 4294907716L, is a different literal from fixedRolesNegative and
    * fixedStatusDangerRed (4294859608L), so red text and a red role or status do not resolve to
    * the same value.
    */
   public final long fixedTextRedAccent = ColorKt.Color(4294907716L);
   public final long fixedTextWhite300aSame = ColorKt.Color(1308622847);
   public final long fixedTextWhite400aSame = ColorKt.Color(2164260863L);
   public final long fixedTextWhite500aSame = ColorKt.Color(2801795071L);
   public final long fixedTextWhite700aSame = ColorKt.Color(3858759679L);
   public final long fixedTextWhiteSame = ColorKt.Color(4294967295L);
   public final long icon100a = ColorKt.Color(452984831);
   public final long icon200a = ColorKt.Color(872415231);
   /**
    * icon200a2 is the one plain icon member without a fixed twin. It holds 452984831, equal to
    * icon100a rather than icon200a (872415231).
    */
   public final long icon200a2 = ColorKt.Color(452984831);
   public final long icon300a = ColorKt.Color(1308622847);
   public final long icon400a = ColorKt.Color(2164260863L);
   public final long icon500a = ColorKt.Color(2801795071L);
   public final long icon600a = ColorKt.Color(3439329279L);
   public final long icon700a = ColorKt.Color(3858759679L);
   public final long iconBlack200aSame = ColorKt.Color(855638016);
   public final long iconBlack400aSame = ColorKt.Color(2147483648L);
   public final long iconBlack500aSame = ColorKt.Color(2785017856L);
   public final long iconBlack600aSame = ColorKt.Color(3422552064L);
   public final long iconBlackSame = ColorKt.Color(4278190080L);
   public final long iconDefault = ColorKt.Color(4294967295L);
   public final long iconDefaultReverse = ColorKt.Color(4278190080L);
   public final long iconGray100 = ColorKt.Color(4280821800L);
   public final long iconGray300 = ColorKt.Color(4282269246L);
   public final long iconGray400 = ColorKt.Color(4283782485L);
   public final long iconGray500 = ColorKt.Color(4286019447L);
   public final long iconGray600 = ColorKt.Color(4288256409L);
   public final long iconGray700 = ColorKt.Color(4290493371L);
   public final long iconGray800 = ColorKt.Color(4292730333L);
   public final long iconGray900 = ColorKt.Color(4294243572L);
   public final long iconPrimary = ColorKt.Color(4278310367L);
   public final long iconWhite300aSame = ColorKt.Color(1308622847);
   public final long iconWhite400aSame = ColorKt.Color(2164260863L);
   public final long iconWhite500aSame = ColorKt.Color(2801795071L);
   public final long iconWhite600aSame = ColorKt.Color(3439329279L);
   public final long iconWhiteSame = ColorKt.Color(4294967295L);
   public final long outlineDefault = ColorKt.Color(4294967295L);
   public final long outlineDefault100a = ColorKt.Color(452984831);
   public final long outlineDefault200a = ColorKt.Color(872415231);
   public final long outlineDefault300a = ColorKt.Color(1308622847);
   public final long outlineDefault50a = ColorKt.Color(234881023);
   /**
    * outlineDefault50a2 holds 452984831, the outlineDefault100a literal, in the same way as
    * divideDefault50a2 does for dividers.
    */
   public final long outlineDefault50a2 = ColorKt.Color(452984831);
   public final long outlineDefaultReverse = ColorKt.Color(4278190080L);
   public final long outlineDefaultreverse100a = ColorKt.Color(436207616);
   public final long outlineDefaultreverse200a = ColorKt.Color(855638016);
   public final long outlineDefaultreverse300a = ColorKt.Color(1291845632);
   public final long outlineDefaultreverse50a = ColorKt.Color(167772160);
   /**
    * The plain outline grays are offset from the fixed ones: outlineGray100 and outlineGray200
    * hold 4281545523 and 4282269246, the literals of fixedOutlineGray200 and fixedOutlineGray300.
    * Only the 400 members agree across the two outline families.
    */
   public final long outlineGray100 = ColorKt.Color(4281545523L);
   public final long outlineGray200 = ColorKt.Color(4282269246L);
   public final long outlineGray400 = ColorKt.Color(4283782485L);
   /**
    * Each plain role whose name also exists with the fixed prefix holds the same literal as its
    * fixed version; for example, both rolesNegative and fixedRolesNegative hold 4294859608L.
    */
   public final long rolesAccentBlue = ColorKt.Color(4284058110L);
   public final long rolesAccentPrimary = ColorKt.Color(4278310367L);
   public final long rolesBrandMint = ColorKt.Color(4278310367L);
   /**
    * The brand, jelly, violet, daisy yellow, spring green and summer blue members exist only in
    * this plain family; no fixed-prefixed member mirrors them.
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
   public final long rolesNegative = ColorKt.Color(4294859608L);
   public final long rolesPrimary = ColorKt.Color(4278310367L);
   public final long rolesSecondaryBlue = ColorKt.Color(4284058110L);
   public final long rolesSecondaryGreen = ColorKt.Color(4278242454L);
   public final long rolesSecondaryPink = ColorKt.Color(4294271686L);
   public final long rolesSecondaryPurple = ColorKt.Color(4290274554L);
   public final long statusActiveBlue = ColorKt.Color(4284058110L);
   public final long statusActivePrimary = ColorKt.Color(4278310367L);
   /**
    * statusActivegray75 holds 4280229663L, the same literal as statusBackgroundDisabled and
    * surfaceGray75, whereas fixedStatusActivegray75 holds 4280098597L.
    */
   public final long statusActivegray75 = ColorKt.Color(4280229663L);
   public final long statusActivegray900 = ColorKt.Color(4294243572L);
   public final long statusBackgroundDefault = ColorKt.Color(4278190080L);
   public final long statusBackgroundDisabled = ColorKt.Color(4280229663L);
   public final long statusDangerRed = ColorKt.Color(4294859608L);
   public final long statusFocusgray400 = ColorKt.Color(4283782485L);
   public final long statusHoverBlue = ColorKt.Color(4288001022L);
   public final long statusHoverPrimary = ColorKt.Color(4281851621L);
   public final long statusInactiveBlue = ColorKt.Color(4281816221L);
   public final long statusInactiveGray = ColorKt.Color(4282269246L);
   public final long statusInactivePrimary = ColorKt.Color(4278225553L);
   public final long surfaceBlack200aSame = ColorKt.Color(855638016);
   public final long surfaceBlack400aSame = ColorKt.Color(2147483648L);
   public final long surfaceBlack600aSame = ColorKt.Color(3422552064L);
   public final long surfaceBlackSame = ColorKt.Color(4278190080L);
   public final long surfaceBlue = ColorKt.Color(4279574588L);
   public final long surfaceBlue100 = ColorKt.Color(4280959352L);
   public final long surfaceDefault = ColorKt.Color(4278190080L);
   public final long surfaceDefault0a = ColorKt.Color(0);
   public final long surfaceDefault100a = ColorKt.Color(436207616);
   /**
    * The plain default steps add 150a (637534208) and 250a (1073741824), which sit between 100a
    * (436207616), 200a (855638016) and 300a (1291845632), so the numeric order still follows the
    * suffix. The fixed family has neither step.
    */
   public final long surfaceDefault150a = ColorKt.Color(637534208);
   public final long surfaceDefault200a = ColorKt.Color(855638016);
   public final long surfaceDefault250a = ColorKt.Color(1073741824);
   public final long surfaceDefault300a = ColorKt.Color(1291845632);
   public final long surfaceDefault400a = ColorKt.Color(2147483648L);
   public final long surfaceDefault500a = ColorKt.Color(2785017856L);
   public final long surfaceDefault50a = ColorKt.Color(167772160);
   public final long surfaceDefault600a = ColorKt.Color(3422552064L);
   /**
    * surfaceDefault600aUnequal holds 234881023, not surfaceDefault600a's 3422552064L; 234881023 is
    * the value of surfaceDefaultreverse50a and surfaceWhite50aSame.
    */
   public final long surfaceDefault600aUnequal = ColorKt.Color(234881023);
   public final long surfaceDefault800a = ColorKt.Color(4143972352L);
   public final long surfaceDefaultReverse = ColorKt.Color(4294967295L);
   public final long surfaceDefault2 = ColorKt.Color(4279637526L);
   public final long surfaceDefault3 = ColorKt.Color(4280229663L);
   public final long surfaceDefault4 = ColorKt.Color(4280821800L);
   public final long surfaceDefaultgray50 = ColorKt.Color(4279637526L);
   public final long surfaceDefaultgray50Same = ColorKt.Color(4294441210L);
   /**
    * surfaceDefaultgray502 holds 4280821800, equal to surfaceGray100 and surfaceDefault4, rather
    * than surfaceDefaultgray50's 4279637526.
    */
   public final long surfaceDefaultgray502 = ColorKt.Color(4280821800L);
   public final long surfaceDefaultreverse0a = ColorKt.Color(16777215);
   public final long surfaceDefaultreverse100a = ColorKt.Color(452984831);
   public final long surfaceDefaultreverse200a = ColorKt.Color(872415231);
   public final long surfaceDefaultreverse300a = ColorKt.Color(1308622847);
   public final long surfaceDefaultreverse50a = ColorKt.Color(234881023);
   /**
    * surfaceDefaultreverse50a2 holds 452984831, the surfaceDefaultreverse100a literal, not the
    * 234881023 of surfaceDefaultreverse50a.
    */
   public final long surfaceDefaultreverse50a2 = ColorKt.Color(452984831);
   /**
    * surfaceDefaultreverse600aUnequal holds 4281545523, the surfaceGray200 literal; no
    * surfaceDefaultreverse600a member is declared.
    */
   public final long surfaceDefaultreverse600aUnequal = ColorKt.Color(4281545523L);
   public final long surfaceGray100 = ColorKt.Color(4280821800L);
   /**
    * surfaceGray1002 and surfaceGray752 both hold 4281545523, the surfaceGray200 literal, so they
    * return the same value as each other and differ from surfaceGray100 and surfaceGray75.
    */
   public final long surfaceGray1002 = ColorKt.Color(4281545523L);
   public final long surfaceGray200 = ColorKt.Color(4281545523L);
   public final long surfaceGray300 = ColorKt.Color(4282269246L);
   public final long surfaceGray75 = ColorKt.Color(4280229663L);
   public final long surfaceGray752 = ColorKt.Color(4281545523L);
   public final long surfaceGray900 = ColorKt.Color(4294243572L);
   public final long surfaceGreen = ColorKt.Color(4278203172L);
   public final long surfaceGreen100 = ColorKt.Color(4278209846L);
   public final long surfacePink = ColorKt.Color(4282258226L);
   public final long surfacePink100 = ColorKt.Color(4283767620L);
   public final long surfacePrimary = ColorKt.Color(4278310367L);
   public final long surfacePrimary100 = ColorKt.Color(4278215014L);
   public final long surfacePurple = ColorKt.Color(4281341249L);
   public final long surfacePurple100 = ColorKt.Color(4283048292L);
   public final long surfaceRed = ColorKt.Color(4282127636L);
   public final long surfaceRed100 = ColorKt.Color(4286065449L);
   public final long surfaceWhite100aSame = ColorKt.Color(452984831);
   public final long surfaceWhite200aSame = ColorKt.Color(872415231);
   public final long surfaceWhite300aSame = ColorKt.Color(1308622847);
   public final long surfaceWhite500aSame = ColorKt.Color(2801795071L);
   public final long surfaceWhite50aSame = ColorKt.Color(234881023);
   public final long surfaceWhiteSame = ColorKt.Color(4294967295L);
   public final long text100a = ColorKt.Color(452984831);
   public final long text200a = ColorKt.Color(872415231);
   /**
    * text200a2 holds 452984831 like text100a, matching icon200a2. The rest of the plain text
    * family mirrors the fixed text values literal for literal.
    */
   public final long text200a2 = ColorKt.Color(452984831);
   public final long text300a = ColorKt.Color(1308622847);
   public final long text400a = ColorKt.Color(2164260863L);
   public final long text500a = ColorKt.Color(2801795071L);
   public final long text600a = ColorKt.Color(3439329279L);
   public final long textBlackSame = ColorKt.Color(4278190080L);
   public final long textDefault = ColorKt.Color(4294967295L);
   public final long textDefaultReverse = ColorKt.Color(4278190080L);
   public final long textDefaultreverse200a = ColorKt.Color(855638016);
   public final long textGray100 = ColorKt.Color(4280821800L);
   public final long textGray300 = ColorKt.Color(4282269246L);
   public final long textGray400 = ColorKt.Color(4283782485L);
   public final long textGray500 = ColorKt.Color(4286019447L);
   public final long textGray600 = ColorKt.Color(4288256409L);
   public final long textGray700 = ColorKt.Color(4290493371L);
   public final long textGray800 = ColorKt.Color(4292730333L);
   public final long textGray900 = ColorKt.Color(4294243572L);
   public final long textPrimary = ColorKt.Color(4278310367L);
   public final long textRedAccent = ColorKt.Color(4294907716L);
   public final long textWhite300aSame = ColorKt.Color(1308622847);
   public final long textWhite400aSame = ColorKt.Color(2164260863L);
   public final long textWhite500aSame = ColorKt.Color(2801795071L);
   public final long textWhite700aSame = ColorKt.Color(3858759679L);
   public final long textWhiteSame = ColorKt.Color(4294967295L);

   @Override
   public long getButtonBlack_0d7_KjU() {
      return this.buttonBlack;
   }

   @Override
   public long getButtonDefault_0d7_KjU() {
      return this.buttonDefault;
   }

   @Override
   public long getButtonDisabled_0d7_KjU() {
      return this.buttonDisabled;
   }

   @Override
   public long getButtonHover_0d7_KjU() {
      return this.buttonHover;
   }

   /**
    * The getter spells the name as Outlined_gray, but it returns buttonOutlinedGray, so a text
    * search for the field name will not find this getter.
    */
   @Override
   public long getButtonOutlined_gray_0d7_KjU() {
      return this.buttonOutlinedGray;
   }

   @Override
   public long getDivideDefault100a_0d7_KjU() {
      return this.divideDefault100a;
   }

   @Override
   public long getDivideDefault200a_0d7_KjU() {
      return this.divideDefault200a;
   }

   @Override
   public long getDivideDefault300a_0d7_KjU() {
      return this.divideDefault300a;
   }

   @Override
   public long getDivideDefault50a_0d7_KjU() {
      return this.divideDefault50a;
   }

   /**
    * The _2 in the getter name corresponds to the trailing 2 of divideDefault50a2. This returns
    * the same value as getDivideDefault100a_0d7_KjU.
    */
   @Override
   public long getDivideDefault50a_2_0d7_KjU() {
      return this.divideDefault50a2;
   }

   @Override
   public long getDivideDefaultreverse100a_0d7_KjU() {
      return this.divideDefaultreverse100a;
   }

   @Override
   public long getDivideDefaultreverse200a_0d7_KjU() {
      return this.divideDefaultreverse200a;
   }

   @Override
   public long getDivideDefaultreverse300a_0d7_KjU() {
      return this.divideDefaultreverse300a;
   }

   @Override
   public long getDivideDefaultreverse50a_0d7_KjU() {
      return this.divideDefaultreverse50a;
   }

   @Override
   public long getDivideGray100_0d7_KjU() {
      return this.divideGray100;
   }

   @Override
   public long getDivideGray200_0d7_KjU() {
      return this.divideGray200;
   }

   @Override
   public long getDivideGray300_0d7_KjU() {
      return this.divideGray300;
   }

   /**
    * Returns the gray 50 value, which is also what getSurfaceDefault_2_0d7_KjU and
    * getSurfaceDefaultgray50_0d7_KjU return.
    */
   @Override
   public long getDivideGray50_0d7_KjU() {
      return this.divideGray50;
   }

   @Override
   public long getDivideGray75_0d7_KjU() {
      return this.divideGray75;
   }

   /**
    * Returns the same value as getDivideDefault300a_0d7_KjU, since both fields are built from
    * 1308622847.
    */
   @Override
   public long getDivideWhite300aSame_0d7_KjU() {
      return this.divideWhite300aSame;
   }

   @Override
   public long getDivideWhite500aSame_0d7_KjU() {
      return this.divideWhite500aSame;
   }

   /**
    * Returns 4278190080L, whereas getButtonBlack_0d7_KjU returns 4294967295L;
    * getFixedButtonWhite_0d7_KjU returns that second value.
    */
   @Override
   public long getFixedButtonBlack_0d7_KjU() {
      return this.fixedButtonBlack;
   }

   @Override
   public long getFixedButtonDefault_0d7_KjU() {
      return this.fixedButtonDefault;
   }

   @Override
   public long getFixedButtonDisabled_0d7_KjU() {
      return this.fixedButtonDisabled;
   }

   @Override
   public long getFixedButtonHover_0d7_KjU() {
      return this.fixedButtonHover;
   }

   /**
    * As with the plain button getter, the name says Outlined_gray and the field is
    * fixedButtonOutlinedGray.
    */
   @Override
   public long getFixedButtonOutlined_gray_0d7_KjU() {
      return this.fixedButtonOutlinedGray;
   }

   @Override
   public long getFixedButtonWhite_0d7_KjU() {
      return this.fixedButtonWhite;
   }

   /**
    * No getFixedDivideDefault50a_2 override is declared here; only the plain divider family has a
    * second 50a member.
    */
   @Override
   public long getFixedDivideDefault100a_0d7_KjU() {
      return this.fixedDivideDefault100a;
   }

   @Override
   public long getFixedDivideDefault200a_0d7_KjU() {
      return this.fixedDivideDefault200a;
   }

   @Override
   public long getFixedDivideDefault300a_0d7_KjU() {
      return this.fixedDivideDefault300a;
   }

   @Override
   public long getFixedDivideDefault50a_0d7_KjU() {
      return this.fixedDivideDefault50a;
   }

   @Override
   public long getFixedDivideDefaultreverse100a_0d7_KjU() {
      return this.fixedDivideDefaultreverse100a;
   }

   @Override
   public long getFixedDivideDefaultreverse200a_0d7_KjU() {
      return this.fixedDivideDefaultreverse200a;
   }

   @Override
   public long getFixedDivideDefaultreverse300a_0d7_KjU() {
      return this.fixedDivideDefaultreverse300a;
   }

   @Override
   public long getFixedDivideDefaultreverse50a_0d7_KjU() {
      return this.fixedDivideDefaultreverse50a;
   }

   @Override
   public long getFixedDivideGray100_0d7_KjU() {
      return this.fixedDivideGray100;
   }

   @Override
   public long getFixedDivideGray200_0d7_KjU() {
      return this.fixedDivideGray200;
   }

   @Override
   public long getFixedDivideGray300_0d7_KjU() {
      return this.fixedDivideGray300;
   }

   @Override
   public long getFixedDivideGray50_0d7_KjU() {
      return this.fixedDivideGray50;
   }

   @Override
   public long getFixedDivideGray75_0d7_KjU() {
      return this.fixedDivideGray75;
   }

   @Override
   public long getFixedDivideWhite300aSame_0d7_KjU() {
      return this.fixedDivideWhite300aSame;
   }

   @Override
   public long getFixedDivideWhite500aSame_0d7_KjU() {
      return this.fixedDivideWhite500aSame;
   }

   @Override
   public long getFixedIcon100a_0d7_KjU() {
      return this.fixedIcon100a;
   }

   @Override
   public long getFixedIcon200a_0d7_KjU() {
      return this.fixedIcon200a;
   }

   @Override
   public long getFixedIcon300a_0d7_KjU() {
      return this.fixedIcon300a;
   }

   @Override
   public long getFixedIcon400a_0d7_KjU() {
      return this.fixedIcon400a;
   }

   @Override
   public long getFixedIcon500a_0d7_KjU() {
      return this.fixedIcon500a;
   }

   @Override
   public long getFixedIcon600a_0d7_KjU() {
      return this.fixedIcon600a;
   }

   @Override
   public long getFixedIcon700a_0d7_KjU() {
      return this.fixedIcon700a;
   }

   /**
    * Returns the 2785017856L step, which the black surface family lacks; fixedSurfaceDefault500a
    * holds the same literal.
    */
   @Override
   public long getFixedIconBlack200aSame_0d7_KjU() {
      return this.fixedIconBlack200aSame;
   }

   @Override
   public long getFixedIconBlack400aSame_0d7_KjU() {
      return this.fixedIconBlack400aSame;
   }

   @Override
   public long getFixedIconBlack500aSame_0d7_KjU() {
      return this.fixedIconBlack500aSame;
   }

   @Override
   public long getFixedIconBlack600aSame_0d7_KjU() {
      return this.fixedIconBlack600aSame;
   }

   @Override
   public long getFixedIconBlackSame_0d7_KjU() {
      return this.fixedIconBlackSame;
   }

   /**
    * Returns the same value as getFixedIconWhiteSame_0d7_KjU, since both fields are built from
    * 4294967295L.
    */
   @Override
   public long getFixedIconDefault_0d7_KjU() {
      return this.fixedIconDefault;
   }

   @Override
   public long getFixedIconDefaultReverse_0d7_KjU() {
      return this.fixedIconDefaultReverse;
   }

   /**
    * The fixed icon gray getters jump from 100 to 300; no getFixedIconGray200 override is declared
    * in this class.
    */
   @Override
   public long getFixedIconGray100_0d7_KjU() {
      return this.fixedIconGray100;
   }

   @Override
   public long getFixedIconGray300_0d7_KjU() {
      return this.fixedIconGray300;
   }

   @Override
   public long getFixedIconGray400_0d7_KjU() {
      return this.fixedIconGray400;
   }

   @Override
   public long getFixedIconGray500_0d7_KjU() {
      return this.fixedIconGray500;
   }

   @Override
   public long getFixedIconGray600_0d7_KjU() {
      return this.fixedIconGray600;
   }

   @Override
   public long getFixedIconGray700_0d7_KjU() {
      return this.fixedIconGray700;
   }

   @Override
   public long getFixedIconGray800_0d7_KjU() {
      return this.fixedIconGray800;
   }

   @Override
   public long getFixedIconGray900_0d7_KjU() {
      return this.fixedIconGray900;
   }

   @Override
   public long getFixedIconPrimary_0d7_KjU() {
      return this.fixedIconPrimary;
   }

   @Override
   public long getFixedIconWhite300aSame_0d7_KjU() {
      return this.fixedIconWhite300aSame;
   }

   @Override
   public long getFixedIconWhite400aSame_0d7_KjU() {
      return this.fixedIconWhite400aSame;
   }

   @Override
   public long getFixedIconWhite500aSame_0d7_KjU() {
      return this.fixedIconWhite500aSame;
   }

   @Override
   public long getFixedIconWhite600aSame_0d7_KjU() {
      return this.fixedIconWhite600aSame;
   }

   @Override
   public long getFixedIconWhiteSame_0d7_KjU() {
      return this.fixedIconWhiteSame;
   }

   @Override
   public long getFixedOutlineDefault_0d7_KjU() {
      return this.fixedOutlineDefault;
   }

   @Override
   public long getFixedOutlineDefault100a_0d7_KjU() {
      return this.fixedOutlineDefault100a;
   }

   @Override
   public long getFixedOutlineDefault200a_0d7_KjU() {
      return this.fixedOutlineDefault200a;
   }

   @Override
   public long getFixedOutlineDefault300a_0d7_KjU() {
      return this.fixedOutlineDefault300a;
   }

   @Override
   public long getFixedOutlineDefault50a_0d7_KjU() {
      return this.fixedOutlineDefault50a;
   }

   @Override
   public long getFixedOutlineDefaultReverse_0d7_KjU() {
      return this.fixedOutlineDefaultReverse;
   }

   @Override
   public long getFixedOutlineDefaultreverse100a_0d7_KjU() {
      return this.fixedOutlineDefaultreverse100a;
   }

   @Override
   public long getFixedOutlineDefaultreverse200a_0d7_KjU() {
      return this.fixedOutlineDefaultreverse200a;
   }

   @Override
   public long getFixedOutlineDefaultreverse300a_0d7_KjU() {
      return this.fixedOutlineDefaultreverse300a;
   }

   @Override
   public long getFixedOutlineDefaultreverse50a_0d7_KjU() {
      return this.fixedOutlineDefaultreverse50a;
   }

   /**
    * Fixed outline gray getters exist for 200, 300 and 400 only, and the plain outline family
    * offers 100, 200 and 400 with shifted values.
    */
   @Override
   public long getFixedOutlineGray200_0d7_KjU() {
      return this.fixedOutlineGray200;
   }

   @Override
   public long getFixedOutlineGray300_0d7_KjU() {
      return this.fixedOutlineGray300;
   }

   @Override
   public long getFixedOutlineGray400_0d7_KjU() {
      return this.fixedOutlineGray400;
   }

   /**
    * Returns the same value as getFixedRolesSecondaryBlue_0d7_KjU and
    * getFixedStatusActiveBlue_0d7_KjU.
    */
   @Override
   public long getFixedRolesAccentBlue_0d7_KjU() {
      return this.fixedRolesAccentBlue;
   }

   @Override
   public long getFixedRolesAccentPrimary_0d7_KjU() {
      return this.fixedRolesAccentPrimary;
   }

   /**
    * Returns the same value as getFixedRolesPrimary_0d7_KjU and
    * getFixedRolesAccentPrimary_0d7_KjU.
    */
   @Override
   public long getFixedRolesBrandMint_0d7_KjU() {
      return this.fixedRolesBrandMint;
   }

   @Override
   public long getFixedRolesMembershipLavender_0d7_KjU() {
      return this.fixedRolesMembershipLavender;
   }

   @Override
   public long getFixedRolesMembershipcornflowerBlue_0d7_KjU() {
      return this.fixedRolesMembershipcornflowerBlue;
   }

   @Override
   public long getFixedRolesMembershipmalachiteGreen_0d7_KjU() {
      return this.fixedRolesMembershipmalachiteGreen;
   }

   @Override
   public long getFixedRolesNegative_0d7_KjU() {
      return this.fixedRolesNegative;
   }

   @Override
   public long getFixedRolesPrimary_0d7_KjU() {
      return this.fixedRolesPrimary;
   }

   @Override
   public long getFixedRolesSecondaryBlue_0d7_KjU() {
      return this.fixedRolesSecondaryBlue;
   }

   @Override
   public long getFixedRolesSecondaryGreen_0d7_KjU() {
      return this.fixedRolesSecondaryGreen;
   }

   @Override
   public long getFixedRolesSecondaryPink_0d7_KjU() {
      return this.fixedRolesSecondaryPink;
   }

   @Override
   public long getFixedRolesSecondaryPurple_0d7_KjU() {
      return this.fixedRolesSecondaryPurple;
   }

   @Override
   public long getFixedStatusActiveBlue_0d7_KjU() {
      return this.fixedStatusActiveBlue;
   }

   @Override
   public long getFixedStatusActivePrimary_0d7_KjU() {
      return this.fixedStatusActivePrimary;
   }

   /**
    * Returns 4280098597L, unlike getStatusActivegray75_0d7_KjU, which returns 4280229663L.
    */
   @Override
   public long getFixedStatusActivegray75_0d7_KjU() {
      return this.fixedStatusActivegray75;
   }

   @Override
   public long getFixedStatusActivegray900_0d7_KjU() {
      return this.fixedStatusActivegray900;
   }

   @Override
   public long getFixedStatusBackgroundDefault_0d7_KjU() {
      return this.fixedStatusBackgroundDefault;
   }

   @Override
   public long getFixedStatusBackgroundDisabled_0d7_KjU() {
      return this.fixedStatusBackgroundDisabled;
   }

   /**
    * Returns the same value as getFixedRolesNegative_0d7_KjU, since both fields are built from
    * 4294859608L.
    */
   @Override
   public long getFixedStatusDangerRed_0d7_KjU() {
      return this.fixedStatusDangerRed;
   }

   @Override
   public long getFixedStatusFocusgray400_0d7_KjU() {
      return this.fixedStatusFocusgray400;
   }

   @Override
   public long getFixedStatusHoverBlue_0d7_KjU() {
      return this.fixedStatusHoverBlue;
   }

   @Override
   public long getFixedStatusHoverPrimary_0d7_KjU() {
      return this.fixedStatusHoverPrimary;
   }

   @Override
   public long getFixedStatusInactiveBlue_0d7_KjU() {
      return this.fixedStatusInactiveBlue;
   }

   @Override
   public long getFixedStatusInactiveGray_0d7_KjU() {
      return this.fixedStatusInactiveGray;
   }

   @Override
   public long getFixedStatusInactivePrimary_0d7_KjU() {
      return this.fixedStatusInactivePrimary;
   }

   /**
    * The black surface getters cover 200a, 400a, 600a and the opaque member only; no
    * getFixedSurfaceBlack500aSame is declared.
    */
   @Override
   public long getFixedSurfaceBlack200aSame_0d7_KjU() {
      return this.fixedSurfaceBlack200aSame;
   }

   @Override
   public long getFixedSurfaceBlack400aSame_0d7_KjU() {
      return this.fixedSurfaceBlack400aSame;
   }

   @Override
   public long getFixedSurfaceBlack600aSame_0d7_KjU() {
      return this.fixedSurfaceBlack600aSame;
   }

   @Override
   public long getFixedSurfaceBlackSame_0d7_KjU() {
      return this.fixedSurfaceBlackSame;
   }

   @Override
   public long getFixedSurfaceBlue_0d7_KjU() {
      return this.fixedSurfaceBlue;
   }

   @Override
   public long getFixedSurfaceBlue100_0d7_KjU() {
      return this.fixedSurfaceBlue100;
   }

   @Override
   public long getFixedSurfaceCoolgray200_0d7_KjU() {
      return this.fixedSurfaceCoolgray200;
   }

   @Override
   public long getFixedSurfaceCoolgray50_0d7_KjU() {
      return this.fixedSurfaceCoolgray50;
   }

   /**
    * Returns the same value as getFixedSurfaceBlackSame_0d7_KjU and
    * getFixedStatusBackgroundDefault_0d7_KjU.
    */
   @Override
   public long getFixedSurfaceDefault_0d7_KjU() {
      return this.fixedSurfaceDefault;
   }

   @Override
   public long getFixedSurfaceDefault0a_0d7_KjU() {
      return this.fixedSurfaceDefault0a;
   }

   @Override
   public long getFixedSurfaceDefault100a_0d7_KjU() {
      return this.fixedSurfaceDefault100a;
   }

   @Override
   public long getFixedSurfaceDefault200a_0d7_KjU() {
      return this.fixedSurfaceDefault200a;
   }

   @Override
   public long getFixedSurfaceDefault300a_0d7_KjU() {
      return this.fixedSurfaceDefault300a;
   }

   @Override
   public long getFixedSurfaceDefault400a_0d7_KjU() {
      return this.fixedSurfaceDefault400a;
   }

   @Override
   public long getFixedSurfaceDefault500a_0d7_KjU() {
      return this.fixedSurfaceDefault500a;
   }

   @Override
   public long getFixedSurfaceDefault50a_0d7_KjU() {
      return this.fixedSurfaceDefault50a;
   }

   @Override
   public long getFixedSurfaceDefault600a_0d7_KjU() {
      return this.fixedSurfaceDefault600a;
   }

   @Override
   public long getFixedSurfaceDefault800a_0d7_KjU() {
      return this.fixedSurfaceDefault800a;
   }

   @Override
   public long getFixedSurfaceDefaultReverse_0d7_KjU() {
      return this.fixedSurfaceDefaultReverse;
   }

   /**
    * The getter names _2, _3 and _4 have an underscore that the fields fixedSurfaceDefault2, 3 and
    * 4 lack.
    */
   @Override
   public long getFixedSurfaceDefault_2_0d7_KjU() {
      return this.fixedSurfaceDefault2;
   }

   @Override
   public long getFixedSurfaceDefault_3_0d7_KjU() {
      return this.fixedSurfaceDefault3;
   }

   @Override
   public long getFixedSurfaceDefault_4_0d7_KjU() {
      return this.fixedSurfaceDefault4;
   }

   @Override
   public long getFixedSurfaceDefaultgray50_0d7_KjU() {
      return this.fixedSurfaceDefaultgray50;
   }

   /**
    * Returns 4294441210L, unlike getFixedSurfaceDefaultgray50_0d7_KjU, which returns the gray 50
    * value 4279637526.
    */
   @Override
   public long getFixedSurfaceDefaultgray50Same_0d7_KjU() {
      return this.fixedSurfaceDefaultgray50Same;
   }

   @Override
   public long getFixedSurfaceDefaultreverse0a_0d7_KjU() {
      return this.fixedSurfaceDefaultreverse0a;
   }

   @Override
   public long getFixedSurfaceDefaultreverse100a_0d7_KjU() {
      return this.fixedSurfaceDefaultreverse100a;
   }

   @Override
   public long getFixedSurfaceDefaultreverse200a_0d7_KjU() {
      return this.fixedSurfaceDefaultreverse200a;
   }

   @Override
   public long getFixedSurfaceDefaultreverse300a_0d7_KjU() {
      return this.fixedSurfaceDefaultreverse300a;
   }

   @Override
   public long getFixedSurfaceDefaultreverse50a_0d7_KjU() {
      return this.fixedSurfaceDefaultreverse50a;
   }

   @Override
   public long getFixedSurfaceGray100_0d7_KjU() {
      return this.fixedSurfaceGray100;
   }

   @Override
   public long getFixedSurfaceGray200_0d7_KjU() {
      return this.fixedSurfaceGray200;
   }

   @Override
   public long getFixedSurfaceGray300_0d7_KjU() {
      return this.fixedSurfaceGray300;
   }

   @Override
   public long getFixedSurfaceGray75_0d7_KjU() {
      return this.fixedSurfaceGray75;
   }

   /**
    * Returns 4294243572L, the largest gray in the class, which is also returned by the icon and
    * text gray 900 getters and getFixedStatusActivegray900_0d7_KjU.
    */
   @Override
   public long getFixedSurfaceGray900_0d7_KjU() {
      return this.fixedSurfaceGray900;
   }

   @Override
   public long getFixedSurfaceGreen_0d7_KjU() {
      return this.fixedSurfaceGreen;
   }

   @Override
   public long getFixedSurfaceGreen100_0d7_KjU() {
      return this.fixedSurfaceGreen100;
   }

   @Override
   public long getFixedSurfacePink_0d7_KjU() {
      return this.fixedSurfacePink;
   }

   @Override
   public long getFixedSurfacePink100_0d7_KjU() {
      return this.fixedSurfacePink100;
   }

   /**
    * Returns 4278203961L; the plain getSurfacePrimary_0d7_KjU returns 4278310367L instead.
    */
   @Override
   public long getFixedSurfacePrimary_0d7_KjU() {
      return this.fixedSurfacePrimary;
   }

   @Override
   public long getFixedSurfacePrimary100_0d7_KjU() {
      return this.fixedSurfacePrimary100;
   }

   @Override
   public long getFixedSurfacePurple_0d7_KjU() {
      return this.fixedSurfacePurple;
   }

   @Override
   public long getFixedSurfacePurple100_0d7_KjU() {
      return this.fixedSurfacePurple100;
   }

   @Override
   public long getFixedSurfaceRed_0d7_KjU() {
      return this.fixedSurfaceRed;
   }

   @Override
   public long getFixedSurfaceRed100_0d7_KjU() {
      return this.fixedSurfaceRed100;
   }

   /**
    * Each white surface getter returns the same value as the reverse surface getter of the same
    * step, from 50a to 300a.
    */
   @Override
   public long getFixedSurfaceWhite100aSame_0d7_KjU() {
      return this.fixedSurfaceWhite100aSame;
   }

   @Override
   public long getFixedSurfaceWhite200aSame_0d7_KjU() {
      return this.fixedSurfaceWhite200aSame;
   }

   @Override
   public long getFixedSurfaceWhite300aSame_0d7_KjU() {
      return this.fixedSurfaceWhite300aSame;
   }

   @Override
   public long getFixedSurfaceWhite500aSame_0d7_KjU() {
      return this.fixedSurfaceWhite500aSame;
   }

   @Override
   public long getFixedSurfaceWhite50aSame_0d7_KjU() {
      return this.fixedSurfaceWhite50aSame;
   }

   @Override
   public long getFixedSurfaceWhiteSame_0d7_KjU() {
      return this.fixedSurfaceWhiteSame;
   }

   /**
    * The fixed text step getters stop at 600a; the only 700a text getter is
    * getFixedTextWhite700aSame_0d7_KjU.
    */
   @Override
   public long getFixedText100a_0d7_KjU() {
      return this.fixedText100a;
   }

   @Override
   public long getFixedText200a_0d7_KjU() {
      return this.fixedText200a;
   }

   @Override
   public long getFixedText300a_0d7_KjU() {
      return this.fixedText300a;
   }

   @Override
   public long getFixedText400a_0d7_KjU() {
      return this.fixedText400a;
   }

   @Override
   public long getFixedText500a_0d7_KjU() {
      return this.fixedText500a;
   }

   @Override
   public long getFixedText600a_0d7_KjU() {
      return this.fixedText600a;
   }

   @Override
   public long getFixedTextBlackSame_0d7_KjU() {
      return this.fixedTextBlackSame;
   }

   @Override
   public long getFixedTextDefault_0d7_KjU() {
      return this.fixedTextDefault;
   }

   @Override
   public long getFixedTextDefaultReverse_0d7_KjU() {
      return this.fixedTextDefaultReverse;
   }

   @Override
   public long getFixedTextDefaultreverse200a_0d7_KjU() {
      return this.fixedTextDefaultreverse200a;
   }

   @Override
   public long getFixedTextGray100_0d7_KjU() {
      return this.fixedTextGray100;
   }

   @Override
   public long getFixedTextGray300_0d7_KjU() {
      return this.fixedTextGray300;
   }

   @Override
   public long getFixedTextGray400_0d7_KjU() {
      return this.fixedTextGray400;
   }

   @Override
   public long getFixedTextGray500_0d7_KjU() {
      return this.fixedTextGray500;
   }

   @Override
   public long getFixedTextGray600_0d7_KjU() {
      return this.fixedTextGray600;
   }

   @Override
   public long getFixedTextGray700_0d7_KjU() {
      return this.fixedTextGray700;
   }

   @Override
   public long getFixedTextGray800_0d7_KjU() {
      return this.fixedTextGray800;
   }

   @Override
   public long getFixedTextGray900_0d7_KjU() {
      return this.fixedTextGray900;
   }

   @Override
   public long getFixedTextPrimary_0d7_KjU() {
      return this.fixedTextPrimary;
   }

   /**
    * Returns 4294907716L, a different value from getFixedRolesNegative_0d7_KjU.
    */
   @Override
   public long getFixedTextRedAccent_0d7_KjU() {
      return this.fixedTextRedAccent;
   }

   @Override
   public long getFixedTextWhite300aSame_0d7_KjU() {
      return this.fixedTextWhite300aSame;
   }

   @Override
   public long getFixedTextWhite400aSame_0d7_KjU() {
      return this.fixedTextWhite400aSame;
   }

   @Override
   public long getFixedTextWhite500aSame_0d7_KjU() {
      return this.fixedTextWhite500aSame;
   }

   @Override
   public long getFixedTextWhite700aSame_0d7_KjU() {
      return this.fixedTextWhite700aSame;
   }

   @Override
   public long getFixedTextWhiteSame_0d7_KjU() {
      return this.fixedTextWhiteSame;
   }

   @Override
   public long getIcon100a_0d7_KjU() {
      return this.icon100a;
   }

   @Override
   public long getIcon200a_0d7_KjU() {
      return this.icon200a;
   }

   /**
    * The _2 maps to icon200a2, and this returns the icon100a value rather than the icon200a value.
    */
   @Override
   public long getIcon200a_2_0d7_KjU() {
      return this.icon200a2;
   }

   @Override
   public long getIcon300a_0d7_KjU() {
      return this.icon300a;
   }

   @Override
   public long getIcon400a_0d7_KjU() {
      return this.icon400a;
   }

   @Override
   public long getIcon500a_0d7_KjU() {
      return this.icon500a;
   }

   @Override
   public long getIcon600a_0d7_KjU() {
      return this.icon600a;
   }

   @Override
   public long getIcon700a_0d7_KjU() {
      return this.icon700a;
   }

   @Override
   public long getIconBlack200aSame_0d7_KjU() {
      return this.iconBlack200aSame;
   }

   @Override
   public long getIconBlack400aSame_0d7_KjU() {
      return this.iconBlack400aSame;
   }

   @Override
   public long getIconBlack500aSame_0d7_KjU() {
      return this.iconBlack500aSame;
   }

   @Override
   public long getIconBlack600aSame_0d7_KjU() {
      return this.iconBlack600aSame;
   }

   @Override
   public long getIconBlackSame_0d7_KjU() {
      return this.iconBlackSame;
   }

   /**
    * Returns the same value as getIconWhiteSame_0d7_KjU.
    */
   @Override
   public long getIconDefault_0d7_KjU() {
      return this.iconDefault;
   }

   @Override
   public long getIconDefaultReverse_0d7_KjU() {
      return this.iconDefaultReverse;
   }

   /**
    * The plain icon gray getters skip 200, as the fixed ones do.
    */
   @Override
   public long getIconGray100_0d7_KjU() {
      return this.iconGray100;
   }

   @Override
   public long getIconGray300_0d7_KjU() {
      return this.iconGray300;
   }

   @Override
   public long getIconGray400_0d7_KjU() {
      return this.iconGray400;
   }

   @Override
   public long getIconGray500_0d7_KjU() {
      return this.iconGray500;
   }

   @Override
   public long getIconGray600_0d7_KjU() {
      return this.iconGray600;
   }

   @Override
   public long getIconGray700_0d7_KjU() {
      return this.iconGray700;
   }

   @Override
   public long getIconGray800_0d7_KjU() {
      return this.iconGray800;
   }

   @Override
   public long getIconGray900_0d7_KjU() {
      return this.iconGray900;
   }

   @Override
   public long getIconPrimary_0d7_KjU() {
      return this.iconPrimary;
   }

   @Override
   public long getIconWhite300aSame_0d7_KjU() {
      return this.iconWhite300aSame;
   }

   @Override
   public long getIconWhite400aSame_0d7_KjU() {
      return this.iconWhite400aSame;
   }

   @Override
   public long getIconWhite500aSame_0d7_KjU() {
      return this.iconWhite500aSame;
   }

   @Override
   public long getIconWhite600aSame_0d7_KjU() {
      return this.iconWhite600aSame;
   }

   @Override
   public long getIconWhiteSame_0d7_KjU() {
      return this.iconWhiteSame;
   }

   @Override
   public long getOutlineDefault_0d7_KjU() {
      return this.outlineDefault;
   }

   @Override
   public long getOutlineDefault100a_0d7_KjU() {
      return this.outlineDefault100a;
   }

   @Override
   public long getOutlineDefault200a_0d7_KjU() {
      return this.outlineDefault200a;
   }

   @Override
   public long getOutlineDefault300a_0d7_KjU() {
      return this.outlineDefault300a;
   }

   @Override
   public long getOutlineDefault50a_0d7_KjU() {
      return this.outlineDefault50a;
   }

   /**
    * The _2 maps to outlineDefault50a2, which returns the outlineDefault100a value.
    */
   @Override
   public long getOutlineDefault50a_2_0d7_KjU() {
      return this.outlineDefault50a2;
   }

   @Override
   public long getOutlineDefaultReverse_0d7_KjU() {
      return this.outlineDefaultReverse;
   }

   @Override
   public long getOutlineDefaultreverse100a_0d7_KjU() {
      return this.outlineDefaultreverse100a;
   }

   @Override
   public long getOutlineDefaultreverse200a_0d7_KjU() {
      return this.outlineDefaultreverse200a;
   }

   @Override
   public long getOutlineDefaultreverse300a_0d7_KjU() {
      return this.outlineDefaultreverse300a;
   }

   @Override
   public long getOutlineDefaultreverse50a_0d7_KjU() {
      return this.outlineDefaultreverse50a;
   }

   /**
    * Returns the value that getFixedOutlineGray200_0d7_KjU returns, not the value of a gray 100
    * elsewhere in the class.
    */
   @Override
   public long getOutlineGray100_0d7_KjU() {
      return this.outlineGray100;
   }

   @Override
   public long getOutlineGray200_0d7_KjU() {
      return this.outlineGray200;
   }

   @Override
   public long getOutlineGray400_0d7_KjU() {
      return this.outlineGray400;
   }

   @Override
   public long getRolesAccentBlue_0d7_KjU() {
      return this.rolesAccentBlue;
   }

   @Override
   public long getRolesAccentPrimary_0d7_KjU() {
      return this.rolesAccentPrimary;
   }

   @Override
   public long getRolesBrandMint_0d7_KjU() {
      return this.rolesBrandMint;
   }

   /**
    * This getter and the other brand getters have no fixed-prefixed counterpart in this class.
    */
   @Override
   public long getRolesBrandgraPurple_0d7_KjU() {
      return this.rolesBrandgraPurple;
   }

   @Override
   public long getRolesBrandgralightGreen_0d7_KjU() {
      return this.rolesBrandgralightGreen;
   }

   @Override
   public long getRolesBrandgraskyBlue_0d7_KjU() {
      return this.rolesBrandgraskyBlue;
   }

   @Override
   public long getRolesBrandnavy700_0d7_KjU() {
      return this.rolesBrandnavy700;
   }

   @Override
   public long getRolesBrandnavy900_0d7_KjU() {
      return this.rolesBrandnavy900;
   }

   /**
    * The jelly getters exist only in the plain roles family.
    */
   @Override
   public long getRolesJellyOrange_0d7_KjU() {
      return this.rolesJellyOrange;
   }

   @Override
   public long getRolesJellyYellow_0d7_KjU() {
      return this.rolesJellyYellow;
   }

   @Override
   public long getRolesMembershipLavender_0d7_KjU() {
      return this.rolesMembershipLavender;
   }

   @Override
   public long getRolesMembershipViolet_0d7_KjU() {
      return this.rolesMembershipViolet;
   }

   @Override
   public long getRolesMembershipcornflowerBlue_0d7_KjU() {
      return this.rolesMembershipcornflowerBlue;
   }

   @Override
   public long getRolesMembershipdaisyYellow_0d7_KjU() {
      return this.rolesMembershipdaisyYellow;
   }

   @Override
   public long getRolesMembershipmalachiteGreen_0d7_KjU() {
      return this.rolesMembershipmalachiteGreen;
   }

   @Override
   public long getRolesMembershipspringGreen_0d7_KjU() {
      return this.rolesMembershipspringGreen;
   }

   @Override
   public long getRolesMembershipsummerBlue_0d7_KjU() {
      return this.rolesMembershipsummerBlue;
   }

   /**
    * Returns the same value as getStatusDangerRed_0d7_KjU.
    */
   @Override
   public long getRolesNegative_0d7_KjU() {
      return this.rolesNegative;
   }

   @Override
   public long getRolesPrimary_0d7_KjU() {
      return this.rolesPrimary;
   }

   @Override
   public long getRolesSecondaryBlue_0d7_KjU() {
      return this.rolesSecondaryBlue;
   }

   @Override
   public long getRolesSecondaryGreen_0d7_KjU() {
      return this.rolesSecondaryGreen;
   }

   @Override
   public long getRolesSecondaryPink_0d7_KjU() {
      return this.rolesSecondaryPink;
   }

   @Override
   public long getRolesSecondaryPurple_0d7_KjU() {
      return this.rolesSecondaryPurple;
   }

   @Override
   public long getStatusActiveBlue_0d7_KjU() {
      return this.statusActiveBlue;
   }

   @Override
   public long getStatusActivePrimary_0d7_KjU() {
      return this.statusActivePrimary;
   }

   /**
    * Returns the same value as getStatusBackgroundDisabled_0d7_KjU and getSurfaceGray75_0d7_KjU.
    */
   @Override
   public long getStatusActivegray75_0d7_KjU() {
      return this.statusActivegray75;
   }

   @Override
   public long getStatusActivegray900_0d7_KjU() {
      return this.statusActivegray900;
   }

   @Override
   public long getStatusBackgroundDefault_0d7_KjU() {
      return this.statusBackgroundDefault;
   }

   @Override
   public long getStatusBackgroundDisabled_0d7_KjU() {
      return this.statusBackgroundDisabled;
   }

   @Override
   public long getStatusDangerRed_0d7_KjU() {
      return this.statusDangerRed;
   }

   @Override
   public long getStatusFocusgray400_0d7_KjU() {
      return this.statusFocusgray400;
   }

   @Override
   public long getStatusHoverBlue_0d7_KjU() {
      return this.statusHoverBlue;
   }

   @Override
   public long getStatusHoverPrimary_0d7_KjU() {
      return this.statusHoverPrimary;
   }

   @Override
   public long getStatusInactiveBlue_0d7_KjU() {
      return this.statusInactiveBlue;
   }

   @Override
   public long getStatusInactiveGray_0d7_KjU() {
      return this.statusInactiveGray;
   }

   @Override
   public long getStatusInactivePrimary_0d7_KjU() {
      return this.statusInactivePrimary;
   }

   @Override
   public long getSurfaceBlack200aSame_0d7_KjU() {
      return this.surfaceBlack200aSame;
   }

   @Override
   public long getSurfaceBlack400aSame_0d7_KjU() {
      return this.surfaceBlack400aSame;
   }

   @Override
   public long getSurfaceBlack600aSame_0d7_KjU() {
      return this.surfaceBlack600aSame;
   }

   @Override
   public long getSurfaceBlackSame_0d7_KjU() {
      return this.surfaceBlackSame;
   }

   @Override
   public long getSurfaceBlue_0d7_KjU() {
      return this.surfaceBlue;
   }

   @Override
   public long getSurfaceBlue100_0d7_KjU() {
      return this.surfaceBlue100;
   }

   @Override
   public long getSurfaceDefault_0d7_KjU() {
      return this.surfaceDefault;
   }

   @Override
   public long getSurfaceDefault0a_0d7_KjU() {
      return this.surfaceDefault0a;
   }

   @Override
   public long getSurfaceDefault100a_0d7_KjU() {
      return this.surfaceDefault100a;
   }

   /**
    * The 150a and 250a getters have no fixed-prefixed counterpart.
    */
   @Override
   public long getSurfaceDefault150a_0d7_KjU() {
      return this.surfaceDefault150a;
   }

   @Override
   public long getSurfaceDefault200a_0d7_KjU() {
      return this.surfaceDefault200a;
   }

   @Override
   public long getSurfaceDefault250a_0d7_KjU() {
      return this.surfaceDefault250a;
   }

   @Override
   public long getSurfaceDefault300a_0d7_KjU() {
      return this.surfaceDefault300a;
   }

   @Override
   public long getSurfaceDefault400a_0d7_KjU() {
      return this.surfaceDefault400a;
   }

   @Override
   public long getSurfaceDefault500a_0d7_KjU() {
      return this.surfaceDefault500a;
   }

   @Override
   public long getSurfaceDefault50a_0d7_KjU() {
      return this.surfaceDefault50a;
   }

   @Override
   public long getSurfaceDefault600a_0d7_KjU() {
      return this.surfaceDefault600a;
   }

   /**
    * Returns the value of getSurfaceDefaultreverse50a_0d7_KjU, not that of
    * getSurfaceDefault600a_0d7_KjU.
    */
   @Override
   public long getSurfaceDefault600aUnequal_0d7_KjU() {
      return this.surfaceDefault600aUnequal;
   }

   @Override
   public long getSurfaceDefault800a_0d7_KjU() {
      return this.surfaceDefault800a;
   }

   @Override
   public long getSurfaceDefaultReverse_0d7_KjU() {
      return this.surfaceDefaultReverse;
   }

   /**
    * As in the fixed family, the _2, _3 and _4 getter names map to fields without the underscore.
    */
   @Override
   public long getSurfaceDefault_2_0d7_KjU() {
      return this.surfaceDefault2;
   }

   @Override
   public long getSurfaceDefault_3_0d7_KjU() {
      return this.surfaceDefault3;
   }

   @Override
   public long getSurfaceDefault_4_0d7_KjU() {
      return this.surfaceDefault4;
   }

   @Override
   public long getSurfaceDefaultgray50_0d7_KjU() {
      return this.surfaceDefaultgray50;
   }

   @Override
   public long getSurfaceDefaultgray50Same_0d7_KjU() {
      return this.surfaceDefaultgray50Same;
   }

   /**
    * Returns the gray 100 value, the same as getSurfaceGray100_0d7_KjU and
    * getSurfaceDefault_4_0d7_KjU.
    */
   @Override
   public long getSurfaceDefaultgray50_2_0d7_KjU() {
      return this.surfaceDefaultgray502;
   }

   @Override
   public long getSurfaceDefaultreverse0a_0d7_KjU() {
      return this.surfaceDefaultreverse0a;
   }

   @Override
   public long getSurfaceDefaultreverse100a_0d7_KjU() {
      return this.surfaceDefaultreverse100a;
   }

   @Override
   public long getSurfaceDefaultreverse200a_0d7_KjU() {
      return this.surfaceDefaultreverse200a;
   }

   @Override
   public long getSurfaceDefaultreverse300a_0d7_KjU() {
      return this.surfaceDefaultreverse300a;
   }

   @Override
   public long getSurfaceDefaultreverse50a_0d7_KjU() {
      return this.surfaceDefaultreverse50a;
   }

   /**
    * Returns the reverse 100a value, not the reverse 50a value.
    */
   @Override
   public long getSurfaceDefaultreverse50a_2_0d7_KjU() {
      return this.surfaceDefaultreverse50a2;
   }

   /**
    * Returns the same value as getSurfaceGray200_0d7_KjU.
    */
   @Override
   public long getSurfaceDefaultreverse600aUnequal_0d7_KjU() {
      return this.surfaceDefaultreverse600aUnequal;
   }

   @Override
   public long getSurfaceGray100_0d7_KjU() {
      return this.surfaceGray100;
   }

   /**
    * Returns the same value as getSurfaceGray200_0d7_KjU and getSurfaceGray75_2_0d7_KjU.
    */
   @Override
   public long getSurfaceGray100_2_0d7_KjU() {
      return this.surfaceGray1002;
   }

   @Override
   public long getSurfaceGray200_0d7_KjU() {
      return this.surfaceGray200;
   }

   @Override
   public long getSurfaceGray300_0d7_KjU() {
      return this.surfaceGray300;
   }

   @Override
   public long getSurfaceGray75_0d7_KjU() {
      return this.surfaceGray75;
   }

   /**
    * Returns the gray 200 value, not the gray 75 value that getSurfaceGray75_0d7_KjU returns.
    */
   @Override
   public long getSurfaceGray75_2_0d7_KjU() {
      return this.surfaceGray752;
   }

   @Override
   public long getSurfaceGray900_0d7_KjU() {
      return this.surfaceGray900;
   }

   @Override
   public long getSurfaceGreen_0d7_KjU() {
      return this.surfaceGreen;
   }

   @Override
   public long getSurfaceGreen100_0d7_KjU() {
      return this.surfaceGreen100;
   }

   @Override
   public long getSurfacePink_0d7_KjU() {
      return this.surfacePink;
   }

   @Override
   public long getSurfacePink100_0d7_KjU() {
      return this.surfacePink100;
   }

   /**
    * Returns 4278310367L, the shared primary value, unlike getFixedSurfacePrimary_0d7_KjU.
    */
   @Override
   public long getSurfacePrimary_0d7_KjU() {
      return this.surfacePrimary;
   }

   @Override
   public long getSurfacePrimary100_0d7_KjU() {
      return this.surfacePrimary100;
   }

   @Override
   public long getSurfacePurple_0d7_KjU() {
      return this.surfacePurple;
   }

   @Override
   public long getSurfacePurple100_0d7_KjU() {
      return this.surfacePurple100;
   }

   @Override
   public long getSurfaceRed_0d7_KjU() {
      return this.surfaceRed;
   }

   @Override
   public long getSurfaceRed100_0d7_KjU() {
      return this.surfaceRed100;
   }

   @Override
   public long getSurfaceWhite100aSame_0d7_KjU() {
      return this.surfaceWhite100aSame;
   }

   @Override
   public long getSurfaceWhite200aSame_0d7_KjU() {
      return this.surfaceWhite200aSame;
   }

   @Override
   public long getSurfaceWhite300aSame_0d7_KjU() {
      return this.surfaceWhite300aSame;
   }

   @Override
   public long getSurfaceWhite500aSame_0d7_KjU() {
      return this.surfaceWhite500aSame;
   }

   @Override
   public long getSurfaceWhite50aSame_0d7_KjU() {
      return this.surfaceWhite50aSame;
   }

   @Override
   public long getSurfaceWhiteSame_0d7_KjU() {
      return this.surfaceWhiteSame;
   }

   @Override
   public long getText100a_0d7_KjU() {
      return this.text100a;
   }

   @Override
   public long getText200a_0d7_KjU() {
      return this.text200a;
   }

   /**
    * The _2 maps to text200a2, and this returns the text100a value.
    */
   @Override
   public long getText200a_2_0d7_KjU() {
      return this.text200a2;
   }

   @Override
   public long getText300a_0d7_KjU() {
      return this.text300a;
   }

   @Override
   public long getText400a_0d7_KjU() {
      return this.text400a;
   }

   @Override
   public long getText500a_0d7_KjU() {
      return this.text500a;
   }

   @Override
   public long getText600a_0d7_KjU() {
      return this.text600a;
   }

   @Override
   public long getTextBlackSame_0d7_KjU() {
      return this.textBlackSame;
   }

   @Override
   public long getTextDefault_0d7_KjU() {
      return this.textDefault;
   }

   @Override
   public long getTextDefaultReverse_0d7_KjU() {
      return this.textDefaultReverse;
   }

   @Override
   public long getTextDefaultreverse200a_0d7_KjU() {
      return this.textDefaultreverse200a;
   }

   @Override
   public long getTextGray100_0d7_KjU() {
      return this.textGray100;
   }

   @Override
   public long getTextGray300_0d7_KjU() {
      return this.textGray300;
   }

   @Override
   public long getTextGray400_0d7_KjU() {
      return this.textGray400;
   }

   @Override
   public long getTextGray500_0d7_KjU() {
      return this.textGray500;
   }

   @Override
   public long getTextGray600_0d7_KjU() {
      return this.textGray600;
   }

   @Override
   public long getTextGray700_0d7_KjU() {
      return this.textGray700;
   }

   @Override
   public long getTextGray800_0d7_KjU() {
      return this.textGray800;
   }

   @Override
   public long getTextGray900_0d7_KjU() {
      return this.textGray900;
   }

   @Override
   public long getTextPrimary_0d7_KjU() {
      return this.textPrimary;
   }

   /**
    * Returns 4294907716L, the same as getFixedTextRedAccent_0d7_KjU and different from
    * getRolesNegative_0d7_KjU.
    */
   @Override
   public long getTextRedAccent_0d7_KjU() {
      return this.textRedAccent;
   }

   @Override
   public long getTextWhite300aSame_0d7_KjU() {
      return this.textWhite300aSame;
   }

   @Override
   public long getTextWhite400aSame_0d7_KjU() {
      return this.textWhite400aSame;
   }

   @Override
   public long getTextWhite500aSame_0d7_KjU() {
      return this.textWhite500aSame;
   }

   /**
    * Returns the same value as getIcon700a_0d7_KjU, since both fields are built from 3858759679L.
    */
   @Override
   public long getTextWhite700aSame_0d7_KjU() {
      return this.textWhite700aSame;
   }

   /**
    * Returns the same value as getTextDefault_0d7_KjU, since both fields are built from
    * 4294967295L.
    */
   @Override
   public long getTextWhiteSame_0d7_KjU() {
      return this.textWhiteSame;
   }
}
