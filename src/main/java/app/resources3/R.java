package app.resources3;

public final class R {
    public static final class attr {
        public static int attr_a = 0x7f030031;
        public static int attr_b = 0x7f030154;
        public static int attr_c = 0x7f030212;
        public static int attr_d = 0x7f030214;
        public static int attr_e = 0x7f030215;
        public static int attr_f = 0x7f030217;
        public static int attr_g = 0x7f030218;
        public static int attr_h = 0x7f030219;
        public static int attr_i = 0x7f03021a;
        public static int attr_j = 0x7f03021c;
        public static int attr_k = 0x7f03021d;
        public static int attr_l = 0x7f03021e;
        public static int attr_m = 0x7f03027f;
        public static int attr_n = 0x7f03028c;
        public static int attr_o = 0x7f03028d;
        public static int attr_p = 0x7f03028e;
        public static int attr_q = 0x7f0302bf;
        public static int attr_r = 0x7f0302c9;
        public static int attr_s = 0x7f0302ca;
        public static int attr_t = 0x7f030449;
        public static int attr_u = 0x7f030516;
    }

    public static final class color {
        public static int color_a = 0x7f050301;
        public static int color_b = 0x7f050302;
        public static int color_c = 0x7f05030e;
        public static int color_d = 0x7f050312;
    }

    public static final class dimen {
        public static int dimen_a = 0x7f06005c;
        public static int dimen_b = 0x7f06005d;
        public static int dimen_c = 0x7f06005e;
        public static int dimen_d = 0x7f06005f;
        public static int dimen_e = 0x7f060060;
        public static int dimen_f = 0x7f060061;
        public static int dimen_g = 0x7f060062;
        public static int dimen_h = 0x7f060312;
        public static int dimen_i = 0x7f060313;
        public static int dimen_j = 0x7f060314;
        public static int dimen_k = 0x7f060315;
        public static int dimen_l = 0x7f060316;
        public static int dimen_m = 0x7f060317;
        public static int dimen_n = 0x7f060318;
        public static int dimen_o = 0x7f060319;
        public static int dimen_p = 0x7f06031a;
        public static int dimen_q = 0x7f06031b;
        public static int dimen_r = 0x7f06031c;
        public static int dimen_s = 0x7f06031d;
        public static int dimen_t = 0x7f06031e;
        public static int dimen_u = 0x7f06031f;
        public static int dimen_v = 0x7f060320;
    }

    public static final class drawable {
        public static int drawable_a = 0x7f070191;
        public static int drawable_b = 0x7f070192;
        public static int drawable_c = 0x7f070193;
        public static int drawable_d = 0x7f070194;
        public static int drawable_e = 0x7f070195;
        public static int drawable_f = 0x7f070196;
        public static int drawable_g = 0x7f070197;
        public static int drawable_h = 0x7f070198;
        public static int drawable_i = 0x7f07019a;
        public static int drawable_j = 0x7f07019b;
        public static int drawable_k = 0x7f07019c;
        public static int drawable_l = 0x7f07019d;
    }

    public static final class id {
        public static int id_A = 0x7f0901d2;
        public static int id_B = 0x7f0901eb;
        public static int id_C = 0x7f0901ec;
        public static int id_D = 0x7f0901ed;
        public static int id_E = 0x7f0901f0;
        public static int id_F = 0x7f0901f1;
        public static int id_G = 0x7f090200;
        public static int id_H = 0x7f090201;
        public static int id_I = 0x7f090205;
        public static int id_a = 0x7f09003c;
        public static int id_b = 0x7f09003e;
        public static int id_c = 0x7f09003f;
        public static int id_d = 0x7f090045;
        public static int id_e = 0x7f090046;
        public static int id_f = 0x7f09005b;
        public static int id_g = 0x7f090067;
        public static int id_h = 0x7f090068;
        public static int id_i = 0x7f090083;
        public static int id_j = 0x7f0900ca;
        public static int id_k = 0x7f0900e0;
        public static int id_l = 0x7f0900f6;
        public static int id_m = 0x7f0900f7;
        public static int id_n = 0x7f090100;
        public static int id_o = 0x7f090105;
        public static int id_p = 0x7f09010c;
        public static int id_q = 0x7f090110;
        public static int id_r = 0x7f090111;
        public static int id_s = 0x7f090163;
        public static int id_t = 0x7f090164;
        public static int id_u = 0x7f090166;
        public static int id_v = 0x7f090167;
        public static int id_w = 0x7f090168;
        public static int id_x = 0x7f090196;
        public static int id_y = 0x7f090198;
        public static int id_z = 0x7f090199;
    }

    public static final class layout {
        public static int layout_a = 0x7f0a0047;
    }

    public static final class menu {
        public static int menu_a = 0x7f0c0065;
        public static int menu_b = 0x7f0c0066;
        public static int menu_c = 0x7f0c006d;
        public static int menu_d = 0x7f0c006e;
        public static int menu_e = 0x7f0c0072;
        public static int menu_f = 0x7f0c0073;
    }

    public static final class raw {
        public static int raw_a = 0x7f1103aa;
    }

    public static final class string {
        public static int string_a = 0x7f1201d2;
        public static int string_b = 0x7f1201d3;
        public static int string_c = 0x7f1201d5;
        public static int string_d = 0x7f1201d8;
        public static int string_e = 0x7f1201da;
        public static int string_f = 0x7f12034d;
        public static int string_g = 0x7f12034e;
        public static int string_h = 0x7f120483;
    }

    public static final class styleable {
        public static int styleable_B = 0;
        public static int styleable_C = 1;
        public static int styleable_D = 2;
        public static int styleable_E = 3;
        public static int styleable_F = 4;
        public static int styleable_G = 5;
        public static int styleable_H = 6;
        public static int styleable_I = 7;
        public static int styleable_J = 8;
        public static int styleable_K = 9;
        public static int styleable_M = 0;
        public static int styleable_N = 1;
        public static int styleable_O = 2;
        public static int styleable_P = 3;
        public static int styleable_Q = 4;
        public static int styleable_R = 5;
        public static int styleable_S = 6;
        public static int styleable_T = 7;
        public static int styleable_U = 8;
        public static int styleable_V = 9;
        public static int styleable_W = 10;
        public static int styleable_X = 11;
        public static int styleable_Z = 0;
        public static int styleable_a0 = 1;
        public static int styleable_b = 0;
        public static int styleable_c = 1;
        public static int styleable_d = 2;
        public static int styleable_e = 3;
        public static int styleable_f = 4;
        public static int styleable_h = 0;
        public static int styleable_i = 1;
        public static int styleable_k = 0;
        public static int styleable_l = 1;
        public static int styleable_m = 2;
        public static int styleable_n = 3;
        public static int styleable_o = 4;
        public static int styleable_p = 5;
        public static int styleable_q = 6;
        public static int styleable_s = 0;
        public static int styleable_t = 1;
        public static int styleable_u = 2;
        public static int styleable_v = 3;
        public static int styleable_w = 4;
        public static int styleable_x = 5;
        public static int styleable_y = 6;
        public static int styleable_z = 7;

        public static int[] styleable_a = new int[]{0x010101a5, 0x0101031f, 0x01010647, 0x7f030031, 0x7f030280};
        public static int[] styleable_g = new int[]{0x7f03027f, 0x7f030449};
        public static int[] styleable_j = new int[]{0x010100b3, 0x7f03028c, 0x7f03028d, 0x7f03028e, 0x7f0302bf, 0x7f0302c9, 0x7f0302ca};
        public static int[] styleable_r = new int[]{0x7f030214, 0x7f030215, 0x7f030216, 0x7f030217, 0x7f030218, 0x7f030219, 0x7f03021a, 0x7f03021b};
        public static int[] styleable_A = new int[]{0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f030212, 0x7f03021c, 0x7f03021d, 0x7f03021e, 0x7f030516};
        public static int[] styleable_L = new int[]{0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
        public static int[] styleable_Y = new int[]{0x010101a5, 0x01010514};
    }
}
