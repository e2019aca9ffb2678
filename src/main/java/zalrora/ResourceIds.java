/*
 * Holds integer resource ids for one module in two groups: seventeen attribute ids and the
 * styleable data built from them. Every AttrIds value appears in exactly one of the five styleable
 * arrays, and the index fields give positions within those arrays.
 */
package zalrora;

/** Resurs-id:n för modulen. */
public final class ResourceIds {
  /** Attribut. */
  public static final class AttrIds {
    public static int attrA = 2130903042;
    public static int attrB = 2130903102;
    public static int attrC = 2130903428;
    public static int attrD = 2130903487;
    public static int attrE = 2130903498;
    public static int attrF = 2130903687;
    public static int attrG = 2130903877;
    public static int attrH = 2130903946;
    public static int attrI = 2130903990;
    public static int attrJ = 2130903991;
    public static int attrK = 2130903992;
    public static int attrL = 2130903993;
    public static int attrM = 2130903994;
    public static int attrN = 2130904034;
    public static int attrO = 2130904040;
    public static int attrP = 2130904120;
    public static int attrQ = 2130904344;
  }

  /** Styleable-index och attributlistor. */
  public static final class StyleableIds {
    /**
     * These two start at 1, not 0, so they never select the first entry of whatever array they are
     * paired with.
     */
    public static int styleableIndexA = 1;
    public static int styleableIndexB = 2;
    /**
     * styleableB to styleableL run from 0 to 10, covering the eleven entries of styleableAttrsA;
     * styleableG = 5 selects 2130903990, which is attrI.
     */
    public static int styleableB = 0;
    public static int styleableC = 1;
    public static int styleableD = 2;
    public static int styleableE = 3;
    public static int styleableF = 4;
    public static int styleableG = 5;
    public static int styleableH = 6;
    public static int styleableI = 7;
    public static int styleableJ = 8;
    public static int styleableK = 9;
    public static int styleableL = 10;
    public static int styleableN = 0;
    public static int styleableO = 1;
    public static int styleableP = 2;
    public static int styleableQ = 3;
    public static int styleableS = 0;
    public static int styleableT = 1;
    public static int styleableU = 2;
    public static int styleableV = 3;
    public static int styleableX = 0;
    public static int styleableZ = 0;
    /**
     * Entries ascend numerically, and 16842960 appears both here and in styleableAttrsY, so one id
     * can be listed in more than one array.
     */
    public static int[] styleableAttrsA = new int[] {
        16842960, 2130903428, 2130903487, 2130903498, 2130903687, 2130903990, 2130903991, 2130903992, 2130903993, 2130903994, 2130904034
    };
    public static int[] styleableAttrsM = new int[] {
        16842755, 16843245, 2130903102, 2130903946
    };
    /**
     * Its last three entries are attrA, attrG and attrQ, after one id that has no field in
     * AttrIds.
     */
    public static int[] styleableAttrsR = new int[] {
        16844014, 2130903042, 2130903877, 2130904344
    };
    public static int[] styleableAttrsW = new int[] {
        2130904120
    };
    public static int[] styleableAttrsY = new int[] {
        16842753, 16842960, 2130904040
    };
  }
}
