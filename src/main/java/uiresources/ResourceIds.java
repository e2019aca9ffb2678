/*
 * Stores the module's integer resource ids as public static fields, split into nested classes per
 * resource kind, from attributes and colors through layouts and strings to styleables. No method
 * here reads or changes them; callers take the values directly. The styleable arrays list
 * attribute ids, every AttrIds value among them, and the index fields name positions inside those
 * arrays, so the two must stay in step.
 */
package uiresources;

/** Resurs-id:n för modulen. */
public final class ResourceIds {
  /** Attribut. */
  public static final class AttrIds {
    /**
     * The entry at position 3 of styleableAttrsA.
     */
    public static int themeAttr = 2130903089;
    /**
     * Sits at position 5 of styleableAttrsP, after five ids that have no field in AttrIds.
     */
    public static int attrB = 2130903570;
    /**
     * attrC to attrH fill positions 0, 1, 3, 4, 5 and 6 of styleableAttrsG; that array's other two
     * entries, 2130903574 and 2130903579, have no field here.
     */
    public static int attrC = 2130903572;
    public static int attrD = 2130903573;
    public static int attrE = 2130903575;
    public static int attrF = 2130903576;
    public static int attrG = 2130903577;
    public static int attrH = 2130903578;
    /**
     * attrI to attrL follow attrB as positions 6 to 9 of styleableAttrsP.
     */
    public static int attrI = 2130903580;
    public static int attrJ = 2130903581;
    public static int attrK = 2130903582;
    public static int attrL = 2130904342;
  }

  /** Booleska värden. */
  public static final class BoolIds {
    public static int boolA = 2131034881;
    public static int boolB = 2131034882;
    public static int boolC = 2131034894;
    public static int boolD = 2131034898;
  }

  /** Färger. */
  public static final class ColorIds {
    /**
     * colorA to colorG are seven consecutive values and colorH to colorV fifteen more, with a
     * large gap between the two runs.
     */
    public static int colorA = 2131099740;
    public static int colorB = 2131099741;
    public static int colorC = 2131099742;
    public static int colorD = 2131099743;
    public static int colorE = 2131099744;
    public static int colorF = 2131099745;
    public static int colorG = 2131099746;
    public static int colorH = 2131100434;
    public static int colorI = 2131100435;
    public static int colorJ = 2131100436;
    public static int colorK = 2131100437;
    public static int colorL = 2131100438;
    public static int colorM = 2131100439;
    public static int colorN = 2131100440;
    public static int colorO = 2131100441;
    public static int colorP = 2131100442;
    public static int colorQ = 2131100443;
    public static int colorR = 2131100444;
    public static int colorS = 2131100445;
    public static int colorT = 2131100446;
    public static int colorU = 2131100447;
    public static int colorV = 2131100448;
  }

  /** Dimensioner. */
  public static final class DimenIds {
    /**
     * One value, 2131165593, is missing between dimenH and dimenI; every other neighbour differs
     * by one.
     */
    public static int dimenA = 2131165585;
    public static int dimenB = 2131165586;
    public static int dimenC = 2131165587;
    public static int dimenD = 2131165588;
    public static int dimenE = 2131165589;
    public static int dimenF = 2131165590;
    public static int dimenG = 2131165591;
    public static int dimenH = 2131165592;
    public static int dimenI = 2131165594;
    public static int dimenJ = 2131165595;
    public static int dimenK = 2131165596;
    public static int dimenL = 2131165597;
  }

  /** Vy-id:n. */
  public static final class IdIds {
    /**
     * Declared first, yet larger than every idA to idZ value, and those ascend in name order.
     */
    public static int idIndexA = 2131296768;
    public static int idIndexB = 2131296769;
    public static int idA = 2131296316;
    public static int idB = 2131296318;
    public static int idC = 2131296319;
    public static int idD = 2131296325;
    public static int idE = 2131296326;
    public static int idF = 2131296347;
    public static int idG = 2131296359;
    public static int idH = 2131296387;
    public static int idI = 2131296480;
    public static int idJ = 2131296502;
    public static int idK = 2131296503;
    public static int idL = 2131296512;
    public static int idM = 2131296517;
    public static int idN = 2131296528;
    public static int idO = 2131296529;
    public static int idP = 2131296612;
    public static int idQ = 2131296614;
    public static int idR = 2131296615;
    public static int idS = 2131296616;
    public static int idT = 2131296664;
    public static int idU = 2131296665;
    public static int idV = 2131296747;
    public static int idW = 2131296748;
    public static int idX = 2131296749;
    public static int idY = 2131296752;
    public static int idZ = 2131296753;
  }

  /** Heltal. */
  public static final class IntegerIds {
    public static int integerA = 2131361863;
  }

  /** Layouter. */
  public static final class LayoutIds {
    public static int layoutA = 2131492965;
    public static int layoutB = 2131492966;
    public static int layoutC = 2131492973;
    public static int layoutD = 2131492974;
    public static int layoutE = 2131492978;
    public static int layoutF = 2131492979;
  }

  /** Pluralsträngar. */
  public static final class PluralIds {
    public static int pluralA = 2131821482;
  }

  /** Strängar. */
  public static final class StringIds {
    public static int stringA = 2131886546;
    public static int stringB = 2131886547;
    public static int stringC = 2131886549;
    public static int stringD = 2131886552;
    public static int stringE = 2131886554;
    public static int stringF = 2131886925;
    public static int stringG = 2131886926;
  }

  /** Styleable-index och attributlistor. */
  public static final class StyleableIds {
    /**
     * Twelve indexes, 0 to 11, matching the twelve entries of styleableAttrsAa.
     */
    public static int styleableIndexB = 0;
    public static int styleableIndexC = 1;
    public static int styleableIndexD = 2;
    public static int styleableIndexE = 3;
    public static int styleableIndexF = 4;
    public static int styleableIndexG = 5;
    public static int styleableIndexH = 6;
    public static int styleableIndexI = 7;
    public static int styleableIndexJ = 8;
    public static int styleableIndexK = 9;
    public static int styleableIndexL = 10;
    public static int styleableIndexM = 11;
    /**
     * Index values restart at 0 for each group, so styleableIndexO equals styleableIndexB, and
     * only the array each is paired with tells them apart.
     */
    public static int styleableIndexO = 0;
    public static int styleableIndexP = 1;
    /**
     * Positions 0 to 4 of the five-entry styleableAttrsA; styleableB = 0 picks 16843173, which is
     * also the first entry of styleableAttrsN.
     */
    public static int styleableB = 0;
    public static int styleableC = 1;
    public static int styleableD = 2;
    public static int styleableE = 3;
    public static int styleableF = 4;
    /**
     * Positions 0 to 7 of styleableAttrsG; styleableH = 0 picks 2130903572, the attrC value.
     */
    public static int styleableH = 0;
    public static int styleableI = 1;
    public static int styleableJ = 2;
    public static int styleableK = 3;
    public static int styleableL = 4;
    public static int styleableM = 5;
    public static int styleableN = 6;
    public static int styleableO = 7;
    /**
     * Positions 0 to 9 of styleableAttrsP; styleableV = 5 picks 2130903570, the attrB value.
     */
    public static int styleableQ = 0;
    public static int styleableR = 1;
    public static int styleableS = 2;
    public static int styleableT = 3;
    public static int styleableU = 4;
    public static int styleableV = 5;
    public static int styleableW = 6;
    public static int styleableX = 7;
    public static int styleableY = 8;
    public static int styleableZ = 9;
    /**
     * Each array keeps ascending order; an entry added or moved here shifts the later positions,
     * and the index fields that point at them must move too.
     */
    public static int[] styleableAttrsA = new int[] {
      16843173, 16843551, 16844359, 2130903089, 2130903680
    };
    public static int[] styleableAttrsG = new int[] {
      2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579
    };
    public static int[] styleableAttrsP = new int[] {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130903570, 2130903580, 2130903581, 2130903582, 2130904342
    };
    /**
     * Holds no value from AttrIds; all twelve entries lie between 16843165 and 16844051.
     */
    public static int[] styleableAttrsAa = new int[] {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };
    public static int[] styleableAttrsN = new int[] {
      16843173, 16844052
    };
  }
}
