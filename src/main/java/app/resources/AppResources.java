/*
 * Holds fixed integer identifiers, sorted by kind into four static nested classes, for other code
 * to read by field name. Nothing here computes or looks anything up. Each value is a public static
 * int set by its initializer when its nested class is first initialized. Because no field is
 * final, a reader gets the field's current value at run time, not a number copied in when the
 * reader was compiled. Each group has its own upper 16 bits, so an identifier in one group can
 * never equal one in another group.
 */
package app.resources;

/**
 * The outer class is final, so it cannot be subclassed. It declares no members of its own besides
 * the four nested classes, and everything inside them is static. Creating an instance would
 * therefore carry no state, and all access goes through the class names, as in
 * AppResources.DimenIds.dimenA.
 */
public final class AppResources {
	/**
	 * Holds a single identifier, and its value is the only one in the file whose upper 16 bits are
	 * 0x7f05. Like the other nested classes, it is initialized on its own: reading a field here
	 * does not initialize DimenIds, StyleIds, StringIds or the outer class.
	 */
	public static final class LayoutIds {
/**
 * The field is static but not final, so it is not a constant variable in Java's sense. It cannot
 * be used as a case label in a switch, and any code can assign it. After such an assignment, every
 * later read anywhere in the program sees the new number rather than the initializer's value.
 */
public static int appCompatId = 0x7f050304;
	}
	/**
	 * Every value in this class starts with 0x7f07, and the fields fall into five ascending runs
	 * whose ranges do not overlap. The runs are: lowercase names without suffix at 0x9d–0xdc,
	 * uppercase without suffix at 0xde–0x100, lowercase with 0 at 0x101–0x121, uppercase with 0 at
	 * 0x122–0x140, and lowercase with 1 at 0x141–0x16a. Because the runs are disjoint and rise
	 * strictly inside each run, no two fields here share a value.
	 */
	public static final class DimenIds {
		/**
		 * The value 0x7f0700de equals 2131165406 in decimal. It is positive because the top byte
		 * 0x7f leaves the int sign bit clear, and the same holds for every value in the file. The
		 * number 0xdd, between dimenLowerZ at 0xdc and this field, is not used by any field in
		 * this class.
		 */
		public static int dimenA = 0x7f0700de;	
		/**
		 * The suffixed field is not derived from its unsuffixed partner, so neither can be
		 * computed from the other. Here dimenA0 minus dimenA is 0x122 − 0xde = 0x44. For the J
		 * pair the difference is 0x12b − 0xed = 0x3e, so the offset is not fixed.
		 */
		public static int dimenA0 = 0x7f070122;
		public static int dimenB = 0x7f0700df;
		public static int dimenB0 = 0x7f070123;
		public static int dimenC = 0x7f0700e0;
		public static int dimenC0 = 0x7f070124;
		public static int dimenD = 0x7f0700e1;
		public static int dimenD0 = 0x7f070125;
		public static int dimenE = 0x7f0700e2;
		public static int dimenE0 = 0x7f070126;
		public static int dimenF = 0x7f0700e3;
		public static int dimenF0 = 0x7f070127;
		public static int dimenG = 0x7f0700e4;
		public static int dimenG0 = 0x7f070128;
		public static int dimenH = 0x7f0700e5;
		public static int dimenH0 = 0x7f070129;
		public static int dimenI = 0x7f0700e6;
		public static int dimenI0 = 0x7f07012a;
		/**
		 * The unsuffixed uppercase run jumps here from dimenI at 0xe6 to 0xed, so 0xe7 through
		 * 0xec belong to no field in this class. The 0-suffixed run has no gap at this point:
		 * dimenJ0 at 0x12b directly follows dimenI0 at 0x12a.
		 */
		public static int dimenJ = 0x7f0700ed;
		public static int dimenJ0 = 0x7f07012b;
		public static int dimenK = 0x7f0700ee;
		public static int dimenK0 = 0x7f07012c;
		public static int dimenL = 0x7f0700ef;
		public static int dimenL0 = 0x7f07012d;
		public static int dimenM = 0x7f0700f0;
		public static int dimenM0 = 0x7f07012e;
		public static int dimenN = 0x7f0700f1;
		public static int dimenN0 = 0x7f07012f;
		public static int dimenO = 0x7f0700f2;
		public static int dimenO0 = 0x7f070130;
		public static int dimenP = 0x7f0700f3;
		public static int dimenP0 = 0x7f070131;
		/**
		 * Both uppercase runs skip at Q, but by different amounts. dimenQ at 0xf6 follows dimenP
		 * at 0xf3, leaving 0xf4 and 0xf5 unused. dimenQ0 at 0x133 follows dimenP0 at 0x131,
		 * leaving only 0x132 unused.
		 */
		public static int dimenQ = 0x7f0700f6;
		public static int dimenQ0 = 0x7f070133;
		public static int dimenR = 0x7f0700f7;
		public static int dimenR0 = 0x7f070134;
		public static int dimenS = 0x7f0700f8;
		public static int dimenS0 = 0x7f070135;
		/**
		 * dimenT at 0xfa follows dimenS at 0xf8, so 0xf9 is unused here. From dimenT through
		 * dimenZ the unsuffixed values run without a break, up to 0x100.
		 */
		public static int dimenT = 0x7f0700fa;
		public static int dimenT0 = 0x7f070136;
		public static int dimenU = 0x7f0700fb;
		public static int dimenU0 = 0x7f070137;
		public static int dimenV = 0x7f0700fc;
		public static int dimenV0 = 0x7f070138;
		public static int dimenW = 0x7f0700fd;
		public static int dimenW0 = 0x7f070139;
		public static int dimenX = 0x7f0700fe;
		/**
		 * dimenX0 at 0x13d follows dimenW0 at 0x139, skipping 0x13a–0x13c. dimenZ0 at 0x140 then
		 * skips 0x13f, which leaves 0x140 as the top of the uppercase 0 run.
		 */
		public static int dimenX0 = 0x7f07013d;
		public static int dimenY = 0x7f0700ff;
		public static int dimenY0 = 0x7f07013e;
		/**
		 * dimenZ at 0x100 closes the unsuffixed uppercase run. The very next number, 0x101,
		 * belongs to dimenLowerA0, which shows the runs alternating lowercase then uppercase as
		 * the values rise.
		 */
		public static int dimenZ = 0x7f070100;
		public static int dimenZ0 = 0x7f070140;
		/**
		 * Lowercase letters a through s get three fields each: no suffix, 0 and 1. Uppercase
		 * letters get only two. The unsuffixed lowercase run starts at 0x9d, the lowest value in
		 * this class, and has several holes, for example between dimenLowerH at 0xaa and
		 * dimenLowerI at 0xc4.
		 */
		public static int dimenLowerA = 0x7f07009d;
		public static int dimenLowerA0 = 0x7f070101;
		/**
		 * dimenLowerA1 at 0x141 sits right after dimenZ0 at 0x140. This is where the lowercase 1
		 * run begins, and it is the last of the five runs in value order.
		 */
		public static int dimenLowerA1 = 0x7f070141;	
		public static int dimenLowerB = 0x7f07009e;
		public static int dimenLowerB0 = 0x7f070105;
		public static int dimenLowerB1 = 0x7f070142;
		public static int dimenLowerC = 0x7f0700a3;
		public static int dimenLowerC0 = 0x7f070106;
		public static int dimenLowerC1 = 0x7f070143;
		public static int dimenLowerD = 0x7f0700a4;
		public static int dimenLowerD0 = 0x7f07010b;
		public static int dimenLowerD1 = 0x7f070144;
		public static int dimenLowerE = 0x7f0700a7;
		public static int dimenLowerE0 = 0x7f07010c;
		public static int dimenLowerE1 = 0x7f070145;
		public static int dimenLowerF = 0x7f0700a8;
		public static int dimenLowerF0 = 0x7f07010d;
		public static int dimenLowerF1 = 0x7f070146;
		public static int dimenLowerG = 0x7f0700a9;
		public static int dimenLowerG0 = 0x7f07010e;
		public static int dimenLowerG1 = 0x7f070147;
		public static int dimenLowerH = 0x7f0700aa;
		public static int dimenLowerH0 = 0x7f07010f;
		public static int dimenLowerH1 = 0x7f070148;
		public static int dimenLowerI = 0x7f0700c4;
		public static int dimenLowerI0 = 0x7f070110;
		public static int dimenLowerI1 = 0x7f070149;
		public static int dimenLowerJ = 0x7f0700c5;
		public static int dimenLowerJ0 = 0x7f070111;
		public static int dimenLowerJ1 = 0x7f07014a;
		public static int dimenLowerK = 0x7f0700c6;
		public static int dimenLowerK0 = 0x7f070112;
		public static int dimenLowerK1 = 0x7f07014b;
		public static int dimenLowerL = 0x7f0700cc;
		public static int dimenLowerL0 = 0x7f070113;
		public static int dimenLowerL1 = 0x7f07014c;
		public static int dimenLowerM = 0x7f0700cd;
		public static int dimenLowerM0 = 0x7f070114;
		/**
		 * dimenLowerM1 jumps to 0x164 from dimenLowerL1 at 0x14c. The 23 numbers from 0x14d to
		 * 0x163 therefore belong to no field here, while the 1 run continues without a break from
		 * 0x164 to 0x16a.
		 */
		public static int dimenLowerM1 = 0x7f070164;
		public static int dimenLowerN = 0x7f0700ce;
		public static int dimenLowerN0 = 0x7f070115;
		public static int dimenLowerN1 = 0x7f070165;
		public static int dimenLowerO = 0x7f0700cf;
		public static int dimenLowerO0 = 0x7f070116;
		public static int dimenLowerO1 = 0x7f070166;
		public static int dimenLowerP = 0x7f0700d0;
		public static int dimenLowerP0 = 0x7f070117;
		public static int dimenLowerP1 = 0x7f070167;
		public static int dimenLowerQ = 0x7f0700d3;
		public static int dimenLowerQ0 = 0x7f070118;
		public static int dimenLowerQ1 = 0x7f070168;
		public static int dimenLowerR = 0x7f0700d4;
		public static int dimenLowerR0 = 0x7f070119;
		public static int dimenLowerR1 = 0x7f070169;
		public static int dimenLowerS = 0x7f0700d5;
		public static int dimenLowerS0 = 0x7f07011a;
		public static int dimenLowerS1 = 0x7f07016a;
		/**
		 * Letters t through z have only the unsuffixed and 0 forms. A reference such as
		 * dimenLowerT1 does not compile, so code that picks these fields by a letter-and-digit
		 * pattern must stop the 1 form at s.
		 */
		public static int dimenLowerT = 0x7f0700d6;
		public static int dimenLowerT0 = 0x7f07011b;
		public static int dimenLowerU = 0x7f0700d7;
		public static int dimenLowerU0 = 0x7f07011c;
		public static int dimenLowerV = 0x7f0700d8;
		public static int dimenLowerV0 = 0x7f07011d;
		public static int dimenLowerW = 0x7f0700d9;
		public static int dimenLowerW0 = 0x7f07011e;
		public static int dimenLowerX = 0x7f0700da;
		public static int dimenLowerX0 = 0x7f07011f;
		public static int dimenLowerY = 0x7f0700db;
		public static int dimenLowerY0 = 0x7f070120;
		public static int dimenLowerZ = 0x7f0700dc;
		/**
		 * dimenLowerZ0 at 0x121 is followed in value by dimenA0 at 0x122, one past it. The class
		 * is declared in name order, not value order, so finding the field that holds a given
		 * number means checking the whole class.
		 */
		public static int dimenLowerZ0 = 0x7f070121;
	}
	/**
	 * Holds one identifier whose lower 16 bits are all zero, and its upper 16 bits, 0x7f0f, are
	 * used by no other field. Reading it initializes only this nested class.
	 */
	public static final class StyleIds {
		/**
		 * Not final, so the same rules as the other fields apply: it is not usable as a switch
		 * case label, and any assignment to it changes what every later reader sees.
		 */
		public static int styleA = 0x7f0f0000;
	}
	/**
	 * Every value here starts with 0x7f11. Apart from the a-suffixed fields, the values come in
	 * consecutive blocks of 52: lowercase a–z, then uppercase A–Z. The suffix order within those
	 * blocks is none, 0, 1, and so on up to 9. For example, stringLowerA is 0x00, stringA is 0x1a
	 * (26) and stringLowerA0 is 0x34 (52). All blocks together fill 0x00–0x23c, with only 0xe8
	 * unused.
	 */
	public static final class StringIds {
		/**
		 * 0x1a is one more than stringLowerZ at 0x19. So stringA opens the first uppercase
		 * half-block right after the 26 unsuffixed lowercase fields, which occupy 0x00 through
		 * 0x19.
		 */
		public static int stringA = 0x7f11001a;	
		/**
		 * For suffixes none, 0, 1 and 2, each suffixed field is its predecessor plus 52. Here 0x1a
		 * + 0x34 = 0x4e, then 0x82 for stringA1 and 0xb6 for stringA2. From suffix 3 onward the
		 * step is not uniform, because of the hole at 0xe8.
		 */
		public static int stringA0 = 0x7f11004e;
		public static int stringA1 = 0x7f110082;
		public static int stringA2 = 0x7f1100b6;
		/**
		 * stringA3 is 0xeb, not the 0xea that adding 52 to stringA2 (0xb6) would give. The
		 * lowercase 3 block has one unused number, 0xe8, between stringLowerX3 and stringLowerY3.
		 * That pushes every later field up by one, so stringA4 is 0xeb + 0x34 = 0x11f.
		 */
		public static int stringA3 = 0x7f1100eb;
		public static int stringA4 = 0x7f11011f;
		public static int stringA5 = 0x7f110153;
		public static int stringA6 = 0x7f110187;
		public static int stringA7 = 0x7f1101bb;
		public static int stringA8 = 0x7f1101ef;
		public static int stringA9 = 0x7f110223;
		/**
		 * The a suffix does not follow the 52-block pattern. stringAa at 0x2a4 comes right after
		 * stringLowerZa at 0x2a3, and only A, B and C have a-suffixed values in this range, 0x2a4
		 * to 0x2a6.
		 */
		public static int stringAa = 0x7f1102a4;
		public static int stringB = 0x7f11001b;
		public static int stringB0 = 0x7f11004f;
		public static int stringB1 = 0x7f110083;
		public static int stringB2 = 0x7f1100b7;
		public static int stringB3 = 0x7f1100ec;
		public static int stringB4 = 0x7f110120;
		public static int stringB5 = 0x7f110154;
		public static int stringB6 = 0x7f110188;
		public static int stringB7 = 0x7f1101bc;
		public static int stringB8 = 0x7f1101f0;
		public static int stringB9 = 0x7f110224;
		public static int stringBa = 0x7f1102a5;
		public static int stringC = 0x7f11001c;
		public static int stringC0 = 0x7f110050;
		public static int stringC1 = 0x7f110084;
		public static int stringC2 = 0x7f1100b8;
		public static int stringC3 = 0x7f1100ed;
		public static int stringC4 = 0x7f110121;
		public static int stringC5 = 0x7f110155;
		public static int stringC6 = 0x7f110189;
		public static int stringC7 = 0x7f1101bd;
		public static int stringC8 = 0x7f1101f1;
		public static int stringC9 = 0x7f110225;
		public static int stringCa = 0x7f1102a6;
		public static int stringD = 0x7f11001d;
		public static int stringD0 = 0x7f110051;
		public static int stringD1 = 0x7f110085;
		public static int stringD2 = 0x7f1100b9;
		public static int stringD3 = 0x7f1100ee;
		public static int stringD4 = 0x7f110122;
		public static int stringD5 = 0x7f110156;
		public static int stringD6 = 0x7f11018a;
		public static int stringD7 = 0x7f1101be;
		public static int stringD8 = 0x7f1101f2;
		public static int stringD9 = 0x7f110226;
		/**
		 * stringDa jumps to 0x378 from stringCa at 0x2a6. From here, D through S take 0x378 to
		 * 0x387 without a break, far above every other value in the class.
		 */
		public static int stringDa = 0x7f110378;
		public static int stringE = 0x7f11001e;
		public static int stringE0 = 0x7f110052;
		public static int stringE1 = 0x7f110086;
		public static int stringE2 = 0x7f1100ba;
		public static int stringE3 = 0x7f1100ef;
		public static int stringE4 = 0x7f110123;
		public static int stringE5 = 0x7f110157;
		public static int stringE6 = 0x7f11018b;
		public static int stringE7 = 0x7f1101bf;
		public static int stringE8 = 0x7f1101f3;
		public static int stringE9 = 0x7f110227;
		public static int stringEa = 0x7f110379;
		public static int stringF = 0x7f11001f;
		public static int stringF0 = 0x7f110053;
		public static int stringF1 = 0x7f110087;
		public static int stringF2 = 0x7f1100bb;
		public static int stringF3 = 0x7f1100f0;
		public static int stringF4 = 0x7f110124;
		public static int stringF5 = 0x7f110158;
		public static int stringF6 = 0x7f11018c;
		public static int stringF7 = 0x7f1101c0;
		public static int stringF8 = 0x7f1101f4;
		public static int stringF9 = 0x7f110228;
		public static int stringFa = 0x7f11037a;
		public static int stringG = 0x7f110020;
		public static int stringG0 = 0x7f110054;
		public static int stringG1 = 0x7f110088;
		public static int stringG2 = 0x7f1100bc;
		public static int stringG3 = 0x7f1100f1;
		public static int stringG4 = 0x7f110125;
		public static int stringG5 = 0x7f110159;
		public static int stringG6 = 0x7f11018d;
		public static int stringG7 = 0x7f1101c1;
		public static int stringG8 = 0x7f1101f5;
		public static int stringG9 = 0x7f110229;
		public static int stringGa = 0x7f11037b;
		public static int stringH = 0x7f110021;
		public static int stringH0 = 0x7f110055;
		public static int stringH1 = 0x7f110089;
		public static int stringH2 = 0x7f1100bd;
		public static int stringH3 = 0x7f1100f2;
		public static int stringH4 = 0x7f110126;
		public static int stringH5 = 0x7f11015a;
		public static int stringH6 = 0x7f11018e;
		public static int stringH7 = 0x7f1101c2;
		public static int stringH8 = 0x7f1101f6;
		public static int stringH9 = 0x7f11022a;
		public static int stringHa = 0x7f11037c;
		public static int stringI = 0x7f110022;
		public static int stringI0 = 0x7f110056;
		public static int stringI1 = 0x7f11008a;
		public static int stringI2 = 0x7f1100be;
		public static int stringI3 = 0x7f1100f3;
		public static int stringI4 = 0x7f110127;
		public static int stringI5 = 0x7f11015b;
		public static int stringI6 = 0x7f11018f;
		public static int stringI7 = 0x7f1101c3;
		public static int stringI8 = 0x7f1101f7;
		public static int stringI9 = 0x7f11022b;
		public static int stringIa = 0x7f11037d;
		public static int stringJ = 0x7f110023;
		public static int stringJ0 = 0x7f110057;
		public static int stringJ1 = 0x7f11008b;
		public static int stringJ2 = 0x7f1100bf;
		public static int stringJ3 = 0x7f1100f4;
		public static int stringJ4 = 0x7f110128;
		public static int stringJ5 = 0x7f11015c;
		public static int stringJ6 = 0x7f110190;
		public static int stringJ7 = 0x7f1101c4;
		public static int stringJ8 = 0x7f1101f8;
		public static int stringJ9 = 0x7f11022c;
		public static int stringJa = 0x7f11037e;
		public static int stringK = 0x7f110024;
		public static int stringK0 = 0x7f110058;
		public static int stringK1 = 0x7f11008c;
		public static int stringK2 = 0x7f1100c0;
		public static int stringK3 = 0x7f1100f5;
		public static int stringK4 = 0x7f110129;
		public static int stringK5 = 0x7f11015d;
		public static int stringK6 = 0x7f110191;
		public static int stringK7 = 0x7f1101c5;
		public static int stringK8 = 0x7f1101f9;
		public static int stringK9 = 0x7f11022d;
		public static int stringKa = 0x7f11037f;
		public static int stringL = 0x7f110025;
		public static int stringL0 = 0x7f110059;
		public static int stringL1 = 0x7f11008d;
		public static int stringL2 = 0x7f1100c1;
		public static int stringL3 = 0x7f1100f6;
		public static int stringL4 = 0x7f11012a;
		public static int stringL5 = 0x7f11015e;
		public static int stringL6 = 0x7f110192;
		public static int stringL7 = 0x7f1101c6;
		public static int stringL8 = 0x7f1101fa;
		public static int stringL9 = 0x7f11022e;
		public static int stringLa = 0x7f110380;
		public static int stringM = 0x7f110026;
		public static int stringM0 = 0x7f11005a;
		public static int stringM1 = 0x7f11008e;
		public static int stringM2 = 0x7f1100c2;
		public static int stringM3 = 0x7f1100f7;
		public static int stringM4 = 0x7f11012b;
		public static int stringM5 = 0x7f11015f;
		public static int stringM6 = 0x7f110193;
		public static int stringM7 = 0x7f1101c7;
		public static int stringM8 = 0x7f1101fb;
		public static int stringM9 = 0x7f11022f;
		public static int stringMa = 0x7f110381;
		public static int stringN = 0x7f110027;
		public static int stringN0 = 0x7f11005b;
		public static int stringN1 = 0x7f11008f;
		public static int stringN2 = 0x7f1100c3;
		public static int stringN3 = 0x7f1100f8;
		public static int stringN4 = 0x7f11012c;
		public static int stringN5 = 0x7f110160;
		public static int stringN6 = 0x7f110194;
		public static int stringN7 = 0x7f1101c8;
		public static int stringN8 = 0x7f1101fc;
		public static int stringN9 = 0x7f110230;
		public static int stringNa = 0x7f110382;
		public static int stringO = 0x7f110028;
		public static int stringO0 = 0x7f11005c;
		public static int stringO1 = 0x7f110090;
		public static int stringO2 = 0x7f1100c4;
		public static int stringO3 = 0x7f1100f9;
		public static int stringO4 = 0x7f11012d;
		public static int stringO5 = 0x7f110161;
		public static int stringO6 = 0x7f110195;
		public static int stringO7 = 0x7f1101c9;
		public static int stringO8 = 0x7f1101fd;
		public static int stringO9 = 0x7f110231;
		public static int stringOa = 0x7f110383;
		public static int stringP = 0x7f110029;
		public static int stringP0 = 0x7f11005d;
		public static int stringP1 = 0x7f110091;
		public static int stringP2 = 0x7f1100c5;
		public static int stringP3 = 0x7f1100fa;
		public static int stringP4 = 0x7f11012e;
		public static int stringP5 = 0x7f110162;
		public static int stringP6 = 0x7f110196;
		public static int stringP7 = 0x7f1101ca;
		public static int stringP8 = 0x7f1101fe;
		public static int stringP9 = 0x7f110232;
		public static int stringPa = 0x7f110384;
		public static int stringQ = 0x7f11002a;
		public static int stringQ0 = 0x7f11005e;
		public static int stringQ1 = 0x7f110092;
		public static int stringQ2 = 0x7f1100c6;
		public static int stringQ3 = 0x7f1100fb;
		public static int stringQ4 = 0x7f11012f;
		public static int stringQ5 = 0x7f110163;
		public static int stringQ6 = 0x7f110197;
		public static int stringQ7 = 0x7f1101cb;
		public static int stringQ8 = 0x7f1101ff;
		public static int stringQ9 = 0x7f110233;
		public static int stringQa = 0x7f110385;
		public static int stringR = 0x7f11002b;
		public static int stringR0 = 0x7f11005f;
		public static int stringR1 = 0x7f110093;
		public static int stringR2 = 0x7f1100c7;
		public static int stringR3 = 0x7f1100fc;
		public static int stringR4 = 0x7f110130;
		public static int stringR5 = 0x7f110164;
		public static int stringR6 = 0x7f110198;
		public static int stringR7 = 0x7f1101cc;
		public static int stringR8 = 0x7f110200;
		public static int stringR9 = 0x7f110234;
		/**
		 * stringRa at 0x386 is followed only by stringSa at 0x387, the highest value in StringIds.
		 * No uppercase letter after S has an a-suffixed field.
		 */
		public static int stringRa = 0x7f110386;
		public static int stringS = 0x7f11002c;
		public static int stringS0 = 0x7f110060;
		public static int stringS1 = 0x7f110094;
		public static int stringS2 = 0x7f1100c8;
		public static int stringS3 = 0x7f1100fd;
		public static int stringS4 = 0x7f110131;
		public static int stringS5 = 0x7f110165;
		public static int stringS6 = 0x7f110199;
		public static int stringS7 = 0x7f1101cd;
		public static int stringS8 = 0x7f110201;
		public static int stringS9 = 0x7f110235;
		public static int stringSa = 0x7f110387;
		public static int stringT = 0x7f11002d;
		public static int stringT0 = 0x7f110061;
		public static int stringT1 = 0x7f110095;
		public static int stringT2 = 0x7f1100c9;
		public static int stringT3 = 0x7f1100fe;
		public static int stringT4 = 0x7f110132;
		public static int stringT5 = 0x7f110166;
		public static int stringT6 = 0x7f11019a;
		public static int stringT7 = 0x7f1101ce;
		public static int stringT8 = 0x7f110202;
		public static int stringT9 = 0x7f110236;
		/**
		 * Uppercase letters T through Z stop at suffix 9, so a reference such as stringTa or
		 * stringUa does not compile. The lowercase letters t through z, by contrast, each keep
		 * their a form.
		 */
		public static int stringU = 0x7f11002e;
		public static int stringU0 = 0x7f110062;
		public static int stringU1 = 0x7f110096;
		public static int stringU2 = 0x7f1100ca;
		public static int stringU3 = 0x7f1100ff;
		public static int stringU4 = 0x7f110133;
		public static int stringU5 = 0x7f110167;
		public static int stringU6 = 0x7f11019b;
		public static int stringU7 = 0x7f1101cf;
		public static int stringU8 = 0x7f110203;
		public static int stringU9 = 0x7f110237;
		public static int stringV = 0x7f11002f;
		public static int stringV0 = 0x7f110063;
		public static int stringV1 = 0x7f110097;
		public static int stringV2 = 0x7f1100cb;
		public static int stringV3 = 0x7f110100;
		public static int stringV4 = 0x7f110134;
		public static int stringV5 = 0x7f110168;
		public static int stringV6 = 0x7f11019c;
		public static int stringV7 = 0x7f1101d0;
		public static int stringV8 = 0x7f110204;
		public static int stringV9 = 0x7f110238;
		public static int stringW = 0x7f110030;
		public static int stringW0 = 0x7f110064;
		public static int stringW1 = 0x7f110098;
		public static int stringW2 = 0x7f1100cc;
		public static int stringW3 = 0x7f110101;
		public static int stringW4 = 0x7f110135;
		public static int stringW5 = 0x7f110169;
		public static int stringW6 = 0x7f11019d;
		public static int stringW7 = 0x7f1101d1;
		public static int stringW8 = 0x7f110205;
		public static int stringW9 = 0x7f110239;
		public static int stringX = 0x7f110031;
		public static int stringX0 = 0x7f110065;
		public static int stringX1 = 0x7f110099;
		public static int stringX2 = 0x7f1100cd;
		public static int stringX3 = 0x7f110102;
		public static int stringX4 = 0x7f110136;
		public static int stringX5 = 0x7f11016a;
		public static int stringX6 = 0x7f11019e;
		public static int stringX7 = 0x7f1101d2;
		public static int stringX8 = 0x7f110206;
		public static int stringX9 = 0x7f11023a;
		public static int stringY = 0x7f110032;
		public static int stringY0 = 0x7f110066;
		public static int stringY1 = 0x7f11009a;
		public static int stringY2 = 0x7f1100ce;
		public static int stringY3 = 0x7f110103;
		public static int stringY4 = 0x7f110137;
		public static int stringY5 = 0x7f11016b;
		public static int stringY6 = 0x7f11019f;
		public static int stringY7 = 0x7f1101d3;
		public static int stringY8 = 0x7f110207;
		public static int stringY9 = 0x7f11023b;
		public static int stringZ = 0x7f110033;
		public static int stringZ0 = 0x7f110067;
		public static int stringZ1 = 0x7f11009b;
		public static int stringZ2 = 0x7f1100cf;
		public static int stringZ3 = 0x7f110104;
		public static int stringZ4 = 0x7f110138;
		public static int stringZ5 = 0x7f11016c;
		public static int stringZ6 = 0x7f1101a0;
		public static int stringZ7 = 0x7f1101d4;
		public static int stringZ8 = 0x7f110208;
		/**
		 * stringZ9 at 0x23c is the last value of the regular blocks. The next number, 0x23d, goes
		 * to stringLowerAa, the first of the irregular a-suffixed fields.
		 */
		public static int stringZ9 = 0x7f11023c;
		/**
		 * 0x7f110000 is 2131820544 in decimal and is the lowest value in StringIds. Adding the
		 * 16-bit low part gives any other field here; for example, stringLowerZ is this value plus
		 * 0x19.
		 */
		public static int stringLowerA = 0x7f110000;
		public static int stringLowerA0 = 0x7f110034;
		public static int stringLowerA1 = 0x7f110068;
		public static int stringLowerA2 = 0x7f11009c;
		public static int stringLowerA3 = 0x7f1100d0;
		public static int stringLowerA4 = 0x7f110105;
		public static int stringLowerA5 = 0x7f110139;
		public static int stringLowerA6 = 0x7f11016d;
		public static int stringLowerA7 = 0x7f1101a1;
		public static int stringLowerA8 = 0x7f1101d5;
		public static int stringLowerA9 = 0x7f110209;
		/**
		 * stringLowerAa through stringLowerDa take 0x23d to 0x240, continuing straight on from
		 * stringZ9. They are the only a-suffixed fields that sit in line with the numbered blocks.
		 */
		public static int stringLowerAa = 0x7f11023d;
		public static int stringLowerB = 0x7f110001;
		public static int stringLowerB0 = 0x7f110035;
		public static int stringLowerB1 = 0x7f110069;
		public static int stringLowerB2 = 0x7f11009d;
		public static int stringLowerB3 = 0x7f1100d1;
		public static int stringLowerB4 = 0x7f110106;
		public static int stringLowerB5 = 0x7f11013a;
		public static int stringLowerB6 = 0x7f11016e;
		public static int stringLowerB7 = 0x7f1101a2;
		public static int stringLowerB8 = 0x7f1101d6;
		public static int stringLowerB9 = 0x7f11020a;
		public static int stringLowerBa = 0x7f11023e;
		public static int stringLowerC = 0x7f110002;
		public static int stringLowerC0 = 0x7f110036;
		public static int stringLowerC1 = 0x7f11006a;
		public static int stringLowerC2 = 0x7f11009e;
		public static int stringLowerC3 = 0x7f1100d2;
		public static int stringLowerC4 = 0x7f110107;
		public static int stringLowerC5 = 0x7f11013b;
		public static int stringLowerC6 = 0x7f11016f;
		public static int stringLowerC7 = 0x7f1101a3;
		public static int stringLowerC8 = 0x7f1101d7;
		public static int stringLowerC9 = 0x7f11020b;
		public static int stringLowerCa = 0x7f11023f;
		public static int stringLowerD = 0x7f110003;
		public static int stringLowerD0 = 0x7f110037;
		public static int stringLowerD1 = 0x7f11006b;
		public static int stringLowerD2 = 0x7f11009f;
		public static int stringLowerD3 = 0x7f1100d3;
		public static int stringLowerD4 = 0x7f110108;
		public static int stringLowerD5 = 0x7f11013c;
		public static int stringLowerD6 = 0x7f110170;
		public static int stringLowerD7 = 0x7f1101a4;
		public static int stringLowerD8 = 0x7f1101d8;
		public static int stringLowerD9 = 0x7f11020c;
		public static int stringLowerDa = 0x7f110240;
		public static int stringLowerE = 0x7f110004;
		public static int stringLowerE0 = 0x7f110038;
		public static int stringLowerE1 = 0x7f11006c;
		public static int stringLowerE2 = 0x7f1100a0;
		public static int stringLowerE3 = 0x7f1100d4;
		public static int stringLowerE4 = 0x7f110109;
		public static int stringLowerE5 = 0x7f11013d;
		public static int stringLowerE6 = 0x7f110171;
		public static int stringLowerE7 = 0x7f1101a5;
		public static int stringLowerE8 = 0x7f1101d9;
		public static int stringLowerE9 = 0x7f11020d;
		/**
		 * stringLowerEa jumps to 0x28e from stringLowerDa at 0x240. The numbers 0x241 through
		 * 0x28d belong to no field here, and the run from e to z then fills 0x28e to 0x2a3 without
		 * a break.
		 */
		public static int stringLowerEa = 0x7f11028e;
		public static int stringLowerF = 0x7f110005;
		public static int stringLowerF0 = 0x7f110039;
		public static int stringLowerF1 = 0x7f11006d;
		public static int stringLowerF2 = 0x7f1100a1;
		public static int stringLowerF3 = 0x7f1100d5;
		public static int stringLowerF4 = 0x7f11010a;
		public static int stringLowerF5 = 0x7f11013e;
		public static int stringLowerF6 = 0x7f110172;
		public static int stringLowerF7 = 0x7f1101a6;
		public static int stringLowerF8 = 0x7f1101da;
		public static int stringLowerF9 = 0x7f11020e;
		public static int stringLowerFa = 0x7f11028f;
		public static int stringLowerG = 0x7f110006;
		public static int stringLowerG0 = 0x7f11003a;
		public static int stringLowerG1 = 0x7f11006e;
		public static int stringLowerG2 = 0x7f1100a2;
		public static int stringLowerG3 = 0x7f1100d6;
		public static int stringLowerG4 = 0x7f11010b;
		public static int stringLowerG5 = 0x7f11013f;
		public static int stringLowerG6 = 0x7f110173;
		public static int stringLowerG7 = 0x7f1101a7;
		public static int stringLowerG8 = 0x7f1101db;
		public static int stringLowerG9 = 0x7f11020f;
		public static int stringLowerGa = 0x7f110290;
		public static int stringLowerH = 0x7f110007;
		public static int stringLowerH0 = 0x7f11003b;
		public static int stringLowerH1 = 0x7f11006f;
		public static int stringLowerH2 = 0x7f1100a3;
		public static int stringLowerH3 = 0x7f1100d7;
		public static int stringLowerH4 = 0x7f11010c;
		public static int stringLowerH5 = 0x7f110140;
		public static int stringLowerH6 = 0x7f110174;
		public static int stringLowerH7 = 0x7f1101a8;
		public static int stringLowerH8 = 0x7f1101dc;
		public static int stringLowerH9 = 0x7f110210;
		public static int stringLowerHa = 0x7f110291;
		public static int stringLowerI = 0x7f110008;
		public static int stringLowerI0 = 0x7f11003c;
		public static int stringLowerI1 = 0x7f110070;
		public static int stringLowerI2 = 0x7f1100a4;
		public static int stringLowerI3 = 0x7f1100d8;
		public static int stringLowerI4 = 0x7f11010d;
		public static int stringLowerI5 = 0x7f110141;
		public static int stringLowerI6 = 0x7f110175;
		public static int stringLowerI7 = 0x7f1101a9;
		public static int stringLowerI8 = 0x7f1101dd;
		public static int stringLowerI9 = 0x7f110211;
		public static int stringLowerIa = 0x7f110292;
		public static int stringLowerJ = 0x7f110009;
		public static int stringLowerJ0 = 0x7f11003d;
		public static int stringLowerJ1 = 0x7f110071;
		public static int stringLowerJ2 = 0x7f1100a5;
		public static int stringLowerJ3 = 0x7f1100d9;
		public static int stringLowerJ4 = 0x7f11010e;
		public static int stringLowerJ5 = 0x7f110142;
		public static int stringLowerJ6 = 0x7f110176;
		public static int stringLowerJ7 = 0x7f1101aa;
		public static int stringLowerJ8 = 0x7f1101de;
		public static int stringLowerJ9 = 0x7f110212;
		public static int stringLowerJa = 0x7f110293;
		public static int stringLowerK = 0x7f11000a;
		public static int stringLowerK0 = 0x7f11003e;
		public static int stringLowerK1 = 0x7f110072;
		public static int stringLowerK2 = 0x7f1100a6;
		public static int stringLowerK3 = 0x7f1100da;
		public static int stringLowerK4 = 0x7f11010f;
		public static int stringLowerK5 = 0x7f110143;
		public static int stringLowerK6 = 0x7f110177;
		public static int stringLowerK7 = 0x7f1101ab;
		public static int stringLowerK8 = 0x7f1101df;
		public static int stringLowerK9 = 0x7f110213;
		public static int stringLowerKa = 0x7f110294;
		public static int stringLowerL = 0x7f11000b;
		public static int stringLowerL0 = 0x7f11003f;
		public static int stringLowerL1 = 0x7f110073;
		public static int stringLowerL2 = 0x7f1100a7;
		public static int stringLowerL3 = 0x7f1100db;
		public static int stringLowerL4 = 0x7f110110;
		public static int stringLowerL5 = 0x7f110144;
		public static int stringLowerL6 = 0x7f110178;
		public static int stringLowerL7 = 0x7f1101ac;
		public static int stringLowerL8 = 0x7f1101e0;
		public static int stringLowerL9 = 0x7f110214;
		public static int stringLowerLa = 0x7f110295;
		public static int stringLowerM = 0x7f11000c;
		public static int stringLowerM0 = 0x7f110040;
		public static int stringLowerM1 = 0x7f110074;
		public static int stringLowerM2 = 0x7f1100a8;
		public static int stringLowerM3 = 0x7f1100dc;
		public static int stringLowerM4 = 0x7f110111;
		public static int stringLowerM5 = 0x7f110145;
		public static int stringLowerM6 = 0x7f110179;
		public static int stringLowerM7 = 0x7f1101ad;
		public static int stringLowerM8 = 0x7f1101e1;
		public static int stringLowerM9 = 0x7f110215;
		public static int stringLowerMa = 0x7f110296;
		public static int stringLowerN = 0x7f11000d;
		public static int stringLowerN0 = 0x7f110041;
		public static int stringLowerN1 = 0x7f110075;
		public static int stringLowerN2 = 0x7f1100a9;
		public static int stringLowerN3 = 0x7f1100dd;
		public static int stringLowerN4 = 0x7f110112;
		public static int stringLowerN5 = 0x7f110146;
		public static int stringLowerN6 = 0x7f11017a;
		public static int stringLowerN7 = 0x7f1101ae;
		public static int stringLowerN8 = 0x7f1101e2;
		public static int stringLowerN9 = 0x7f110216;
		public static int stringLowerNa = 0x7f110297;
		public static int stringLowerO = 0x7f11000e;
		public static int stringLowerO0 = 0x7f110042;
		public static int stringLowerO1 = 0x7f110076;
		public static int stringLowerO2 = 0x7f1100aa;
		public static int stringLowerO3 = 0x7f1100de;
		public static int stringLowerO4 = 0x7f110113;
		public static int stringLowerO5 = 0x7f110147;
		public static int stringLowerO6 = 0x7f11017b;
		public static int stringLowerO7 = 0x7f1101af;
		public static int stringLowerO8 = 0x7f1101e3;
		public static int stringLowerO9 = 0x7f110217;
		public static int stringLowerOa = 0x7f110298;
		public static int stringLowerP = 0x7f11000f;
		public static int stringLowerP0 = 0x7f110043;
		public static int stringLowerP1 = 0x7f110077;
		public static int stringLowerP2 = 0x7f1100ab;
		public static int stringLowerP3 = 0x7f1100df;
		public static int stringLowerP4 = 0x7f110114;
		public static int stringLowerP5 = 0x7f110148;
		public static int stringLowerP6 = 0x7f11017c;
		public static int stringLowerP7 = 0x7f1101b0;
		public static int stringLowerP8 = 0x7f1101e4;
		public static int stringLowerP9 = 0x7f110218;
		public static int stringLowerPa = 0x7f110299;
		public static int stringLowerQ = 0x7f110010;
		public static int stringLowerQ0 = 0x7f110044;
		public static int stringLowerQ1 = 0x7f110078;
		public static int stringLowerQ2 = 0x7f1100ac;
		public static int stringLowerQ3 = 0x7f1100e0;
		public static int stringLowerQ4 = 0x7f110115;
		public static int stringLowerQ5 = 0x7f110149;
		public static int stringLowerQ6 = 0x7f11017d;
		public static int stringLowerQ7 = 0x7f1101b1;
		public static int stringLowerQ8 = 0x7f1101e5;
		public static int stringLowerQ9 = 0x7f110219;
		public static int stringLowerQa = 0x7f11029a;
		public static int stringLowerR = 0x7f110011;
		public static int stringLowerR0 = 0x7f110045;
		public static int stringLowerR1 = 0x7f110079;
		public static int stringLowerR2 = 0x7f1100ad;
		public static int stringLowerR3 = 0x7f1100e1;
		public static int stringLowerR4 = 0x7f110116;
		public static int stringLowerR5 = 0x7f11014a;
		public static int stringLowerR6 = 0x7f11017e;
		public static int stringLowerR7 = 0x7f1101b2;
		public static int stringLowerR8 = 0x7f1101e6;
		public static int stringLowerR9 = 0x7f11021a;
		public static int stringLowerRa = 0x7f11029b;
		public static int stringLowerS = 0x7f110012;
		public static int stringLowerS0 = 0x7f110046;
		public static int stringLowerS1 = 0x7f11007a;
		public static int stringLowerS2 = 0x7f1100ae;
		public static int stringLowerS3 = 0x7f1100e2;
		public static int stringLowerS4 = 0x7f110117;
		public static int stringLowerS5 = 0x7f11014b;
		public static int stringLowerS6 = 0x7f11017f;
		public static int stringLowerS7 = 0x7f1101b3;
		public static int stringLowerS8 = 0x7f1101e7;
		public static int stringLowerS9 = 0x7f11021b;
		public static int stringLowerSa = 0x7f11029c;
		public static int stringLowerT = 0x7f110013;
		public static int stringLowerT0 = 0x7f110047;
		public static int stringLowerT1 = 0x7f11007b;
		public static int stringLowerT2 = 0x7f1100af;
		public static int stringLowerT3 = 0x7f1100e3;
		public static int stringLowerT4 = 0x7f110118;
		public static int stringLowerT5 = 0x7f11014c;
		public static int stringLowerT6 = 0x7f110180;
		public static int stringLowerT7 = 0x7f1101b4;
		public static int stringLowerT8 = 0x7f1101e8;
		public static int stringLowerT9 = 0x7f11021c;
		public static int stringLowerTa = 0x7f11029d;
		public static int stringLowerU = 0x7f110014;
		public static int stringLowerU0 = 0x7f110048;
		public static int stringLowerU1 = 0x7f11007c;
		public static int stringLowerU2 = 0x7f1100b0;
		public static int stringLowerU3 = 0x7f1100e4;
		public static int stringLowerU4 = 0x7f110119;
		public static int stringLowerU5 = 0x7f11014d;
		public static int stringLowerU6 = 0x7f110181;
		public static int stringLowerU7 = 0x7f1101b5;
		public static int stringLowerU8 = 0x7f1101e9;
		public static int stringLowerU9 = 0x7f11021d;
		public static int stringLowerUa = 0x7f11029e;
		public static int stringLowerV = 0x7f110015;
		public static int stringLowerV0 = 0x7f110049;
		public static int stringLowerV1 = 0x7f11007d;
		public static int stringLowerV2 = 0x7f1100b1;
		public static int stringLowerV3 = 0x7f1100e5;
		public static int stringLowerV4 = 0x7f11011a;
		public static int stringLowerV5 = 0x7f11014e;
		public static int stringLowerV6 = 0x7f110182;
		public static int stringLowerV7 = 0x7f1101b6;
		public static int stringLowerV8 = 0x7f1101ea;
		public static int stringLowerV9 = 0x7f11021e;
		public static int stringLowerVa = 0x7f11029f;
		public static int stringLowerW = 0x7f110016;
		public static int stringLowerW0 = 0x7f11004a;
		public static int stringLowerW1 = 0x7f11007e;
		public static int stringLowerW2 = 0x7f1100b2;
		public static int stringLowerW3 = 0x7f1100e6;
		public static int stringLowerW4 = 0x7f11011b;
		public static int stringLowerW5 = 0x7f11014f;
		public static int stringLowerW6 = 0x7f110183;
		public static int stringLowerW7 = 0x7f1101b7;
		public static int stringLowerW8 = 0x7f1101eb;
		public static int stringLowerW9 = 0x7f11021f;
		public static int stringLowerWa = 0x7f1102a0;
		public static int stringLowerX = 0x7f110017;
		public static int stringLowerX0 = 0x7f11004b;
		public static int stringLowerX1 = 0x7f11007f;
		public static int stringLowerX2 = 0x7f1100b3;
		/**
		 * stringLowerX3 at 0xe7 is directly followed in the class by stringLowerY3 at 0xe9. That
		 * leaves 0xe8 as the only hole inside the numbered string blocks, and it shifts every
		 * later block by one.
		 */
		public static int stringLowerX3 = 0x7f1100e7;
		public static int stringLowerX4 = 0x7f11011c;
		public static int stringLowerX5 = 0x7f110150;
		public static int stringLowerX6 = 0x7f110184;
		public static int stringLowerX7 = 0x7f1101b8;
		public static int stringLowerX8 = 0x7f1101ec;
		public static int stringLowerX9 = 0x7f110220;
		public static int stringLowerXa = 0x7f1102a1;
		public static int stringLowerY = 0x7f110018;
		public static int stringLowerY0 = 0x7f11004c;
		public static int stringLowerY1 = 0x7f110080;
		public static int stringLowerY2 = 0x7f1100b4;
		/**
		 * Because of the skip, the lowercase 3 block spans 0xd0 to 0xea, 27 numbers for 26 fields.
		 * The uppercase 3 block then starts at 0xeb, not 0xea.
		 */
		public static int stringLowerY3 = 0x7f1100e9;
		public static int stringLowerY4 = 0x7f11011d;
		public static int stringLowerY5 = 0x7f110151;
		public static int stringLowerY6 = 0x7f110185;
		public static int stringLowerY7 = 0x7f1101b9;
		public static int stringLowerY8 = 0x7f1101ed;
		public static int stringLowerY9 = 0x7f110221;
		public static int stringLowerYa = 0x7f1102a2;
		public static int stringLowerZ = 0x7f110019;
		public static int stringLowerZ0 = 0x7f11004d;
		public static int stringLowerZ1 = 0x7f110081;
		public static int stringLowerZ2 = 0x7f1100b5;
		public static int stringLowerZ3 = 0x7f1100ea;
		public static int stringLowerZ4 = 0x7f11011e;
		public static int stringLowerZ5 = 0x7f110152;
		public static int stringLowerZ6 = 0x7f110186;
		public static int stringLowerZ7 = 0x7f1101ba;
		public static int stringLowerZ8 = 0x7f1101ee;
		public static int stringLowerZ9 = 0x7f110222;
		/**
		 * stringLowerZa at 0x2a3 is the top of the lowercase a run and one below stringAa at
		 * 0x2a4. As elsewhere in the file, each field is an independent literal: reordering
		 * declarations changes no value, while renaming or removing a field breaks every reference
		 * to it.
		 */
		public static int stringLowerZa = 0x7f1102a3;
	}
}
