/*
 * Holds two kinds of fixed data: int constants whose values run from 0 to 71, and int arrays whose
 * elements fall into two magnitude bands, one near 16.84 million and one just above 2.13 billion.
 * The class declares no methods, and every member is public, static and final, so other code reads
 * them through the class name. The int fields are constant variables, so the compiler copies their
 * values into each class that reads them, and a changed value reaches a reader only when that
 * reader is recompiled. The arrays are built when the class is initialized, and each one is a
 * separate object even when two hold the same elements.
 */
package app.resources;

/**
 * Marked abstract, so new ResourceIds() does not compile. No constructor is declared, so the
 * compiler supplies one and a subclass could still extend it, but nothing here needs an instance.
 * Reading one of the int constants does not trigger class initialization, because its value is
 * already inlined; reading any array field does, and that builds every array below at once.
 */
public abstract class ResourceIds {
    /**
     * Each index constant can serve as a case label in a switch, because it is a compile-time
     * constant. Code compiled against it holds the literal 17 rather than a reference, so editing
     * the value here leaves already compiled readers on the old number.
     */
    public static final int index_A0 = 17;

    /**
     * A2 through D2 count up by one from 9 to 12. E2 then jumps to 15 and F2 to 16, so no constant
     * ending in 2 holds 13 or 14.
     */
    public static final int index_A2 = 9;

    /**
     * Values are not unique across names. The value 2 is also held by index_D1, index_F4, index_I,
     * index_G6 and others, so a number read back cannot be mapped to a single constant. A3 opens
     * the uppercase run ending in 3, which climbs by one per letter up to O3 at 16.
     */
    public static final int index_A3 = 2;

    /**
     * A4 and B4 hold 11 and 12 and stand apart from the D4-to-M4 run. Because of this, B4 shares
     * 12 with index_A7 and index_D2.
     */
    public static final int index_A4 = 11;

    /**
     * A6 holds 6 outside the E6-to-N6 run, which counts 0 to 9. As a result A6 and K6 both equal
     * 6.
     */
    public static final int index_A6 = 6;

    /**
     * A7 starts a run of uppercase names ending in 7 that rises by exactly one per letter. B7 is
     * 13 and C7 is 14, up to Z7 at 37, since 12 plus 25 steps gives 37.
     */
    public static final int index_A7 = 12;

    /**
     * The names ending in 8 climb from lowercase a8 at 38 to z8 at 65, and A8 to F8 carry on from
     * 66 to 71. F8 therefore holds the largest value of any int constant in the class. H8, I8 and
     * J8 start again at 0.
     */
    public static final int index_A8 = 66;

    public static final int index_B0 = 18;

    /**
     * B1 through H1 count from 0 to 6. J1, N1 and Q1 each start the count again at 0, so 0, 1 and
     * 2 each occur several times among the uppercase names ending in 1.
     */
    public static final int index_B1 = 0;

    public static final int index_B2 = 10;

    public static final int index_B3 = 3;

    public static final int index_B4 = 12;

    public static final int index_B7 = 13;

    public static final int index_B8 = 67;

    public static final int index_C0 = 19;

    public static final int index_C1 = 1;

    public static final int index_C2 = 11;

    public static final int index_C3 = 4;

    public static final int index_C7 = 14;

    public static final int index_C8 = 68;

    public static final int index_D0 = 20;

    /**
     * D1 repeats the 2 that index_A3 already holds. When changing either one, search by name, not
     * by value.
     */
    public static final int index_D1 = 2;

    public static final int index_D2 = 12;

    public static final int index_D3 = 5;

    /**
     * D4 begins the main uppercase run ending in 4. It runs D4 0, E4 1, F4 2, G4 3 and H4 4, then
     * I4 6, so no name in that run holds 5. J4 through M4 then continue from 7 to 10.
     */
    public static final int index_D4 = 0;

    public static final int index_D7 = 15;

    public static final int index_D8 = 69;

    public static final int index_E0 = 21;

    public static final int index_E1 = 3;

    /**
     * This is the jump from D2's 12 to 15.
     */
    public static final int index_E2 = 15;

    public static final int index_E3 = 6;

    public static final int index_E4 = 1;

    /**
     * E5, K5 and M5 all hold 0. The count then resumes at N5 with 1 and climbs by one per letter
     * to X5 at 11.
     */
    public static final int index_E5 = 0;

    /**
     * E6 through N6 count from 0 to 9, one per letter. Lowercase names ending in 6 repeat the same
     * values from k6 to t6.
     */
    public static final int index_E6 = 0;

    public static final int index_E7 = 16;

    public static final int index_E8 = 70;

    /**
     * F0 steps by two from E0's 21, so no constant in the uppercase run ending in 0 holds 22.
     */
    public static final int index_F0 = 23;

    public static final int index_F1 = 4;

    public static final int index_F2 = 16;

    public static final int index_F3 = 7;

    public static final int index_F4 = 2;

    public static final int index_F6 = 1;

    public static final int index_F7 = 17;

    public static final int index_F8 = 71;

    public static final int index_G1 = 5;

    public static final int index_G3 = 8;

    public static final int index_G4 = 3;

    public static final int index_G6 = 2;

    public static final int index_G7 = 18;

    /**
     * Names with a bare letter after the underscore form two uppercase runs. H to O count from 1
     * to 8, and Q to Z count from 0 to 9. Lowercase l to t and w to y repeat the same pattern from
     * 0.
     */
    public static final int index_H = 1;

    public static final int index_H1 = 6;

    /**
     * H2 and J2 both hold 0. K2 holds 1, O2 starts again at 0, and Q2 through Z2 continue from 2
     * to 5.
     */
    public static final int index_H2 = 0;

    public static final int index_H3 = 9;

    public static final int index_H4 = 4;

    public static final int index_H6 = 3;

    public static final int index_H7 = 19;

    /**
     * H8 starts again at 0 after F8's 71. So the names ending in 8 do not form a single increasing
     * sequence.
     */
    public static final int index_H8 = 0;

    public static final int index_I = 2;

    public static final int index_I3 = 10;

    public static final int index_I4 = 6;

    public static final int index_I6 = 4;

    public static final int index_I7 = 20;

    public static final int index_I8 = 1;

    public static final int index_J = 3;

    /**
     * J0 holds 3, the same value as index_O0 and index_m0. It sits apart from the runs that start
     * at A0 and M0.
     */
    public static final int index_J0 = 3;

    public static final int index_J1 = 0;

    public static final int index_J2 = 0;

    public static final int index_J3 = 11;

    public static final int index_J4 = 7;

    public static final int index_J6 = 5;

    public static final int index_J7 = 21;

    public static final int index_J8 = 2;

    public static final int index_K = 4;

    public static final int index_K1 = 1;

    public static final int index_K2 = 1;

    public static final int index_K3 = 12;

    public static final int index_K4 = 8;

    public static final int index_K5 = 0;

    public static final int index_K6 = 6;

    public static final int index_K7 = 22;

    public static final int index_L = 5;

    public static final int index_L1 = 2;

    public static final int index_L3 = 13;

    public static final int index_L4 = 9;

    public static final int index_L6 = 7;

    public static final int index_L7 = 23;

    public static final int index_M = 6;

    /**
     * M0 starts the uppercase run ending in 0 at 0 and N0 holds 1. O0 then jumps to 3, and P0
     * through Z0 climb on to 14.
     */
    public static final int index_M0 = 0;

    public static final int index_M3 = 14;

    public static final int index_M4 = 10;

    public static final int index_M5 = 0;

    public static final int index_M6 = 8;

    public static final int index_M7 = 24;

    public static final int index_N = 7;

    public static final int index_N0 = 1;

    public static final int index_N1 = 0;

    public static final int index_N3 = 15;

    public static final int index_N5 = 1;

    public static final int index_N6 = 9;

    public static final int index_N7 = 25;

    public static final int index_O = 8;

    public static final int index_O0 = 3;

    public static final int index_O1 = 1;

    public static final int index_O2 = 0;

    public static final int index_O3 = 16;

    public static final int index_O5 = 2;

    public static final int index_O7 = 26;

    public static final int index_P0 = 4;

    public static final int index_P2 = 1;

    /**
     * P3 jumps from O3's 16 to 19, so no uppercase name ending in 3 holds 17 or 18. Q3 and R3
     * continue from 20 to 21.
     */
    public static final int index_P3 = 19;

    public static final int index_P5 = 3;

    public static final int index_P7 = 27;

    public static final int index_Q = 0;

    public static final int index_Q0 = 5;

    public static final int index_Q1 = 0;

    public static final int index_Q2 = 2;

    public static final int index_Q3 = 20;

    public static final int index_Q4 = 0;

    public static final int index_Q5 = 4;

    public static final int index_Q7 = 28;

    public static final int index_R = 1;

    public static final int index_R0 = 6;

    public static final int index_R1 = 1;

    public static final int index_R3 = 21;

    public static final int index_R4 = 1;

    public static final int index_R5 = 5;

    public static final int index_R7 = 29;

    public static final int index_S = 2;

    public static final int index_S0 = 7;

    public static final int index_S1 = 2;

    public static final int index_S5 = 6;

    public static final int index_S7 = 30;

    public static final int index_T = 3;

    public static final int index_T0 = 8;

    /**
     * T3 starts the count again at 0 for the uppercase names ending in 3 after R3. U3 through W3
     * climb to 3, and Y3 and Z3 start again at 1 and 2.
     */
    public static final int index_T3 = 0;

    public static final int index_T4 = 0;

    public static final int index_T5 = 7;

    public static final int index_T7 = 31;

    public static final int index_U = 4;

    public static final int index_U0 = 9;

    public static final int index_U3 = 1;

    public static final int index_U4 = 1;

    public static final int index_U5 = 8;

    public static final int index_U7 = 32;

    public static final int index_V = 5;

    public static final int index_V0 = 10;

    public static final int index_V3 = 2;

    public static final int index_V5 = 9;

    public static final int index_V7 = 33;

    public static final int index_W = 6;

    public static final int index_W0 = 11;

    public static final int index_W3 = 3;

    public static final int index_W5 = 10;

    public static final int index_W7 = 34;

    public static final int index_X = 7;

    public static final int index_X0 = 12;

    public static final int index_X2 = 3;

    public static final int index_X4 = 0;

    public static final int index_X5 = 11;

    public static final int index_X7 = 35;

    public static final int index_Y = 8;

    public static final int index_Y0 = 13;

    public static final int index_Y2 = 4;

    public static final int index_Y3 = 1;

    public static final int index_Y4 = 1;

    public static final int index_Y6 = 0;

    public static final int index_Y7 = 36;

    public static final int index_Z = 9;

    public static final int index_Z0 = 14;

    public static final int index_Z2 = 5;

    public static final int index_Z3 = 2;

    public static final int index_Z4 = 2;

    public static final int index_Z5 = 0;

    public static final int index_Z6 = 1;

    public static final int index_Z7 = 37;

    /**
     * The lowercase run from a0 to g0 holds 10 through 16. Those are the same values, letter for
     * letter, as t0 through z0 further down, so a0 equals t0 and g0 equals z0.
     */
    public static final int index_a0 = 10;

    /**
     * The lowercase names ending in 1 climb by one from a1 at 15 to w1 at 37. x1 then jumps to 39,
     * so none of them holds 38.
     */
    public static final int index_a1 = 15;

    public static final int index_a4 = 3;

    public static final int index_a6 = 3;

    /**
     * a7 through i7 count from 2 to 10. j7 is 12 and k7 is 14, each one step of two. m7 and o7
     * both go back to 0, and p7 through z7 count from 1 to 11.
     */
    public static final int index_a7 = 2;

    /**
     * The lowercase run ending in 8 rises by one from 38 here to v8 at 59. It then jumps to 62 at
     * w8, so 60 and 61 belong to no constant in the class.
     */
    public static final int index_a8 = 38;

    public static final int index_b0 = 11;

    public static final int index_b1 = 16;

    public static final int index_b4 = 4;

    public static final int index_b5 = 0;

    public static final int index_b6 = 4;

    public static final int index_b7 = 3;

    public static final int index_b8 = 39;

    public static final int index_c0 = 12;

    public static final int index_c1 = 17;

    /**
     * c4 jumps from b4's 4 to 6, so no lowercase name from a4 to f4 holds 5. The later run from h4
     * to z4 does include 5, at m4.
     */
    public static final int index_c4 = 6;

    public static final int index_c5 = 1;

    public static final int index_c6 = 7;

    public static final int index_c7 = 4;

    public static final int index_c8 = 40;

    public static final int index_d0 = 13;

    public static final int index_d1 = 18;

    public static final int index_d4 = 7;

    public static final int index_d5 = 2;

    public static final int index_d6 = 8;

    public static final int index_d7 = 5;

    public static final int index_d8 = 41;

    public static final int index_e0 = 14;

    public static final int index_e1 = 19;

    public static final int index_e4 = 8;

    public static final int index_e6 = 9;

    public static final int index_e7 = 6;

    public static final int index_e8 = 42;

    public static final int index_f0 = 15;

    public static final int index_f1 = 20;

    public static final int index_f4 = 9;

    /**
     * The lowercase names ending in 6 stop climbing by one after e6 at 9. f6 is 14, g6 15, h6 22
     * and i6 25, and then k6 starts again at 0.
     */
    public static final int index_f6 = 14;

    public static final int index_f7 = 7;

    public static final int index_f8 = 43;

    public static final int index_g0 = 16;

    public static final int index_g1 = 21;

    public static final int index_g5 = 0;

    public static final int index_g6 = 15;

    public static final int index_g7 = 8;

    public static final int index_g8 = 44;

    public static final int index_h1 = 22;

    public static final int index_h2 = 0;

    public static final int index_h4 = 0;

    public static final int index_h5 = 1;

    public static final int index_h6 = 22;

    public static final int index_h7 = 9;

    public static final int index_h8 = 45;

    public static final int index_i1 = 23;

    /**
     * i2 follows h2's 0 with 2, so none of the names from h2 to m2 holds 1. The o2 and r2 runs
     * start again at 0 and do include 1.
     */
    public static final int index_i2 = 2;

    public static final int index_i4 = 1;

    public static final int index_i5 = 2;

    public static final int index_i6 = 25;

    public static final int index_i7 = 10;

    public static final int index_i8 = 46;

    public static final int index_j0 = 0;

    public static final int index_j1 = 24;

    public static final int index_j2 = 3;

    public static final int index_j4 = 2;

    public static final int index_j5 = 3;

    public static final int index_j7 = 12;

    public static final int index_j8 = 47;

    public static final int index_k0 = 1;

    public static final int index_k1 = 25;

    public static final int index_k2 = 4;

    public static final int index_k4 = 3;

    public static final int index_k5 = 4;

    public static final int index_k6 = 0;

    public static final int index_k7 = 14;

    public static final int index_k8 = 48;

    public static final int index_l = 0;

    public static final int index_l0 = 2;

    public static final int index_l1 = 26;

    public static final int index_l2 = 5;

    public static final int index_l3 = 0;

    public static final int index_l4 = 4;

    public static final int index_l6 = 1;

    public static final int index_l8 = 49;

    public static final int index_m = 1;

    public static final int index_m0 = 3;

    public static final int index_m1 = 27;

    public static final int index_m2 = 6;

    public static final int index_m3 = 1;

    public static final int index_m4 = 5;

    public static final int index_m6 = 2;

    /**
     * m7 starts again at 0 after k7's 14. o7 also holds 0, so m7 and o7 are equal.
     */
    public static final int index_m7 = 0;

    public static final int index_m8 = 50;

    public static final int index_n = 2;

    public static final int index_n0 = 4;

    public static final int index_n1 = 28;

    public static final int index_n3 = 2;

    public static final int index_n4 = 6;

    public static final int index_n6 = 3;

    public static final int index_n8 = 51;

    public static final int index_o = 3;

    public static final int index_o0 = 5;

    public static final int index_o1 = 29;

    public static final int index_o2 = 0;

    public static final int index_o3 = 3;

    public static final int index_o4 = 7;

    public static final int index_o6 = 4;

    public static final int index_o7 = 0;

    public static final int index_o8 = 52;

    public static final int index_p = 4;

    public static final int index_p0 = 6;

    public static final int index_p1 = 30;

    public static final int index_p2 = 1;

    public static final int index_p4 = 8;

    public static final int index_p6 = 5;

    public static final int index_p7 = 1;

    public static final int index_p8 = 53;

    public static final int index_q = 5;

    public static final int index_q0 = 7;

    public static final int index_q1 = 31;

    public static final int index_q4 = 9;

    public static final int index_q6 = 6;

    public static final int index_q7 = 2;

    public static final int index_q8 = 54;

    public static final int index_r = 6;

    public static final int index_r0 = 8;

    public static final int index_r1 = 32;

    public static final int index_r2 = 0;

    public static final int index_r3 = 0;

    public static final int index_r6 = 7;

    public static final int index_r7 = 3;

    public static final int index_r8 = 55;

    public static final int index_s = 7;

    public static final int index_s0 = 9;

    public static final int index_s1 = 33;

    public static final int index_s2 = 1;

    public static final int index_s3 = 1;

    public static final int index_s4 = 0;

    public static final int index_s6 = 8;

    public static final int index_s7 = 4;

    public static final int index_s8 = 56;

    public static final int index_t = 8;

    public static final int index_t0 = 10;

    public static final int index_t1 = 34;

    public static final int index_t2 = 2;

    public static final int index_t3 = 2;

    public static final int index_t4 = 1;

    public static final int index_t6 = 9;

    public static final int index_t7 = 5;

    public static final int index_t8 = 57;

    public static final int index_u0 = 11;

    public static final int index_u1 = 35;

    public static final int index_u2 = 3;

    public static final int index_u3 = 3;

    public static final int index_u4 = 2;

    public static final int index_u7 = 6;

    public static final int index_u8 = 58;

    public static final int index_v0 = 12;

    public static final int index_v1 = 36;

    public static final int index_v2 = 4;

    public static final int index_v3 = 4;

    public static final int index_v4 = 3;

    public static final int index_v7 = 7;

    public static final int index_v8 = 59;

    public static final int index_w = 0;

    public static final int index_w0 = 13;

    public static final int index_w1 = 37;

    public static final int index_w2 = 5;

    public static final int index_w3 = 5;

    public static final int index_w4 = 4;

    public static final int index_w6 = 2;

    public static final int index_w7 = 8;

    /**
     * w8 is where the run ending in 8 steps from 59 straight to 62.
     */
    public static final int index_w8 = 62;

    public static final int index_x = 1;

    public static final int index_x0 = 14;

    /**
     * x1 is where the lowercase run ending in 1 steps from 37 to 39.
     */
    public static final int index_x1 = 39;

    public static final int index_x2 = 6;

    public static final int index_x4 = 5;

    public static final int index_x6 = 3;

    public static final int index_x7 = 9;

    public static final int index_x8 = 63;

    public static final int index_y = 2;

    public static final int index_y0 = 15;

    public static final int index_y1 = 40;

    public static final int index_y2 = 7;

    public static final int index_y3 = 0;

    public static final int index_y4 = 6;

    public static final int index_y6 = 4;

    public static final int index_y7 = 10;

    public static final int index_y8 = 64;

    public static final int index_z0 = 16;

    public static final int index_z1 = 41;

    public static final int index_z2 = 8;

    public static final int index_z3 = 1;

    public static final int index_z4 = 7;

    public static final int index_z6 = 5;

    public static final int index_z7 = 11;

    public static final int index_z8 = 65;

    /**
     * Final fixes only the reference. Elements can still be assigned through it, and every reader
     * shares this one array object, so a write is seen by all of them. This array holds 29
     * elements, all in the upper band and in ascending order.
     */
    public static final int[] styleable_a = new int[] { 2130968657, 2130968664, 2130968665, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130968949, 2130968980, 2130968981, 2130969014, 2130969142, 2130969150, 2130969156, 2130969157, 2130969161, 2130969181, 2130969205, 2130969330, 2130969481, 2130969541, 2130969560, 2130969561, 2130969722, 2130969726, 2130969867, 2130969881 };

    /**
     * Single-element array. Its value 16842931 also opens styleable_c2, styleable_h3 and
     * styleable_x5, but each of those arrays holds its own copy of the literal.
     */
    public static final int[] styleable_b = new int[] { 16842931 };

    /**
     * Single-element array. Its value 16843071 also appears inside styleable_I0, styleable_L8,
     * styleable_n7, styleable_X1, styleable_Y1 and styleable_a2.
     */
    public static final int[] styleable_c = new int[] { 16843071 };

    /**
     * A zero-length array, not null. Its length is 0, a loop over it runs no iterations, and
     * reading any index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleable_d = new int[0];

    /**
     * Six elements, so valid positions run from 0 to 5. Five of them, 2130968657, 2130968664,
     * 2130969142, 2130969726 and 2130969881, also occur in styleable_a. 2130968819 does not.
     */
    public static final int[] styleable_e = new int[] { 2130968657, 2130968664, 2130968819, 2130969142, 2130969726, 2130969881 };

    public static final int[] styleable_f = new int[] { 2130969047, 2130969187 };

    /**
     * Eight ascending elements, with one lower-band value, 16842994, first and seven upper-band
     * values after it.
     */
    public static final int[] styleable_g = new int[] { 16842994, 2130968730, 2130968733, 2130969319, 2130969320, 2130969476, 2130969660, 2130969668 };

    /**
     * Holds exactly the same six elements, in the same order, as styleable_Q6. They are two
     * distinct objects, so == between them is false while Arrays.equals returns true.
     */
    public static final int[] styleable_h = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    /**
     * 16843161 appears here, in styleable_j and as the only element of styleable_R6. Changing it
     * in one array leaves the others as they are.
     */
    public static final int[] styleable_i = new int[] { 16842960, 16843161 };

    public static final int[] styleable_j = new int[] { 16843161, 16843849, 16843850, 16843851 };

    public static final int[] styleable_k = new int[] { 16842964, 16843919, 16844096, 2130969014, 2130969048, 2130969308, 2130969309, 2130969310, 2130969712 };

    public static final int[] styleable_u = new int[] { 2130969703, 2130969704, 2130969708, 2130969709 };

    public static final int[] styleable_v = new int[] { 2130969304, 2130969305, 2130969306 };

    /**
     * Another zero-length array. It is a separate object from styleable_d, so an identity test
     * between the two is false even though both are empty.
     */
    public static final int[] styleable_z = new int[0];

    public static final int[] styleable_A = new int[] { 16843033, 2130969691, 2130969864, 2130969865 };

    public static final int[] styleable_B = new int[] { 16843074, 2130969858, 2130969859, 2130969860 };

    public static final int[] styleable_C = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

    /**
     * Twenty-two ascending elements, with one lower-band value first. Its last four values,
     * 2130969118, 2130969127, 2130969777 and 2130969832, are also the last four of styleable_X6.
     */
    public static final int[] styleable_D = new int[] { 16842804, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130968993, 2130968994, 2130968995, 2130968996, 2130968998, 2130968999, 2130969000, 2130969001, 2130969018, 2130969082, 2130969118, 2130969127, 2130969232, 2130969312, 2130969777, 2130969832 };

    /**
     * The largest array in the class. Two lower-band values, 16842839 and 16842926, come first,
     * followed by upper-band values in ascending order.
     */
    public static final int[] styleable_E = new int[] { 16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968624, 2130968625, 2130968626, 2130968627, 2130968649, 2130968703, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968735, 2130968736, 2130968765, 2130968776, 2130968832, 2130968833, 2130968834, 2130968836, 2130968837, 2130968838, 2130968839, 2130968864, 2130968866, 2130968888, 2130968920, 2130968971, 2130968976, 2130968977, 2130968983, 2130968988, 2130969005, 2130969006, 2130969010, 2130969011, 2130969013, 2130969156, 2130969175, 2130969315, 2130969316, 2130969317, 2130969318, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969511, 2130969512, 2130969513, 2130969540, 2130969542, 2130969595, 2130969597, 2130969598, 2130969599, 2130969626, 2130969631, 2130969633, 2130969634, 2130969679, 2130969680, 2130969738, 2130969800, 2130969802, 2130969803, 2130969804, 2130969806, 2130969807, 2130969808, 2130969809, 2130969820, 2130969821, 2130969884, 2130969885, 2130969887, 2130969888, 2130969927, 2130969942, 2130969943, 2130969944, 2130969945, 2130969946, 2130969947, 2130969948, 2130969949, 2130969950, 2130969951 };

    /**
     * Twenty-two elements. After 2130968658, the run 2130968668 to 2130968682 rises by one except
     * that 2130968673 is not present. Seven further upper-band values follow.
     */
    public static final int[] styleable_F = new int[] { 2130968658, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130969158, 2130969159, 2130969406, 2130969489, 2130969491, 2130969925, 2130969926 };

    public static final int[] styleable_G = new int[] { 16843065, 2130969147, 2130969182, 2130969420, 2130969652, 2130969654, 2130969896, 2130969899, 2130969904 };

    public static final int[] styleable_P = new int[] { 2130968621, 2130968666, 2130969014, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969151, 2130969414, 2130969480, 2130969504, 2130969506, 2130969507, 2130969609 };

    public static final int[] styleable_h0 = new int[] { 16843072, 2130968895, 2130969199 };

    public static final int[] styleable_i0 = new int[] { 16843039, 16843040, 16843840, 2130968666, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968695, 2130968696, 2130968697, 2130968698, 2130969135, 2130969355, 2130969356, 2130969357, 2130969504, 2130969506, 2130969507, 2130969510, 2130969638, 2130969646, 2130969651 };

    public static final int[] styleable_G0 = new int[] { 2130968631 };

    public static final int[] styleable_H0 = new int[] { 2130969570, 2130969649 };

    public static final int[] styleable_I0 = new int[] { 16843071, 16843072, 2130968741, 2130968742, 2130968743, 2130968745, 2130968746, 2130968747, 2130968911, 2130968912, 2130968914, 2130968915, 2130968917 };

    public static final int[] styleable_K0 = new int[] { 16843016, 2130968762, 2130968763, 2130968764 };

    /**
     * Begins with seven lower-band values and then upper-band values in ascending order. It ends
     * with 2130969822 and 2130969837.
     */
    public static final int[] styleable_L0 = new int[] { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968768, 2130968769, 2130968773, 2130968774, 2130968777, 2130968778, 2130968779, 2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968792, 2130968793, 2130968794, 2130968796, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130969032, 2130969148, 2130969162, 2130969167, 2130969612, 2130969638, 2130969646, 2130969656, 2130969822, 2130969837 };

    public static final int[] styleable_A1 = new int[] { 2130968767, 2130968788, 2130968789, 2130968790, 2130969635, 2130969669, 2130969671 };

    public static final int[] styleable_I1 = new int[] { 2130969183, 2130969185, 2130969186 };

    public static final int[] styleable_M1 = new int[] { 2130968808, 2130968811 };

    public static final int[] styleable_P1 = new int[] { 2130968809, 2130969386, 2130969636 };

    public static final int[] styleable_T1 = new int[] { 2130968823, 2130968824, 2130968825, 2130968918, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969065, 2130969129, 2130969409, 2130969620, 2130969622, 2130969713, 2130969867, 2130969869, 2130969870, 2130969877, 2130969880, 2130969883 };

    public static final int[] styleable_U1 = new int[] { 2130969242, 2130969243 };

    public static final int[] styleable_V1 = new int[] { 16843173, 16843551, 16844359, 2130968632, 2130969228 };

    public static final int[] styleable_W1 = new int[] { 16843015, 2130968727, 2130968737, 2130968738 };

    /**
     * Largely overlaps styleable_Y1, styleable_a2 and styleable_f3, including the long consecutive
     * run from 2130969244 upward. Each array keeps its own literals, so a value edited here is not
     * edited there.
     */
    public static final int[] styleable_X1 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968636, 2130968639, 2130968684, 2130968685, 2130968686, 2130968760, 2130968900, 2130968901, 2130968992, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969138, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969302, 2130969307, 2130969470, 2130969471, 2130969519, 2130969527, 2130969533, 2130969565, 2130969566, 2130969567, 2130969907, 2130969909, 2130969911, 2130969932 };

    public static final int[] styleable_Y1 = new int[] { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968684, 2130968685, 2130968686, 2130968760, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804, 2130968897, 2130968900, 2130968901, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969138, 2130969236, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969302, 2130969303, 2130969307 };

    public static final int[] styleable_Z1 = new int[] { 2130968903, 2130969532 };

    /**
     * Compared with styleable_X1, this array lacks 2130969262 and 2130969285 within the shared
     * run. It adds 16843189 and 16843190 among its lower-band values.
     */
    public static final int[] styleable_a2 = new int[] { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968636, 2130968639, 2130968684, 2130968685, 2130968686, 2130968760, 2130968896, 2130968900, 2130968901, 2130968969, 2130968992, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969138, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969286, 2130969287, 2130969288, 2130969289, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969302, 2130969307, 2130969470, 2130969471, 2130969519, 2130969527, 2130969533, 2130969567, 2130969909, 2130969911 };

    public static final int[] styleable_b2 = new int[] { 2130969227, 2130969711 };

    public static final int[] styleable_c2 = new int[] { 16842931, 2130969239, 2130969240, 2130969241, 2130969290, 2130969300, 2130969301 };

    /**
     * Eleven elements. The run 2130968943 to 2130968952 does not include 2130968949, which appears
     * in styleable_a instead.
     */
    public static final int[] styleable_d2 = new int[] { 2130968647, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968950, 2130968951, 2130968952, 2130969416 };

    public static final int[] styleable_e2 = new int[] { 2130968645, 2130968646, 2130968683, 2130968831, 2130968997, 2130969134, 2130969678, 2130969843 };

    public static final int[] styleable_f2 = new int[] { 2130969014 };

    public static final int[] styleable_g2 = new int[] { 2130968822, 2130969014, 2130969058, 2130969059, 2130969148, 2130969656, 2130969661 };

    /**
     * Two consecutive values. Its first element alone makes up styleable_G2.
     */
    public static final int[] styleable_n2 = new int[] { 2130968687, 2130968688 };

    public static final int[] styleable_q2 = new int[] { 16842766, 2130968666, 2130968667, 2130968702, 2130969014, 2130969032, 2130969073, 2130969074, 2130969148, 2130969160, 2130969408, 2130969558, 2130969612, 2130969638, 2130969646, 2130969656, 2130969920 };

    /**
     * Single element, equal to the first element of styleable_n2 but stored in its own array.
     */
    public static final int[] styleable_G2 = new int[] { 2130968687 };

    public static final int[] styleable_I2 = new int[] { 2130969216, 2130969313 };

    public static final int[] styleable_L2 = new int[] { 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125 };

    public static final int[] styleable_M2 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969117, 2130969126, 2130969127, 2130969128, 2130969916 };

    public static final int[] styleable_N2 = new int[] { 16843017, 16843264, 2130969131 };

    /**
     * Three lower-band values. styleable_S2 holds the first and last of them without the middle
     * 16842960.
     */
    public static final int[] styleable_R2 = new int[] { 16842755, 16842960, 16842961 };

    public static final int[] styleable_S2 = new int[] { 16842755, 16842961 };

    public static final int[] styleable_T2 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

    public static final int[] styleable_U2 = new int[] { 16843173, 16844052 };

    public static final int[] styleable_V2 = new int[] { 2130968634, 2130968699, 2130968721, 2130968919, 2130968940, 2130969176, 2130969177, 2130969178, 2130969179, 2130969502, 2130969614, 2130969615, 2130969617, 2130969934 };

    public static final int[] styleable_W2 = new int[] { 2130969355, 2130969356, 2130969357, 2130969504, 2130969506, 2130969507, 2130969510 };

    public static final int[] styleable_a3 = new int[] { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968942, 2130969133, 2130969470, 2130969472, 2130969907, 2130969909, 2130969911 };

    /**
     * Twenty-one elements. The first sixteen match styleable_d3, while the final five here run
     * from 2130969936 to 2130969940 and in styleable_d3 from 2130969935 to 2130969939.
     */
    public static final int[] styleable_b3 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968942, 2130969133, 2130969470, 2130969472, 2130969909, 2130969911, 2130969936, 2130969937, 2130969938, 2130969939, 2130969940 };

    public static final int[] styleable_c3 = new int[] { 2130968942, 2130968992, 2130969133, 2130969225, 2130969472, 2130969519, 2130969521, 2130969522, 2130969523, 2130969524, 2130969672, 2130969909 };

    public static final int[] styleable_d3 = new int[] { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968942, 2130969133, 2130969470, 2130969472, 2130969909, 2130969911, 2130969935, 2130969936, 2130969937, 2130969938, 2130969939 };

    public static final int[] styleable_e3 = new int[] { 2130969133, 2130969472, 2130969473, 2130969474, 2130969492, 2130969494, 2130969495, 2130969913, 2130969914, 2130969915, 2130969929, 2130969930, 2130969931 };

    public static final int[] styleable_f3 = new int[] { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968684, 2130968685, 2130968686, 2130968760, 2130968900, 2130968901, 2130969138, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969302, 2130969307, 2130969407, 2130969411, 2130969419, 2130969423 };

    public static final int[] styleable_g3 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968981, 2130968986, 2130969412, 2130969655 };

    public static final int[] styleable_h3 = new int[] { 16842931, 16842996, 16842997, 16843137 };

    public static final int[] styleable_i3 = new int[] { 2130969180, 2130969184 };

    public static final int[] styleable_j3 = new int[] { 16843436, 16843437 };

    public static final int[] styleable_k3 = new int[] { 2130968659, 2130968660, 2130968661, 2130968662 };

    public static final int[] styleable_p3 = new int[] { 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363 };

    public static final int[] styleable_q3 = new int[] { 16843296, 16843916, 2130969664, 2130969665, 2130969666, 2130969667 };

    public static final int[] styleable_x3 = new int[] { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968666, 2130968667, 2130968928, 2130969014, 2130969161, 2130969163, 2130969164, 2130969165, 2130969168, 2130969169, 2130969612, 2130969638, 2130969646, 2130969714, 2130969715, 2130969882 };

    public static final int[] styleable_S3 = new int[] { 16842766, 2130968766, 2130969635, 2130969671 };

    public static final int[] styleable_X3 = new int[] { 16843277, 2130968955, 2130968956, 2130968957, 2130968958, 2130969487, 2130969596, 2130969952, 2130969953, 2130969954 };

    public static final int[] styleable_g4 = new int[] { 16843191, 16843192, 16843193, 16843194, 2130969197, 2130969209, 2130969210, 2130969217, 2130969218, 2130969222 };

    public static final int[] styleable_r4 = new int[] { 16843237, 2130968744, 2130968768, 2130968770, 2130968771, 2130968772, 2130968773, 2130969612, 2130969638, 2130969646, 2130969705, 2130969714, 2130969715 };

    public static final int[] styleable_C4 = new int[] { 16843015, 2130968727, 2130968729, 2130968731, 2130968732, 2130968737, 2130968759, 2130968775, 2130969036, 2130969043, 2130969922 };

    public static final int[] styleable_N4 = new int[] { 2130969706, 2130969707 };

    public static final int[] styleable_O4 = new int[] { 2130968982, 2130968984, 2130968985, 2130968987, 2130969233 };

    public static final int[] styleable_P4 = new int[] { 2130968737, 2130969922 };

    /**
     * The pair 2130969638 and 2130969646 recurs inside many other arrays, among them styleable_q2,
     * styleable_x3, styleable_u6, styleable_v6, styleable_D6 and styleable_n7.
     */
    public static final int[] styleable_S4 = new int[] { 2130969638, 2130969646 };

    public static final int[] styleable_V4 = new int[] { 2130969846, 2130969847, 2130969848, 2130969900, 2130969901, 2130969902 };

    /**
     * Differs from styleable_a5 only in its first element, 16843958 here against 16842804 there.
     * The shared last value 2130969312 also occurs in styleable_D.
     */
    public static final int[] styleable_W4 = new int[] { 16843958, 16844159, 2130969312 };

    public static final int[] styleable_a5 = new int[] { 16842804, 16844159, 2130969312 };

    public static final int[] styleable_e5 = new int[] { 2130968810, 2130969226 };

    public static final int[] styleable_f5 = new int[] { 2130969331, 2130969333, 2130969480, 2130969723, 2130969868 };

    public static final int[] styleable_l5 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

    public static final int[] styleable_m5 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968633, 2130968904, 2130969168, 2130969169, 2130969490, 2130969653, 2130969890 };

    public static final int[] styleable_n5 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969557, 2130969716 };

    public static final int[] styleable_o5 = new int[] { 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429 };

    public static final int[] styleable_p5 = new int[] { 2130968636, 2130968639, 2130968992, 2130969469, 2130969471, 2130969519, 2130969565, 2130969566, 2130969567, 2130969909 };

    public static final int[] styleable_q5 = new int[] { 2130969493, 2130969496 };

    public static final int[] styleable_r5 = new int[] { 2130968642, 2130968941, 2130969236, 2130969430, 2130969470, 2130969657 };

    public static final int[] styleable_s5 = new int[] { 2130968959, 2130969237 };

    public static final int[] styleable_t5 = new int[] { 2130969774, 2130969775, 2130969776 };

    public static final int[] styleable_u5 = new int[] { 16843093, 16843097, 16843173, 2130969354, 2130969638 };

    public static final int[] styleable_v5 = new int[] { 2130968666, 2130969014, 2130969195, 2130969196, 2130969201, 2130969202, 2130969206, 2130969207, 2130969208, 2130969220, 2130969221, 2130969222, 2130969231, 2130969413 };

    public static final int[] styleable_w5 = new int[] { 2130969141, 2130969204, 2130969415, 2130969504, 2130969510 };

    public static final int[] styleable_x5 = new int[] { 16842931, 16842964, 16842973, 16843039, 2130968705, 2130968984, 2130968985, 2130969003, 2130969014, 2130969141, 2130969196, 2130969198, 2130969200, 2130969201, 2130969202, 2130969203, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969219, 2130969222, 2130969223, 2130969413, 2130969638, 2130969646, 2130969717, 2130969718, 2130969719, 2130969720, 2130969891 };

    public static final int[] styleable_y5 = new int[] { 2130968807, 2130969772 };

    public static final int[] styleable_z5 = new int[] { 2130968648, 2130968989, 2130968990, 2130968991, 2130969311, 2130969403, 2130969410, 2130969475, 2130969485, 2130969498, 2130969613, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690, 2130969892, 2130969893, 2130969894 };

    public static final int[] styleable_A5 = new int[] { 16843126, 16843465, 2130969501 };

    public static final int[] styleable_B5 = new int[] { 2130969702 };

    public static final int[] styleable_C5 = new int[] { 16842972, 16843551, 2130969278, 2130969470, 2130969932 };

    public static final int[] styleable_D5 = new int[] { 2130969386 };

    public static final int[] styleable_F5 = new int[] { 2130969421, 2130969924 };

    public static final int[] styleable_G5 = new int[] { 2130969503, 2130969509 };

    public static final int[] styleable_H5 = new int[] { 16842948, 16842987, 16842993, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969238, 2130969611, 2130969677, 2130969692 };

    public static final int[] styleable_I5 = new int[] { 2130969189 };

    public static final int[] styleable_J5 = new int[] { 2130968694 };

    public static final int[] styleable_L5 = new int[] { 16842804, 16843087, 16843088, 2130968960, 2130968963, 2130969014, 2130969130, 2130969149, 2130969480, 2130969714, 2130969715, 2130969866 };

    public static final int[] styleable_Y5 = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968637, 2130968638, 2130968650, 2130968812, 2130968894, 2130968962, 2130969136, 2130969141, 2130969149, 2130969170, 2130969235, 2130969568, 2130969569, 2130969623, 2130969624, 2130969625, 2130969721, 2130969730, 2130969921, 2130969933 };

    /**
     * Ten elements. The run from 2130968923 to 2130968933 does not include 2130968928, which
     * appears in styleable_x3.
     */
    public static final int[] styleable_j6 = new int[] { 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933 };

    public static final int[] styleable_u6 = new int[] { 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130969638, 2130969646, 2130969714, 2130969715 };

    public static final int[] styleable_v6 = new int[] { 16843039, 16843040, 16843840, 2130968666, 2130968689, 2130968922, 2130969638, 2130969646 };

    public static final int[] styleable_B6 = new int[] { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969139, 2130969140, 2130969229, 2130969230, 2130969422, 2130969844, 2130969845, 2130969849, 2130969850, 2130969851, 2130969855, 2130969856, 2130969857, 2130969861, 2130969862, 2130969863, 2130969896, 2130969897, 2130969898, 2130969903 };

    public static final int[] styleable_C6 = new int[] { 2130969674, 2130969675, 2130969676 };

    public static final int[] styleable_D6 = new int[] { 16843039, 2130968613, 2130968640, 2130968663, 2130968666, 2130968667, 2130969014, 2130969404, 2130969638, 2130969646 };

    public static final int[] styleable_O6 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969541 };

    public static final int[] styleable_P6 = new int[] { 16842960, 2130968902 };

    /**
     * Same contents as styleable_h, but a separate array, so writing an element of one does not
     * change the other.
     */
    public static final int[] styleable_Q6 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    public static final int[] styleable_R6 = new int[] { 16843161 };

    public static final int[] styleable_S6 = new int[] { 2130968964 };

    public static final int[] styleable_T6 = new int[] { 16843044, 16843045, 16843074, 2130969659, 2130969685, 2130969734, 2130969735, 2130969739, 2130969852, 2130969853, 2130969854, 2130969895, 2130969905, 2130969906 };

    /**
     * Single element. 2130969922 is also the second element of styleable_P4 and the last of
     * styleable_C4.
     */
    public static final int[] styleable_U6 = new int[] { 2130969922 };

    public static final int[] styleable_V6 = new int[] { 16842754, 16842994, 16843087 };

    /**
     * Twenty-seven elements. The values climb by one from 2130969743 to 2130969764, then continue
     * with 2130969766, 2130969767 and 2130969769 to 2130969771, so 2130969765 and 2130969768 are
     * not included.
     */
    public static final int[] styleable_W6 = new int[] { 2130969743, 2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969766, 2130969767, 2130969769, 2130969770, 2130969771 };

    /**
     * Sixteen ascending elements. Twelve lower-band values come first, and the last four are
     * shared with styleable_D.
     */
    public static final int[] styleable_X6 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969118, 2130969127, 2130969777, 2130969832 };

    public static final int[] styleable_l7 = new int[] { 2130969827 };

    public static final int[] styleable_n7 = new int[] { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969044, 2130969045, 2130969049, 2130969143, 2130969144, 2130969145, 2130969146, 2130969152, 2130969153, 2130969154, 2130969155, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969529, 2130969530, 2130969531, 2130969554, 2130969555, 2130969556, 2130969638, 2130969646, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969727, 2130969728, 2130969729 };

    public static final int[] styleable_G8 = new int[] { 16842804, 2130969030, 2130969031 };

    /**
     * Includes the six consecutive values 2130968905 to 2130968910 that styleable_a also holds,
     * along with 2130969330, 2130969541, 2130969722 and 2130969867 from that array.
     */
    public static final int[] styleable_K8 = new int[] { 16842927, 16843072, 2130968728, 2130968820, 2130968821, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909, 2130968910, 2130969330, 2130969332, 2130969405, 2130969413, 2130969478, 2130969479, 2130969541, 2130969722, 2130969724, 2130969725, 2130969867, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969878, 2130969879 };

    public static final int[] styleable_L8 = new int[] { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968666 };

    /**
     * Twelve elements, matching styleable_a3's values from 16843552 to 16843840 but without a3's
     * leading 16843551. It ends with 2130969907.
     */
    public static final int[] styleable_M8 = new int[] { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969907 };

    public static final int[] styleable_N8 = new int[] { 16842960, 2130968656, 2130968898, 2130968899, 2130969008, 2130969237, 2130969467, 2130969519, 2130969693, 2130969908, 2130969910 };

    public static final int[] styleable_O8 = new int[] { 2130968902, 2130969605, 2130969606, 2130969607, 2130969608 };

    public static final int[] styleable_P8 = new int[] { 16842752, 16842970, 2130969505, 2130969508, 2130969842 };

    public static final int[] styleable_Q8 = new int[] { 16842964, 2130968666, 2130968667 };

    /**
     * Single element. 16842948 also heads styleable_X1, styleable_Y1, styleable_a2, styleable_f3
     * and styleable_H5, and is the second element of styleable_g3.
     */
    public static final int[] styleable_R8 = new int[] { 16842948 };

    /**
     * Three ascending lower-band values. 16842994 also appears in styleable_g and styleable_V6.
     */
    public static final int[] styleable_S8 = new int[] { 16842960, 16842994, 16842995 };
}
