/*
 * Gathers int constants into nine non-instantiable classes grouped by kind, plus a StyleableIds
 * class of index constants and int arrays. Within each kind class every value shares the same top
 * 16 bits, from 0x7f04 for AttrIds to 0x7f11 for StyleIds, and values rise in the letter order of
 * the names. The StyleableIds arrays reuse values that AttrIds names, so that match holds only
 * while both are edited together. Every int field is a compile-time constant that javac copies
 * into the classes that read it, so a changed value reaches them only after they are recompiled.
 */
package app.resources.ids;

public final class AppResourceIds {

    private AppResourceIds() {
    }


    public final static class AttrIds {

        private AttrIds() {
        }

        public static final int attrSlotA = 0x7f04002c;
        public static final int attrSlotB = 0x7f0400b5;
        public static final int attrSlotC = 0x7f0400ef;
        public static final int attrSlotD = 0x7f0400f1;
        public static final int attrSlotE = 0x7f0400f2;
        public static final int attrSlotF = 0x7f0400f3;
        public static final int attrSlotG = 0x7f0400f4;
        public static final int attrSlotH = 0x7f0400f5;
        public static final int attrSlotI = 0x7f0400f6;
        /**
         * The step from attrSlotI to attrSlotJ skips 0x7f0400f7, a value that styleablePadding
         * lists but that has no name in this class.
         */
        public static final int attrSlotJ = 0x7f0400f8;
        public static final int attrSlotK = 0x7f0400f9;
        public static final int attrSlotL = 0x7f0400fa;
        public static final int attrSlotM = 0x7f040128;
        public static final int attrSlotN = 0x7f04012d;
        public static final int attrSlotO = 0x7f04012e;
        public static final int attrSlotP = 0x7f04012f;
        public static final int attrSlotQ = 0x7f040132;
        public static final int attrSlotR = 0x7f040133;
        public static final int attrSlotS = 0x7f040134;
        public static final int attrSlotT = 0x7f04019a;
        public static final int attrSlotU = 0x7f0401fd;
    }


    /**
     * Four values: colorSlotA and colorSlotB are adjacent at 0x7f060166 and 0x7f060167, while
     * colorSlotC and colorSlotD, at 0x7f060172 and 0x7f060174, are two apart.
     */
    public final static class ColorIds {

        private ColorIds() {
        }

        public static final int colorSlotA = 0x7f060166;
        public static final int colorSlotB = 0x7f060167;
        public static final int colorSlotC = 0x7f060172;
        public static final int colorSlotD = 0x7f060174;
    }


    /**
     * Twenty-two values in two unbroken runs: dimenSlotA to G cover 0x7f070074 to 0x7f07007a
     * (seven values), and dimenSlotH to V cover 0x7f070114 to 0x7f070122 (fifteen values).
     */
    public final static class DimenIds {

        private DimenIds() {
        }

        public static final int dimenSlotA = 0x7f070074;
        public static final int dimenSlotB = 0x7f070075;
        public static final int dimenSlotC = 0x7f070076;
        public static final int dimenSlotD = 0x7f070077;
        public static final int dimenSlotE = 0x7f070078;
        public static final int dimenSlotF = 0x7f070079;
        public static final int dimenSlotG = 0x7f07007a;
        public static final int dimenSlotH = 0x7f070114;
        public static final int dimenSlotI = 0x7f070115;
        public static final int dimenSlotJ = 0x7f070116;
        public static final int dimenSlotK = 0x7f070117;
        public static final int dimenSlotL = 0x7f070118;
        public static final int dimenSlotM = 0x7f070119;
        public static final int dimenSlotN = 0x7f07011a;
        public static final int dimenSlotO = 0x7f07011b;
        public static final int dimenSlotP = 0x7f07011c;
        public static final int dimenSlotQ = 0x7f07011d;
        public static final int dimenSlotR = 0x7f07011e;
        public static final int dimenSlotS = 0x7f07011f;
        public static final int dimenSlotT = 0x7f070120;
        public static final int dimenSlotU = 0x7f070121;
        public static final int dimenSlotV = 0x7f070122;
    }


    /**
     * Twelve values with no gaps, 0x7f080329 through 0x7f080334, one for each letter from
     * drawableSlotA to drawableSlotL.
     */
    public final static class DrawableIds {

        private DrawableIds() {
        }

        public static final int drawableSlotA = 0x7f080329;
        public static final int drawableSlotB = 0x7f08032a;
        public static final int drawableSlotC = 0x7f08032b;
        public static final int drawableSlotD = 0x7f08032c;
        public static final int drawableSlotE = 0x7f08032d;
        public static final int drawableSlotF = 0x7f08032e;
        public static final int drawableSlotG = 0x7f08032f;
        public static final int drawableSlotH = 0x7f080330;
        public static final int drawableSlotI = 0x7f080331;
        public static final int drawableSlotJ = 0x7f080332;
        public static final int drawableSlotK = 0x7f080333;
        public static final int drawableSlotL = 0x7f080334;
    }


    /**
     * Thirty-five values from 0x7f090034 to 0x7f09036f, in ascending order with gaps. None equals
     * ResourceIds.ViewIds.viewSlotA, 0x7f0904d3, which lies above all of them.
     */
    public final static class ViewIds {

        private ViewIds() {
        }

        public static final int viewSlotA = 0x7f090034;
        public static final int viewSlotB = 0x7f090036;
        public static final int viewSlotC = 0x7f090037;
        public static final int viewSlotD = 0x7f09003e;
        public static final int viewSlotE = 0x7f09003f;
        public static final int viewSlotF = 0x7f09004c;
        public static final int viewSlotG = 0x7f090064;
        public static final int viewSlotH = 0x7f09006b;
        public static final int viewSlotI = 0x7f0900f1;
        public static final int viewSlotJ = 0x7f09013c;
        public static final int viewSlotK = 0x7f09014c;
        public static final int viewSlotL = 0x7f0901b3;
        public static final int viewSlotM = 0x7f0901b5;
        public static final int viewSlotN = 0x7f09020e;
        public static final int viewSlotO = 0x7f090223;
        public static final int viewSlotP = 0x7f09022d;
        public static final int viewSlotQ = 0x7f090230;
        public static final int viewSlotR = 0x7f090231;
        public static final int viewSlotS = 0x7f090264;
        public static final int viewSlotT = 0x7f090265;
        public static final int viewSlotU = 0x7f090266;
        public static final int viewSlotV = 0x7f090267;
        public static final int viewSlotW = 0x7f090268;
        public static final int viewSlotX = 0x7f0902bb;
        public static final int viewSlotY = 0x7f0902bf;
        public static final int viewSlotZ = 0x7f0902c0;
        /**
         * After viewSlotZ the names continue as viewSlotUpperA to viewSlotUpperI, and the values
         * keep rising.
         */
        public static final int viewSlotUpperA = 0x7f09030a;
        public static final int viewSlotUpperB = 0x7f09031b;
        public static final int viewSlotUpperC = 0x7f09031c;
        public static final int viewSlotUpperD = 0x7f09031d;
        public static final int viewSlotUpperE = 0x7f09031f;
        public static final int viewSlotUpperF = 0x7f090320;
        public static final int viewSlotUpperG = 0x7f090365;
        public static final int viewSlotUpperH = 0x7f090366;
        public static final int viewSlotUpperI = 0x7f09036f;
    }


    public final static class IntegerIds {

        private IntegerIds() {
        }

        public static final int integerSlotA = 0x7f0a0012;
        public static final int integerSlotB = 0x7f0a001d;
    }


    /**
     * Six values in three adjacent pairs: 0x7f0c00c7 and c8, 0x7f0c00cf and d0, and 0x7f0c00d4 and
     * d5.
     */
    public final static class LayoutRefIds {

        private LayoutRefIds() {
        }

        public static final int layoutRefSlotA = 0x7f0c00c7;
        public static final int layoutRefSlotB = 0x7f0c00c8;
        public static final int layoutRefSlotC = 0x7f0c00cf;
        public static final int layoutRefSlotD = 0x7f0c00d0;
        public static final int layoutRefSlotE = 0x7f0c00d4;
        public static final int layoutRefSlotF = 0x7f0c00d5;
    }


    public final static class StringIds {

        private StringIds() {
        }

        public static final int stringSlotA = 0x7f100050;
        public static final int stringSlotB = 0x7f100138;
    }


    /**
     * Eight values: styleSlotA to E lie within 0x7f110131 to 0x7f110139, F and G are adjacent, and
     * H stands alone at 0x7f110215.
     */
    public final static class StyleIds {

        private StyleIds() {
        }

        public static final int styleSlotA = 0x7f110131;
        public static final int styleSlotB = 0x7f110132;
        public static final int styleSlotC = 0x7f110134;
        public static final int styleSlotD = 0x7f110137;
        public static final int styleSlotE = 0x7f110139;
        public static final int styleSlotF = 0x7f1101e5;
        public static final int styleSlotG = 0x7f1101e6;
        public static final int styleSlotH = 0x7f110215;
    }


    /**
     * Holds index constants in runs that each restart at 0, plus int arrays whose entries are in
     * ascending numeric order. Because of that order, the decimal entries, all below 0x7f000000,
     * come before the 0x7f ones. The run lengths in declaration order are 3, 2, 7, 7, 10, 12 and
     * 2, the same numbers as the array lengths 3, 7, 2, 7, 10, 12 and 2.
     */
    public final static class StyleableIds {

        private StyleableIds() {
        }

        public static final int indexLowerB = 0;
        public static final int indexLowerC = 1;
        public static final int indexLowerD = 2;
        public static final int indexLowerF = 0;
        public static final int indexLowerG = 1;
        public static final int indexLowerI = 0;
        public static final int indexLowerJ = 1;
        public static final int indexLowerK = 2;
        public static final int indexLowerL = 3;
        public static final int indexLowerM = 4;
        public static final int indexLowerN = 5;
        public static final int indexLowerO = 6;
        public static final int indexLowerQ = 0;
        public static final int indexLowerR = 1;
        public static final int indexLowerS = 2;
        public static final int indexLowerT = 3;
        public static final int indexLowerU = 4;
        public static final int indexLowerV = 5;
        public static final int indexLowerW = 6;
        public static final int indexLowerY = 0;
        public static final int indexLowerZ = 1;
        public static final int indexUpperA = 2;
        public static final int indexUpperB = 3;
        public static final int indexUpperC = 4;
        public static final int indexUpperD = 5;
        public static final int indexUpperE = 6;
        public static final int indexUpperF = 7;
        public static final int indexUpperG = 8;
        public static final int indexUpperH = 9;
        /**
         * This run of twelve, 0 to 11, matches the length of styleableIndexes, the only array with
         * twelve entries.
         */
        public static final int indexUpperJ = 0;
        public static final int indexUpperK = 1;
        public static final int indexUpperL = 2;
        public static final int indexUpperM = 3;
        public static final int indexUpperN = 4;
        public static final int indexUpperO = 5;
        public static final int indexUpperP = 6;
        public static final int indexUpperQ = 7;
        public static final int indexUpperR = 8;
        public static final int indexUpperS = 9;
        public static final int indexUpperT = 10;
        public static final int indexUpperU = 11;
        public static final int indexUpperW = 0;
        public static final int indexUpperX = 1;
        /**
         * Three entries: the last equals AttrIds.attrSlotA, and the first, 16843173, is also the
         * first entry of styleableValues.
         */
        public static final int[] styleableAttrs =  new int[] {
                16843173, 16843551, 0x7f04002c
        };
        /**
         * Seven entries, 0x7f0400f1 to 0x7f0400f7 with no gap, and the first six equal
         * AttrIds.attrSlotD to attrSlotI.
         */
        public static final int[] styleablePadding =  new int[] {
                0x7f0400f1, 0x7f0400f2, 0x7f0400f3, 0x7f0400f4, 0x7f0400f5, 0x7f0400f6, 0x7f0400f7
        };
        /**
         * Both entries equal AttrIds constants, attrSlotM and attrSlotT.
         */
        public static final int[] styleableRefs =  new int[] {
                0x7f040128, 0x7f04019a
        };
        /**
         * One decimal entry, followed by the values of AttrIds.attrSlotN to attrSlotS.
         */
        public static final int[] styleableSizes =  new int[] {
                16842931, 0x7f04012d, 0x7f04012e, 0x7f04012f, 0x7f040132, 0x7f040133, 0x7f040134
        };
        /**
         * Five decimal entries, then the values of AttrIds.attrSlotC, J, K, L and U in that order.
         * That makes ten entries, as many as the run from indexLowerY to indexUpperH.
         */
        public static final int[] styleableText =  new int[] {
                16844082, 16844083, 16844095, 16844143, 16844144, 0x7f0400ef, 0x7f0400f8,
                0x7f0400f9, 0x7f0400fa, 0x7f0401fd
        };
        /**
         * Twelve decimal entries, none of them from AttrIds. The comma after the last entry is
         * legal Java and adds no element.
         */
        public static final int[] styleableIndexes =  new int[] {
                16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
                16844048, 16844049, 16844050, 16844051,
        };
        /**
         * Two decimal entries, and the first one also opens styleableAttrs.
         */
        public static final int[] styleableValues =  new int[] {
                16843173, 16844052
        };



    }
}
