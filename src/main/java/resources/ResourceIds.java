/*
 * Holds int resource identifiers by kind, plus attribute arrays with matching index constants. As
 * in app.compat.ResourceIds, the fields are public static and non-final, so they are read at run
 * time and can be reassigned. StyleableArrays pairs each int[] of attribute identifiers with a run
 * of int indexes naming positions inside it. Code can then reach one attribute's slot by name
 * instead of a bare number.
 */
package resources;

public final class ResourceIds {

    public static final class Attrs {

        /**
         * attrA also appears as an entry of StyleableArrays.attrsA, and attrB through attrL
         * reappear in attrsG and attrsP. Changing a value here without changing the arrays leaves
         * them out of step.
         */
        public static int attrA = 2130903089;

        public static int attrB = 2130903570;

        public static int attrC = 2130903572;

        public static int attrD = 2130903573;

        public static int attrE = 2130903575;

        public static int attrF = 2130903576;

        public static int attrG = 2130903577;

        public static int attrH = 2130903578;

        public static int attrI = 2130903580;

        public static int attrJ = 2130903581;

        public static int attrK = 2130903582;

        public static int attrL = 2130904342;

    }

    public static final class Drawables {

        public static int drawableA = 2131165585;


        public static int drawableB = 2131165586;


        public static int drawableC = 2131165587;


        public static int drawableD = 2131165588;

        public static int drawableE = 2131165589;

        public static int drawableF = 2131165590;

        public static int drawableG = 2131165591;

        public static int drawableH = 2131165592;


        public static int drawableI = 2131165594;


        public static int drawableJ = 2131165595;

        public static int drawableK = 2131165596;

        public static int drawableL = 2131165597;

    }

    public static final class Colors {
        public static int colorA = 2131034881;


        public static int colorB = 2131034882;


        public static int colorC = 2131034894;

        public static int colorD = 2131034898;
    }


    /**
     * Some of these values equal ones in app.compat.ResourceIds.Ids: idB, idH, idJ, idN and idO
     * here match idB, idD, idF, idH and idI there.
     */
    public static final class Ids {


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


        public static int idCapA = 2131296768;


        public static int idCapB = 2131296769;

    }

    public static final class Layouts {

        public static int layoutA = 2131361863;

    }

    public static final class Styles {
        public static int styleA = 2131886546;

        public static int styleB = 2131886547;

        public static int styleC = 2131886549;

        public static int styleD = 2131886552;

        public static int styleE = 2131886554;

        public static int styleF = 2131886925;

        public static int styleG = 2131886926;

    }

    /**
     * dimenA through dimenG form one run of consecutive values (2131099740 to 2131099746), and
     * dimenH through dimenV form another (2131100434 to 2131100448).
     */
    public static final class Dimens {

        public static int dimenA = 2131099740;

        public static int dimenB = 2131099741;

        public static int dimenC = 2131099742;

        public static int dimenD = 2131099743;

        public static int dimenE = 2131099744;

        public static int dimenF = 2131099745;

        public static int dimenG = 2131099746;

        public static int dimenH = 2131100434;

        public static int dimenI = 2131100435;

        public static int dimenJ = 2131100436;

        public static int dimenK = 2131100437;

        public static int dimenL = 2131100438;

        public static int dimenM = 2131100439;

        public static int dimenN = 2131100440;

        public static int dimenO = 2131100441;

        public static int dimenP = 2131100442;

        public static int dimenQ = 2131100443;

        public static int dimenR = 2131100444;

        public static int dimenS = 2131100445;

        public static int dimenT = 2131100446;

        public static int dimenU = 2131100447;

        public static int dimenV = 2131100448;

    }


    public static final class Animations {
        public static int animationA = 2131492965;

        public static int animationB = 2131492966;

        public static int animationC = 2131492973;

        public static int animationD = 2131492974;

        public static int animationE = 2131492978;

        public static int animationF = 2131492979;

    }

    /**
     * Each int[] below is followed by its index constants, which start at 0 for the first element;
     * an index field with no initializer gets Java's default of 0. Entries in every array are in
     * ascending order. Keep both that order and the indexes in step when adding or removing an
     * entry.
     */
    public static final class StyleableArrays {

        public static int[] attrsA = new int[]{16843173, 16843551, 16844359, 2130903089, 2130903680};
        /**
         * Indexes into attrsA: styleableB is 0 and styleableC through styleableF are 1 to 4,
         * covering all five entries, so styleableF selects 2130903680.
         */
        public static int styleableB;
        public static int styleableC = 1;
        /**
         * attrsG has eight entries, indexed by styleableH (0) through styleableO (7); its first
         * entry, 2130903572, equals Attrs.attrC.
         */
        public static int[] attrsG = new int[]{2130903572, 2130903573, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579};

        public static int styleableD = 2;

        public static int styleableE = 3;

        public static int styleableF = 4;

        public static int styleableH;

        public static int styleableI = 1;

        public static int styleableJ = 2;

        public static int styleableK = 3;

        public static int styleableL = 4;

        public static int styleableM = 5;

        public static int styleableN = 6;

        public static int styleableO = 7;
        /**
         * Ten entries, indexed by styleableQ (0) through styleableZ (9). For example, styleableU
         * is 4 and selects 16844144, while styleableV is 5 and selects 2130903570, which is
         * Attrs.attrB.
         */
        public static int[] attrsP = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903570, 2130903580, 2130903581, 2130903582, 2130904342};


        public static int styleableQ;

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
         * Twelve entries, indexed by styleableLowerA (0) through styleableLowerL (11), so
         * styleableLowerL selects the last value, 16844051.
         */
        public static int[] attrsCapA = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};


        public static int styleableLowerA;

        public static int styleableLowerB = 1;

        public static int styleableLowerC = 2;

        public static int styleableLowerD = 3;

        public static int styleableLowerE = 4;

        public static int styleableLowerF = 5;

        public static int styleableLowerG = 6;

        public static int styleableLowerH = 7;

        public static int styleableLowerI = 8;

        public static int styleableLowerJ = 9;

        public static int styleableLowerK = 10;

        public static int styleableLowerL = 11;

        /**
         * styleableLowerM (0) and styleableLowerN (1) index the two-entry attrsN declared just
         * below, not attrsCapA.
         */
        public static int styleableLowerM;

        public static int styleableLowerN = 1;

        public static int[] attrsN = new int[]{16843173, 16844052};

    }


    public static final class Strings {
        public static int stringA = 2131821482;

    }
}
