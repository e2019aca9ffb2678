/*
 * Groups int resource identifiers by kind in nested holder classes, each a set of named constants
 * that other code reads as plain ints. Every field is public static but not final, so the values
 * are not compile-time constants: readers fetch them at run time, and any code can reassign them.
 */
package app.compat;

public final class ResourceIds {

    public static final class Integers {

        public static int integerA = 2131034883;

        public static int integerB = 2131034889;

        public static int integerC = 2131034897;


    }

    public static final class Strings {

        public static int stringA = 2131361796;


    }

    public static final class Styles {

        public static int styleA = 2131886548;

        public static int styleB = 2131886550;

        public static int styleC = 2131886551;

        public static int styleD = 2131886553;

        public static int styleE = 2131886555;
    }

    public static final class Layouts {

        public static int layoutA = 2131492967;

        public static int layoutB = 2131492968;

        public static int layoutC = 2131492969;

        public static int layoutD = 2131492970;

        public static int layoutE = 2131492971;

        public static int layoutF = 2131492972;

        public static int layoutG = 2131492975;

        public static int layoutH = 2131492976;

        public static int layoutI = 2131492977;
    }
    /**
     * Several values here also appear in resources.ResourceIds.Ids. For example, idB, idD
     * (2131296387) and idF (2131296502) match idB, idH and idJ there, so change both places
     * together if they must stay in step.
     */
    public static final class Ids {

        public static int idA = 2131296305;

        public static int idB = 2131296318;
        public static int idC = 2131296374;
        public static int idD = 2131296387;
        public static int idE = 2131296460;
        public static int idF = 2131296502;
        public static int idG = 2131296512;
        public static int idH = 2131296528;
        public static int idI = 2131296529;
        public static int idJ = 2131296562;
        public static int idK = 2131296563;
        public static int idL = 2131296615;
        public static int idM = 2131296616;
        public static int idN = 2131296665;
        public static int idO = 2131296728;
        public static int idP = 2131296752;
        public static int idQ = 2131296753;

        public static int idR = 2131296768;
        public static int idS = 2131296769;

    }
}
