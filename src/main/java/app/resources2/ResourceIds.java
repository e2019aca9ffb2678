/*
 * Groups raw integer resource ids by kind into nested classes: strings, attributes, colors,
 * layouts, dimensions, booleans and integers. Code reads these static fields wherever a resource
 * id of that kind is expected.
 */
package app.resources2;

/**
 * Resource ID constants.
 */
public final class ResourceIds {

    /**
     * Several ids here come in runs of consecutive values, such as stringA to stringC. The fields
     * are plain static ints and not final, so they are read at run time instead of being inlined
     * as compile-time constants.
     */
    public static final class StringIds {
        public static int stringA = 2131886200;
        public static int stringB = 2131886201;
        public static int stringC = 2131886202;

        public static int stringD = 2131886370;

        public static int stringE = 2131886371;

        public static int stringF = 2131886372;
        public static int stringG = 2131886373;
        public static int stringH = 2131886731;
        public static int stringI = 2131886732;
        public static int stringJ = 2131886733;
    }

    public static final class AttrIds {
        public static int attrA = 2130903999;
        public static int attrB = 2130904100;

        public static int attrC = 2130904375;

        public static int attrD = 2130904376;
        public static int attrE = 2130904377;
        public static int attrF = 2130904378;
    }

    /**
     * Seven color ids, colorA through colorG, with consecutive values.
     */
    public static final class ColorIds {
        public static int colorA = 2131100449;
        public static int colorB = 2131100450;
        public static int colorC = 2131100451;
        public static int colorD = 2131100452;
        public static int colorE = 2131100453;
        public static int colorF = 2131100454;
        public static int colorG = 2131100455;
    }

    public static final class LayoutIds {
        public static int layoutA = 2131492983;
    }

    public static final class DimenIds {
        public static int dimenA = 2131165378;
        public static int dimenB = 2131165379;

        public static int dimenC = 2131165499;
    }

    public static final class BoolIds {
        public static int boolA = 2131296711;
    }

    public static final class IntegerIds {
        public static int integerA = 2131361799;
    }
}
