/*
 * Holds integer resource identifiers grouped by kind. The fields are public static and not final,
 * so their values can be reassigned at run time.
 */
package app.resources4;

public final class ResourceIds {

    public static final class AttrIds {
        public static int attrFirst = 2130903527;
        public static int attrSecond = 2130903528;
        public static int attrThird = 2130903529;
        public static int attrFourth = 2130903530;
        public static int attrFifth = 2130903531;
        public static int attrSixth = 2130903691;
        public static int attrSeventh = 2130904028;
        public static int attrEighth = 2130904035;
        public static int attrNinth = 2130904096;
        public static int attrTenth = 2130904118;
    }

    public static final class DimenIds {
        public static int dimenFirst = 2131099798;
        public static int dimenSecond = 2131099799;
        public static int dimenThird = 2131099800;
        public static int dimenFourth = 2131099808;
        public static int dimenFifth = 2131099809;
        public static int dimenSixth = 2131099810;
    }

    public static final class ViewIds {
        public static int viewId = 2131296518;
    }

    /**
     * Each index constant names a position in styleableAttrs, from none at 0 to eleven at 11,
     * which covers the twelve array entries. none has no initializer, so it holds 0.
     */
    public static final class StyleableIds {
        public static int none;
        public static int one = 1;
        public static int two = 2;
        public static int three = 3;
        public static int four = 4;
        public static int five = 5;
        public static int six = 6;
        public static int seven = 7;
        public static int eight = 8;
        public static int nine = 9;
        public static int ten = 10;
        public static int eleven = 11;
        /**
         * Positions 3 to 7 hold the same values as attrFirst to attrFifth, position 8 equals
         * attrSixth, and positions 9 to 11 equal attrEighth to attrTenth. attrSeventh does not
         * appear, so positions here do not line up with the order of AttrIds.
         */
        public static int[] styleableAttrs = new int[]{16842948, 16842987, 16842993, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903691, 2130904035, 2130904096, 2130904118};
    }
}
