/*
 * Holds static lookup data and no methods: int arrays that list attribute identifiers in a fixed
 * order, and int constants that each give one position inside the array named in the constant.
 * Indexing an array with its own constant yields one identifier; for example
 * ARR_24[ARR_24_INDEX_17] is ARR_24[17], which holds 2130969466. A constant is valid only for the
 * array in its name, because the same identifier often sits at different positions in different
 * arrays. Arrays and constants have to be edited together, since moving an entry changes the
 * position its constant should hold. Nothing is computed at run time, so no call order applies.
 */
package app.resources;

/**
 * Attribute arrays for styled views and the positions of single attributes in them.
 * ARR_n_INDEX_k is the position k of an attribute within ARR_n.
 */
public final class ResourceIds
{
	/**
	 * Every position constant here is a compile-time constant, so javac copies its value into each
	 * class that reads it; classes compiled against an old value keep that value until they are
	 * rebuilt. Declaration order has no effect: this constant comes long before ARR_24_INDEX_0 and
	 * both resolve the same way. ARR_24 has 24 entries, so the valid range is 0 to 23, and
	 * position 17 holds 2130969466.
	 */
	public static final int ARR_24_INDEX_17 = 17;
	/**
	 * ARR_49 has 17 entries, so valid positions run from 0 to 16. Position 9 holds 2130969107.
	 * Constants exist for positions 0 to 12, 15 and 16, but none for 13 or 14, which hold
	 * 2130969555 and 2130969563.
	 */
	public static final int ARR_49_INDEX_9 = 9;
	/**
	 * Position 6 of ARR_74 holds 2130968657. The same identifier is at ARR_49[1] and ARR_24[3],
	 * which shows why a constant from one array cannot stand in for another: 6, 1 and 3 all name
	 * the same value, each in its own array.
	 */
	public static final int ARR_74_INDEX_6 = 6;
	/**
	 * ARR_79 has 11 entries. Its constants cover positions 0 to 4 and 6 to 10, with none for
	 * position 5, which holds 2130968729. Position 1 holds 2130968719.
	 */
	public static final int ARR_79_INDEX_1 = 1;
	/**
	 * ARR_107 has a single entry, 2130969356, so 0 is its only valid index. The same identifier is
	 * at ARR_33[1], named there by ARR_33_INDEX_1.
	 */
	public static final int ARR_107_INDEX_0 = 0;
	public static final int ARR_120_INDEX_0 = 0;
	/**
	 * ARR_132 is the longest array with position constants, at 72 entries (positions 0 to 71).
	 * Position 16 holds 2130968711, inside a run of consecutive identifiers from 2130968702 to
	 * 2130968712 at positions 7 to 17.
	 */
	public static final int ARR_132_INDEX_16 = 16;
	/**
	 * Position 70 of ARR_132 holds 2130969637, the second-to-last entry. Its constants cover 0 to
	 * 59 and 62 to 71, skipping 60 and 61, where the pair 2130969555 and 2130969563 sits.
	 */
	public static final int ARR_132_INDEX_70 = 70;
	/**
	 * Position 18 of ARR_24 holds 2130969468. ARR_60 lists the same seven identifiers that fill
	 * ARR_24 positions 14 to 20, so in ARR_60 this value is at position 4 (ARR_60_INDEX_4).
	 */
	public static final int ARR_24_INDEX_18 = 18;
	/**
	 * ARR_30 has 7 entries, and constants exist for every position from 0 to 6. Position 0 holds
	 * 2130968756.
	 */
	public static final int ARR_30_INDEX_0 = 0;
	public static final int ARR_49_INDEX_10 = 10;
	public static final int ARR_74_INDEX_7 = 7;
	public static final int ARR_79_INDEX_2 = 2;
	public static final int ARR_120_INDEX_1 = 1;
	public static final int ARR_132_INDEX_17 = 17;
	/**
	 * Position 71 is the last valid index of ARR_132 and holds 2130969638; any index of 72 or more
	 * would throw ArrayIndexOutOfBoundsException.
	 */
	public static final int ARR_132_INDEX_71 = 71;
	public static final int ARR_24_INDEX_19 = 19;
	public static final int ARR_30_INDEX_1 = 1;
	public static final int ARR_49_INDEX_11 = 11;
	public static final int ARR_74_INDEX_8 = 8;
	public static final int ARR_79_INDEX_3 = 3;
	public static final int ARR_120_INDEX_2 = 2;
	public static final int ARR_132_INDEX_18 = 18;
	public static final int ARR_24_INDEX_20 = 20;
	public static final int ARR_30_INDEX_2 = 2;
	public static final int ARR_49_INDEX_12 = 12;
	public static final int ARR_74_INDEX_9 = 9;
	public static final int ARR_79_INDEX_4 = 4;
	public static final int ARR_120_INDEX_3 = 3;
	public static final int ARR_132_INDEX_19 = 19;
	/**
	 * ARR_133 holds 16842804, 2130968984 and 2130968985. Its first identifier is also at position
	 * 0 of ARR_18, ARR_29, ARR_86, ARR_113 and ARR_114, so for this one value position 0 agrees
	 * across those arrays. That agreement does not carry over to later positions.
	 */
	public static final int ARR_133_INDEX_0 = 0;
	public static final int ARR_24_INDEX_21 = 21;
	public static final int ARR_30_INDEX_3 = 3;
	public static final int ARR_49_INDEX_15 = 15;
	public static final int ARR_74_INDEX_10 = 10;
	public static final int ARR_79_INDEX_6 = 6;
	public static final int ARR_120_INDEX_4 = 4;
	public static final int ARR_132_INDEX_20 = 20;
	public static final int ARR_133_INDEX_1 = 1;
	/**
	 * Position 23 is the last entry of ARR_24 and holds 2130969567. No constant is declared for
	 * position 22, which holds 2130969563.
	 */
	public static final int ARR_24_INDEX_23 = 23;
	public static final int ARR_30_INDEX_4 = 4;
	public static final int ARR_49_INDEX_16 = 16;
	public static final int ARR_74_INDEX_11 = 11;
	public static final int ARR_79_INDEX_7 = 7;
	public static final int ARR_120_INDEX_5 = 5;
	public static final int ARR_132_INDEX_21 = 21;
	public static final int ARR_133_INDEX_2 = 2;
	public static final int ARR_30_INDEX_5 = 5;
	public static final int ARR_74_INDEX_12 = 12;
	public static final int ARR_79_INDEX_8 = 8;
	/**
	 * ARR_112 has one entry, 2130968678, so 0 is its only valid index.
	 */
	public static final int ARR_112_INDEX_0 = 0;
	public static final int ARR_120_INDEX_6 = 6;
	public static final int ARR_132_INDEX_22 = 22;
	/**
	 * ARR_21 has 9 entries. Constants are declared for positions 1 to 8 but not for position 0,
	 * which holds 16843065. Position 1 holds 2130969094.
	 */
	public static final int ARR_21_INDEX_1 = 1;
	public static final int ARR_30_INDEX_6 = 6;
	public static final int ARR_50_INDEX_0 = 0;
	public static final int ARR_74_INDEX_13 = 13;
	public static final int ARR_79_INDEX_9 = 9;
	public static final int ARR_120_INDEX_7 = 7;
	public static final int ARR_132_INDEX_23 = 23;
	public static final int ARR_21_INDEX_2 = 2;
	public static final int ARR_74_INDEX_14 = 14;
	public static final int ARR_79_INDEX_10 = 10;
	public static final int ARR_113_INDEX_0 = 0;
	public static final int ARR_120_INDEX_8 = 8;
	public static final int ARR_132_INDEX_24 = 24;
	public static final int ARR_21_INDEX_3 = 3;
	/**
	 * This is the only position constant for ARR_27, which has 13 entries. Position 3 holds
	 * 2130968732. Positions 0 and 1 hold 16843071 and 16843072, which also make up ARR_3 and the
	 * first entry of ARR_23.
	 */
	public static final int ARR_27_INDEX_3 = 3;
	public static final int ARR_31_INDEX_0 = 0;
	public static final int ARR_51_INDEX_0 = 0;
	public static final int ARR_74_INDEX_15 = 15;
	public static final int ARR_113_INDEX_1 = 1;
	public static final int ARR_120_INDEX_9 = 9;
	public static final int ARR_132_INDEX_25 = 25;
	public static final int ARR_21_INDEX_4 = 4;
	public static final int ARR_31_INDEX_1 = 1;
	public static final int ARR_51_INDEX_1 = 1;
	public static final int ARR_74_INDEX_16 = 16;
	public static final int ARR_113_INDEX_2 = 2;
	public static final int ARR_132_INDEX_26 = 26;
	public static final int ARR_21_INDEX_5 = 5;
	public static final int ARR_31_INDEX_2 = 2;
	public static final int ARR_74_INDEX_19 = 19;
	public static final int ARR_113_INDEX_3 = 3;
	public static final int ARR_132_INDEX_27 = 27;
	public static final int ARR_21_INDEX_6 = 6;
	public static final int ARR_29_INDEX_0 = 0;
	public static final int ARR_74_INDEX_20 = 20;
	/**
	 * ARR_82 holds 2130968729 and 2130969826, which also sit at ARR_79[5] and ARR_79[10]. So
	 * ARR_82_INDEX_1 (1) and ARR_79_INDEX_10 (10) name the same identifier through different
	 * arrays.
	 */
	public static final int ARR_82_INDEX_0 = 0;
	public static final int ARR_113_INDEX_4 = 4;
	public static final int ARR_132_INDEX_28 = 28;
	public static final int ARR_21_INDEX_7 = 7;
	public static final int ARR_29_INDEX_1 = 1;
	public static final int ARR_32_INDEX_0 = 0;
	public static final int ARR_74_INDEX_21 = 21;
	public static final int ARR_82_INDEX_1 = 1;
	public static final int ARR_113_INDEX_5 = 5;
	public static final int ARR_132_INDEX_29 = 29;
	public static final int ARR_21_INDEX_8 = 8;
	public static final int ARR_29_INDEX_3 = 3;
	public static final int ARR_32_INDEX_1 = 1;
	public static final int ARR_54_INDEX_0 = 0;
	public static final int ARR_113_INDEX_6 = 6;
	public static final int ARR_132_INDEX_30 = 30;
	public static final int ARR_29_INDEX_4 = 4;
	public static final int ARR_54_INDEX_1 = 1;
	public static final int ARR_75_INDEX_0 = 0;
	/**
	 * ARR_83 holds only the pair 2130969555 and 2130969563. The same pair also appears side by
	 * side at ARR_24[21..22], ARR_49[13..14], ARR_74[17..18], ARR_120[8..9] and ARR_132[60..61],
	 * each time at a different offset.
	 */
	public static final int ARR_83_INDEX_0 = 0;
	public static final int ARR_113_INDEX_7 = 7;
	public static final int ARR_132_INDEX_31 = 31;
	public static final int ARR_22_INDEX_0 = 0;
	public static final int ARR_29_INDEX_5 = 5;
	public static final int ARR_33_INDEX_0 = 0;
	public static final int ARR_54_INDEX_2 = 2;
	public static final int ARR_75_INDEX_1 = 1;
	public static final int ARR_83_INDEX_1 = 1;
	public static final int ARR_113_INDEX_8 = 8;
	public static final int ARR_132_INDEX_32 = 32;
	public static final int ARR_22_INDEX_1 = 1;
	public static final int ARR_29_INDEX_6 = 6;
	public static final int ARR_33_INDEX_1 = 1;
	public static final int ARR_75_INDEX_2 = 2;
	public static final int ARR_113_INDEX_9 = 9;
	public static final int ARR_132_INDEX_33 = 33;
	public static final int ARR_22_INDEX_2 = 2;
	public static final int ARR_29_INDEX_7 = 7;
	public static final int ARR_33_INDEX_2 = 2;
	public static final int ARR_75_INDEX_3 = 3;
	public static final int ARR_113_INDEX_10 = 10;
	public static final int ARR_132_INDEX_34 = 34;
	public static final int ARR_22_INDEX_3 = 3;
	public static final int ARR_29_INDEX_8 = 8;
	/**
	 * ARR_85 and ARR_86 differ only at position 0 (16843958 against 16842804). Positions 1 and 2
	 * hold 16844159 and 2130969280 in both arrays, so their index constants carry the same
	 * numbers.
	 */
	public static final int ARR_85_INDEX_0 = 0;
	public static final int ARR_113_INDEX_11 = 11;
	public static final int ARR_132_INDEX_35 = 35;
	public static final int ARR_22_INDEX_4 = 4;
	public static final int ARR_29_INDEX_9 = 9;
	public static final int ARR_76_INDEX_1 = 1;
	public static final int ARR_85_INDEX_1 = 1;
	/**
	 * ARR_130 has 16 entries. Constants cover positions 0 to 10, 12 and 14. Position 12 holds
	 * 2130969067 and position 14 holds 2130969678; both identifiers also appear near the end of
	 * ARR_18.
	 */
	public static final int ARR_130_INDEX_0 = 0;
	public static final int ARR_132_INDEX_36 = 36;
	public static final int ARR_22_INDEX_5 = 5;
	public static final int ARR_29_INDEX_10 = 10;
	public static final int ARR_76_INDEX_2 = 2;
	public static final int ARR_85_INDEX_2 = 2;
	/**
	 * ARR_114 has 27 entries but constants for only ten positions: 0, 3, 4, 7, 8, 9, 14, 15, 22
	 * and 25. Position 0 holds 16842804.
	 */
	public static final int ARR_114_INDEX_0 = 0;
	public static final int ARR_130_INDEX_1 = 1;
	public static final int ARR_132_INDEX_37 = 37;
	public static final int ARR_22_INDEX_6 = 6;
	public static final int ARR_29_INDEX_11 = 11;
	public static final int ARR_76_INDEX_3 = 3;
	public static final int ARR_114_INDEX_3 = 3;
	public static final int ARR_130_INDEX_2 = 2;
	public static final int ARR_132_INDEX_38 = 38;
	public static final int ARR_22_INDEX_7 = 7;
	public static final int ARR_29_INDEX_12 = 12;
	/**
	 * ARR_60 matches ARR_24 positions 14 to 20 entry for entry, so position 3 here holds
	 * 2130969466, the same identifier as ARR_24[17]. The value is the same but the index differs
	 * by 14.
	 */
	public static final int ARR_60_INDEX_3 = 3;
	public static final int ARR_76_INDEX_4 = 4;
	public static final int ARR_86_INDEX_0 = 0;
	public static final int ARR_114_INDEX_4 = 4;
	public static final int ARR_130_INDEX_3 = 3;
	public static final int ARR_132_INDEX_39 = 39;
	public static final int ARR_22_INDEX_8 = 8;
	public static final int ARR_29_INDEX_13 = 13;
	public static final int ARR_60_INDEX_4 = 4;
	public static final int ARR_76_INDEX_6 = 6;
	public static final int ARR_86_INDEX_1 = 1;
	public static final int ARR_114_INDEX_7 = 7;
	public static final int ARR_130_INDEX_4 = 4;
	public static final int ARR_132_INDEX_40 = 40;
	public static final int ARR_22_INDEX_9 = 9;
	public static final int ARR_29_INDEX_14 = 14;
	public static final int ARR_60_INDEX_5 = 5;
	public static final int ARR_76_INDEX_7 = 7;
	public static final int ARR_86_INDEX_2 = 2;
	public static final int ARR_114_INDEX_8 = 8;
	public static final int ARR_130_INDEX_5 = 5;
	public static final int ARR_132_INDEX_41 = 41;
	public static final int ARR_22_INDEX_10 = 10;
	public static final int ARR_29_INDEX_15 = 15;
	public static final int ARR_76_INDEX_8 = 8;
	public static final int ARR_114_INDEX_9 = 9;
	public static final int ARR_130_INDEX_6 = 6;
	public static final int ARR_132_INDEX_42 = 42;
	public static final int ARR_22_INDEX_11 = 11;
	public static final int ARR_29_INDEX_16 = 16;
	public static final int ARR_76_INDEX_9 = 9;
	public static final int ARR_114_INDEX_14 = 14;
	public static final int ARR_130_INDEX_7 = 7;
	public static final int ARR_132_INDEX_43 = 43;
	public static final int ARR_22_INDEX_12 = 12;
	public static final int ARR_29_INDEX_17 = 17;
	/**
	 * ARR_88 has 5 entries, and positions 0 to 4 all have constants. Position 0 holds 2130969299.
	 */
	public static final int ARR_88_INDEX_0 = 0;
	public static final int ARR_114_INDEX_15 = 15;
	public static final int ARR_130_INDEX_8 = 8;
	public static final int ARR_132_INDEX_44 = 44;
	public static final int ARR_22_INDEX_13 = 13;
	public static final int ARR_29_INDEX_18 = 18;
	public static final int ARR_77_INDEX_0 = 0;
	public static final int ARR_88_INDEX_1 = 1;
	/**
	 * Position 22 of ARR_114 holds 2130969547, the last of the run 2130969545 to 2130969547 at
	 * positions 20 to 22.
	 */
	public static final int ARR_114_INDEX_22 = 22;
	public static final int ARR_130_INDEX_9 = 9;
	public static final int ARR_132_INDEX_45 = 45;
	public static final int ARR_22_INDEX_14 = 14;
	public static final int ARR_29_INDEX_19 = 19;
	public static final int ARR_77_INDEX_1 = 1;
	public static final int ARR_88_INDEX_2 = 2;
	/**
	 * Position 25 of ARR_114 holds 2130969825. The last entry, position 26, has no constant.
	 */
	public static final int ARR_114_INDEX_25 = 25;
	public static final int ARR_130_INDEX_10 = 10;
	public static final int ARR_132_INDEX_46 = 46;
	public static final int ARR_22_INDEX_15 = 15;
	public static final int ARR_29_INDEX_20 = 20;
	public static final int ARR_77_INDEX_2 = 2;
	public static final int ARR_88_INDEX_3 = 3;
	public static final int ARR_130_INDEX_12 = 12;
	public static final int ARR_132_INDEX_47 = 47;
	public static final int ARR_22_INDEX_16 = 16;
	public static final int ARR_29_INDEX_21 = 21;
	public static final int ARR_77_INDEX_3 = 3;
	public static final int ARR_88_INDEX_4 = 4;
	public static final int ARR_115_INDEX_0 = 0;
	public static final int ARR_130_INDEX_14 = 14;
	public static final int ARR_132_INDEX_48 = 48;
	public static final int ARR_29_INDEX_22 = 22;
	/**
	 * ARR_47 has 7 entries. Constants cover every position except 1, which holds 2130968970, an
	 * identifier that appears in many other arrays at other positions.
	 */
	public static final int ARR_47_INDEX_0 = 0;
	public static final int ARR_77_INDEX_4 = 4;
	public static final int ARR_115_INDEX_1 = 1;
	public static final int ARR_132_INDEX_49 = 49;
	public static final int ARR_29_INDEX_23 = 23;
	public static final int ARR_47_INDEX_2 = 2;
	public static final int ARR_77_INDEX_5 = 5;
	public static final int ARR_115_INDEX_2 = 2;
	/**
	 * ARR_131 has one entry, 2130969729, so 0 is its only valid index.
	 */
	public static final int ARR_131_INDEX_0 = 0;
	public static final int ARR_132_INDEX_50 = 50;
	public static final int ARR_24_INDEX_0 = 0;
	public static final int ARR_29_INDEX_24 = 24;
	public static final int ARR_47_INDEX_3 = 3;
	public static final int ARR_77_INDEX_6 = 6;
	public static final int ARR_115_INDEX_3 = 3;
	public static final int ARR_132_INDEX_51 = 51;
	public static final int ARR_24_INDEX_1 = 1;
	public static final int ARR_29_INDEX_25 = 25;
	public static final int ARR_47_INDEX_4 = 4;
	public static final int ARR_77_INDEX_7 = 7;
	public static final int ARR_115_INDEX_4 = 4;
	/**
	 * Position 0 of ARR_132 holds 16842766. That identifier is also first in ARR_49, ARR_75,
	 * ARR_89 and ARR_118, but second in ARR_90.
	 */
	public static final int ARR_132_INDEX_0 = 0;
	public static final int ARR_132_INDEX_52 = 52;
	/**
	 * ARR_11 has 9 entries, and positions 0 to 8 all have constants. Position 3 holds 2130968970,
	 * which is at ARR_49[4] and ARR_22[2] in those arrays.
	 */
	public static final int ARR_11_INDEX_0 = 0;
	public static final int ARR_24_INDEX_2 = 2;
	public static final int ARR_29_INDEX_26 = 26;
	public static final int ARR_47_INDEX_5 = 5;
	public static final int ARR_77_INDEX_8 = 8;
	public static final int ARR_115_INDEX_5 = 5;
	public static final int ARR_132_INDEX_1 = 1;
	public static final int ARR_132_INDEX_53 = 53;
	public static final int ARR_11_INDEX_1 = 1;
	public static final int ARR_24_INDEX_3 = 3;
	public static final int ARR_29_INDEX_27 = 27;
	public static final int ARR_47_INDEX_6 = 6;
	public static final int ARR_77_INDEX_9 = 9;
	public static final int ARR_115_INDEX_6 = 6;
	public static final int ARR_132_INDEX_2 = 2;
	public static final int ARR_132_INDEX_54 = 54;
	public static final int ARR_11_INDEX_2 = 2;
	public static final int ARR_24_INDEX_4 = 4;
	public static final int ARR_29_INDEX_28 = 28;
	/**
	 * ARR_73 has 6 entries, all named by constants 0 to 5. Position 0 holds 16843296, which also
	 * sits at ARR_114[5].
	 */
	public static final int ARR_73_INDEX_0 = 0;
	public static final int ARR_115_INDEX_7 = 7;
	public static final int ARR_132_INDEX_3 = 3;
	public static final int ARR_132_INDEX_55 = 55;
	public static final int ARR_11_INDEX_3 = 3;
	public static final int ARR_24_INDEX_5 = 5;
	public static final int ARR_29_INDEX_29 = 29;
	/**
	 * Position 0 of ARR_48 holds 2130968671, the single entry of ARR_50, where it is named by
	 * ARR_50_INDEX_0.
	 */
	public static final int ARR_48_INDEX_0 = 0;
	public static final int ARR_73_INDEX_1 = 1;
	public static final int ARR_78_INDEX_0 = 0;
	public static final int ARR_115_INDEX_8 = 8;
	public static final int ARR_132_INDEX_4 = 4;
	public static final int ARR_132_INDEX_56 = 56;
	public static final int ARR_11_INDEX_4 = 4;
	public static final int ARR_24_INDEX_6 = 6;
	public static final int ARR_29_INDEX_30 = 30;
	public static final int ARR_48_INDEX_1 = 1;
	public static final int ARR_73_INDEX_2 = 2;
	public static final int ARR_78_INDEX_1 = 1;
	public static final int ARR_115_INDEX_9 = 9;
	public static final int ARR_132_INDEX_5 = 5;
	public static final int ARR_132_INDEX_57 = 57;
	public static final int ARR_11_INDEX_5 = 5;
	public static final int ARR_24_INDEX_7 = 7;
	public static final int ARR_29_INDEX_31 = 31;
	public static final int ARR_73_INDEX_3 = 3;
	public static final int ARR_78_INDEX_2 = 2;
	public static final int ARR_132_INDEX_6 = 6;
	public static final int ARR_132_INDEX_58 = 58;
	public static final int ARR_11_INDEX_6 = 6;
	public static final int ARR_24_INDEX_8 = 8;
	public static final int ARR_29_INDEX_32 = 32;
	public static final int ARR_49_INDEX_0 = 0;
	public static final int ARR_73_INDEX_4 = 4;
	public static final int ARR_78_INDEX_3 = 3;
	public static final int ARR_132_INDEX_7 = 7;
	public static final int ARR_132_INDEX_59 = 59;
	public static final int ARR_11_INDEX_7 = 7;
	public static final int ARR_24_INDEX_9 = 9;
	public static final int ARR_29_INDEX_33 = 33;
	public static final int ARR_49_INDEX_1 = 1;
	public static final int ARR_73_INDEX_5 = 5;
	public static final int ARR_78_INDEX_4 = 4;
	/**
	 * ARR_117 begins with the same five identifiers as ARR_24, so its positions 2 to 4 match
	 * ARR_24 positions 2 to 4. From position 5 on they differ: ARR_117[5] is 2130968890, but
	 * ARR_24[5] is 2130968674.
	 */
	public static final int ARR_117_INDEX_2 = 2;
	public static final int ARR_132_INDEX_8 = 8;
	public static final int ARR_132_INDEX_62 = 62;
	public static final int ARR_11_INDEX_8 = 8;
	public static final int ARR_24_INDEX_10 = 10;
	public static final int ARR_29_INDEX_34 = 34;
	public static final int ARR_49_INDEX_2 = 2;
	public static final int ARR_78_INDEX_5 = 5;
	public static final int ARR_117_INDEX_3 = 3;
	public static final int ARR_132_INDEX_9 = 9;
	public static final int ARR_132_INDEX_63 = 63;
	public static final int ARR_24_INDEX_11 = 11;
	public static final int ARR_29_INDEX_35 = 35;
	public static final int ARR_49_INDEX_3 = 3;
	/**
	 * Position 0 of ARR_74 holds 16842964, the same identifier that opens ARR_11, ARR_140 and
	 * ARR_141's neighbour ARR_140.
	 */
	public static final int ARR_74_INDEX_0 = 0;
	public static final int ARR_78_INDEX_6 = 6;
	public static final int ARR_117_INDEX_4 = 4;
	public static final int ARR_132_INDEX_10 = 10;
	public static final int ARR_132_INDEX_64 = 64;
	public static final int ARR_24_INDEX_12 = 12;
	public static final int ARR_29_INDEX_36 = 36;
	public static final int ARR_49_INDEX_4 = 4;
	public static final int ARR_74_INDEX_1 = 1;
	public static final int ARR_78_INDEX_7 = 7;
	public static final int ARR_117_INDEX_5 = 5;
	public static final int ARR_132_INDEX_11 = 11;
	public static final int ARR_132_INDEX_65 = 65;
	/**
	 * ARR_13 has 3 consecutive identifiers, 2130969272 to 2130969274, all named by constants 0 to
	 * 2.
	 */
	public static final int ARR_13_INDEX_0 = 0;
	public static final int ARR_24_INDEX_13 = 13;
	public static final int ARR_29_INDEX_37 = 37;
	public static final int ARR_49_INDEX_5 = 5;
	public static final int ARR_74_INDEX_2 = 2;
	/**
	 * ARR_78 has 13 entries. Constants cover positions 0 to 7 and then 11 and 12. Position 11
	 * holds 2130969623 and position 12 holds 2130969624.
	 */
	public static final int ARR_78_INDEX_11 = 11;
	public static final int ARR_117_INDEX_6 = 6;
	public static final int ARR_132_INDEX_12 = 12;
	public static final int ARR_132_INDEX_66 = 66;
	public static final int ARR_13_INDEX_1 = 1;
	public static final int ARR_24_INDEX_14 = 14;
	/**
	 * Position 39 of ARR_29 holds 2130969572. ARR_29 has 42 entries, and constants exist for every
	 * position except 2 and 38.
	 */
	public static final int ARR_29_INDEX_39 = 39;
	public static final int ARR_49_INDEX_6 = 6;
	public static final int ARR_74_INDEX_3 = 3;
	public static final int ARR_78_INDEX_12 = 12;
	public static final int ARR_132_INDEX_13 = 13;
	public static final int ARR_132_INDEX_67 = 67;
	public static final int ARR_13_INDEX_2 = 2;
	public static final int ARR_24_INDEX_15 = 15;
	public static final int ARR_29_INDEX_40 = 40;
	public static final int ARR_49_INDEX_7 = 7;
	public static final int ARR_74_INDEX_4 = 4;
	public static final int ARR_132_INDEX_14 = 14;
	public static final int ARR_132_INDEX_68 = 68;
	public static final int ARR_24_INDEX_16 = 16;
	public static final int ARR_29_INDEX_41 = 41;
	public static final int ARR_49_INDEX_8 = 8;
	public static final int ARR_74_INDEX_5 = 5;
	/**
	 * Position 0 of ARR_79 holds 16843015, which is also the first entry of ARR_37.
	 */
	public static final int ARR_79_INDEX_0 = 0;
	public static final int ARR_132_INDEX_15 = 15;
	public static final int ARR_132_INDEX_69 = 69;
	
	
	/**
	 * ARR_1 has 29 entries, in rising order. Positions 3 to 8 hold the run 2130968873 to
	 * 2130968878, which reappears at positions 5 to 10 of ARR_134. The first two entries also open
	 * ARR_5.
	 */
	public static final int[] ARR_1 = {
		2130968648,
		2130968655,
		2130968656,
		2130968873,
		2130968874,
		2130968875,
		2130968876,
		2130968877,
		2130968878,
		2130968917,
		2130968936,
		2130968937,
		2130968970,
		2130969089,
		2130969097,
		2130969103,
		2130969104,
		2130969115,
		2130969134,
		2130969175,
		2130969298,
		2130969448,
		2130969496,
		2130969503,
		2130969504,
		2130969631,
		2130969635,
		2130969767,
		2130969781,
	};
	
	/**
	 * A one-entry array; the identifier 16842931 is also the first entry of ARR_43, ARR_68 and
	 * ARR_101.
	 */
	public static final int[] ARR_2 = {
		16842931,
	};
	
	public static final int[] ARR_3 = {
		16843071,
	};
	
	/**
	 * The array has length 0, so a loop over it does nothing and any index, 0 included, throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] ARR_4 = {
		
	};
	
	public static final int[] ARR_5 = {
		2130968648,
		2130968655,
		2130968807,
		2130969089,
		2130969635,
		2130969781,
	};
	
	public static final int[] ARR_6 = {
		2130968997,
		2130969140,
	};
	
	public static final int[] ARR_7 = {
		16842994,
		2130968722,
		2130968725,
		2130969287,
		2130969288,
		2130969444,
		2130969575,
		2130969583,
	};
	
	/**
	 * ARR_8 and ARR_123 hold the same six identifiers in the same order but are separate array
	 * objects. Comparing them with == gives false, while java.util.Arrays.equals gives true.
	 */
	public static final int[] ARR_8 = {
		16843036,
		16843156,
		16843157,
		16843158,
		16843532,
		16843533,
	};
	
	/**
	 * ARR_9's second entry, 16843161, is the first entry of ARR_10 and the only entry of ARR_124.
	 */
	public static final int[] ARR_9 = {
		16842960,
		16843161,
	};
	
	public static final int[] ARR_10 = {
		16843161,
		16843849,
		16843850,
		16843851,
	};
	
	public static final int[] ARR_11 = {
		16842964,
		16843919,
		16844096,
		2130968970,
		2130968998,
		2130969276,
		2130969277,
		2130969278,
		2130969621,
	};
	
	public static final int[] ARR_12 = {
		2130969612,
		2130969613,
		2130969617,
		2130969618,
	};
	
	public static final int[] ARR_13 = {
		2130969272,
		2130969273,
		2130969274,
	};
	
	/**
	 * Like ARR_4, this array has length 0, but it is a separate object, so the two compare unequal
	 * with ==.
	 */
	public static final int[] ARR_14 = {
		
	};
	
	public static final int[] ARR_15 = {
		16843033,
		2130969601,
		2130969764,
		2130969765,
	};
	
	public static final int[] ARR_16 = {
		16843074,
		2130969760,
		2130969761,
		2130969762,
	};
	
	public static final int[] ARR_17 = {
		16842804,
		16843117,
		16843118,
		16843119,
		16843120,
		16843666,
		16843667,
	};
	
	/**
	 * ARR_18 has 22 entries. It opens with 16842804 and then the run 2130968642 to 2130968646 at
	 * positions 1 to 5.
	 */
	public static final int[] ARR_18 = {
		16842804,
		2130968642,
		2130968643,
		2130968644,
		2130968645,
		2130968646,
		2130968949,
		2130968950,
		2130968951,
		2130968952,
		2130968954,
		2130968955,
		2130968956,
		2130968957,
		2130968974,
		2130969030,
		2130969067,
		2130969076,
		2130969201,
		2130969280,
		2130969678,
		2130969734,
	};
	
	/**
	 * ARR_19 has 127 entries, the second largest in the file. Its first two entries, 16842839 and
	 * 16842926, are followed by identifiers from 2130968578 upward.
	 */
	public static final int[] ARR_19 = {
		16842839,
		16842926,
		2130968578,
		2130968579,
		2130968580,
		2130968581,
		2130968582,
		2130968583,
		2130968584,
		2130968585,
		2130968586,
		2130968587,
		2130968588,
		2130968589,
		2130968590,
		2130968592,
		2130968593,
		2130968594,
		2130968595,
		2130968596,
		2130968597,
		2130968598,
		2130968599,
		2130968600,
		2130968601,
		2130968602,
		2130968603,
		2130968604,
		2130968605,
		2130968606,
		2130968607,
		2130968608,
		2130968609,
		2130968610,
		2130968614,
		2130968620,
		2130968621,
		2130968622,
		2130968623,
		2130968640,
		2130968689,
		2130968714,
		2130968715,
		2130968716,
		2130968717,
		2130968718,
		2130968727,
		2130968728,
		2130968754,
		2130968765,
		2130968820,
		2130968821,
		2130968822,
		2130968824,
		2130968825,
		2130968826,
		2130968827,
		2130968846,
		2130968848,
		2130968859,
		2130968888,
		2130968933,
		2130968934,
		2130968935,
		2130968939,
		2130968944,
		2130968961,
		2130968962,
		2130968967,
		2130968968,
		2130968969,
		2130969103,
		2130969128,
		2130969283,
		2130969284,
		2130969285,
		2130969286,
		2130969289,
		2130969290,
		2130969291,
		2130969292,
		2130969293,
		2130969294,
		2130969295,
		2130969296,
		2130969297,
		2130969473,
		2130969474,
		2130969475,
		2130969495,
		2130969497,
		2130969517,
		2130969520,
		2130969521,
		2130969522,
		2130969548,
		2130969549,
		2130969550,
		2130969551,
		2130969593,
		2130969594,
		2130969642,
		2130969701,
		2130969703,
		2130969704,
		2130969705,
		2130969707,
		2130969708,
		2130969709,
		2130969710,
		2130969721,
		2130969722,
		2130969784,
		2130969785,
		2130969787,
		2130969788,
		2130969830,
		2130969844,
		2130969845,
		2130969846,
		2130969847,
		2130969848,
		2130969849,
		2130969850,
		2130969851,
		2130969852,
		2130969853,
	};
	
	public static final int[] ARR_20 = {
		2130968649,
		2130968659,
		2130968660,
		2130968662,
		2130968663,
		2130968664,
		2130969105,
		2130969106,
		2130969376,
		2130969454,
		2130969828,
		2130969829,
	};
	
	public static final int[] ARR_21 = {
		16843065,
		2130969094,
		2130969135,
		2130969388,
		2130969568,
		2130969570,
		2130969802,
		2130969805,
		2130969810,
	};
	
	public static final int[] ARR_22 = {
		2130968618,
		2130968657,
		2130968970,
		2130969016,
		2130969017,
		2130969018,
		2130969019,
		2130969020,
		2130969021,
		2130969022,
		2130969098,
		2130969384,
		2130969447,
		2130969466,
		2130969468,
		2130969469,
		2130969532,
	};
	
	public static final int[] ARR_23 = {
		16843072,
		2130968863,
		2130969169,
	};
	
	/**
	 * The 24 entries of ARR_24 are in rising order. Inserting an entry before a named position
	 * moves that entry up by one, so its ARR_24 constant would then point at the neighbouring
	 * identifier.
	 */
	public static final int[] ARR_24 = {
		16843039,
		16843040,
		16843840,
		2130968657,
		2130968673,
		2130968674,
		2130968675,
		2130968676,
		2130968677,
		2130968679,
		2130968680,
		2130968681,
		2130968682,
		2130969083,
		2130969324,
		2130969325,
		2130969326,
		2130969466,
		2130969468,
		2130969469,
		2130969472,
		2130969555,
		2130969563,
		2130969567,
	};
	
	public static final int[] ARR_25 = {
		2130968624,
	};
	
	public static final int[] ARR_26 = {
		2130969516,
		2130969566,
	};
	
	public static final int[] ARR_27 = {
		16843071,
		16843072,
		2130968731,
		2130968732,
		2130968733,
		2130968735,
		2130968736,
		2130968737,
		2130968879,
		2130968880,
		2130968882,
		2130968883,
		2130968885,
	};
	
	public static final int[] ARR_28 = {
		16843016,
		2130968751,
		2130968752,
		2130968753,
	};
	
	/**
	 * ARR_29 has 42 entries in rising order, with positions 0 to 41. Its last entry, 2130969739,
	 * is named by ARR_29_INDEX_41.
	 */
	public static final int[] ARR_29 = {
		16842804,
		16842901,
		16842904,
		16842923,
		16843039,
		16843087,
		16843237,
		2130968757,
		2130968758,
		2130968762,
		2130968763,
		2130968766,
		2130968767,
		2130968768,
		2130968770,
		2130968771,
		2130968772,
		2130968773,
		2130968774,
		2130968775,
		2130968776,
		2130968781,
		2130968782,
		2130968783,
		2130968785,
		2130968800,
		2130968801,
		2130968802,
		2130968803,
		2130968804,
		2130968805,
		2130968806,
		2130968986,
		2130969095,
		2130969116,
		2130969120,
		2130969534,
		2130969555,
		2130969563,
		2130969572,
		2130969723,
		2130969739,
	};
	
	public static final int[] ARR_30 = {
		2130968756,
		2130968777,
		2130968778,
		2130968779,
		2130969552,
		2130969584,
		2130969585,
	};
	
	public static final int[] ARR_31 = {
		2130969136,
		2130969138,
		2130969139,
	};
	
	public static final int[] ARR_32 = {
		2130968796,
		2130968799,
	};
	
	public static final int[] ARR_33 = {
		2130968797,
		2130969356,
		2130969553,
	};
	
	public static final int[] ARR_34 = {
		2130968811,
		2130968812,
		2130968813,
		2130968886,
		2130969000,
		2130969001,
		2130969002,
		2130969003,
		2130969004,
		2130969005,
		2130969006,
		2130969007,
		2130969015,
		2130969078,
		2130969379,
		2130969542,
		2130969544,
		2130969622,
		2130969767,
		2130969769,
		2130969770,
		2130969777,
		2130969780,
		2130969783,
	};
	
	public static final int[] ARR_35 = {
		2130969210,
		2130969211,
	};
	
	public static final int[] ARR_36 = {
		16843173,
		16843551,
		16844359,
		2130968625,
		2130969197,
	};
	
	public static final int[] ARR_37 = {
		16843015,
		2130968719,
		2130968729,
		2130968730,
	};
	
	/**
	 * ARR_38 has 124 entries. Position 13 holds 16843551.
	 */
	public static final int[] ARR_38 = {
		16842948,
		16842960,
		16842972,
		16842996,
		16842997,
		16842999,
		16843000,
		16843001,
		16843002,
		16843039,
		16843040,
		16843071,
		16843072,
		16843551,
		16843552,
		16843553,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843701,
		16843702,
		16843770,
		16843840,
		2130968628,
		2130968631,
		2130968668,
		2130968669,
		2130968670,
		2130968750,
		2130968868,
		2130968869,
		2130968948,
		2130969046,
		2130969047,
		2130969048,
		2130969049,
		2130969050,
		2130969051,
		2130969052,
		2130969053,
		2130969054,
		2130969055,
		2130969056,
		2130969057,
		2130969058,
		2130969060,
		2130969061,
		2130969062,
		2130969063,
		2130969064,
		2130969085,
		2130969212,
		2130969213,
		2130969214,
		2130969215,
		2130969216,
		2130969217,
		2130969218,
		2130969219,
		2130969220,
		2130969221,
		2130969222,
		2130969223,
		2130969224,
		2130969225,
		2130969226,
		2130969227,
		2130969228,
		2130969229,
		2130969230,
		2130969231,
		2130969232,
		2130969233,
		2130969234,
		2130969235,
		2130969236,
		2130969237,
		2130969238,
		2130969239,
		2130969240,
		2130969241,
		2130969242,
		2130969243,
		2130969244,
		2130969245,
		2130969246,
		2130969247,
		2130969248,
		2130969249,
		2130969250,
		2130969251,
		2130969252,
		2130969253,
		2130969254,
		2130969255,
		2130969256,
		2130969257,
		2130969259,
		2130969260,
		2130969261,
		2130969262,
		2130969263,
		2130969264,
		2130969265,
		2130969266,
		2130969267,
		2130969270,
		2130969275,
		2130969438,
		2130969439,
		2130969481,
		2130969488,
		2130969493,
		2130969511,
		2130969512,
		2130969513,
		2130969813,
		2130969815,
		2130969817,
		2130969835,
	};
	
	/**
	 * ARR_39 has 115 entries and shares long runs with ARR_38 and ARR_41, including 2130969212 to
	 * 2130969257, but at different offsets.
	 */
	public static final int[] ARR_39 = {
		16842948,
		16842965,
		16842966,
		16842967,
		16842968,
		16842969,
		16842972,
		16842996,
		16842997,
		16842998,
		16842999,
		16843000,
		16843001,
		16843002,
		16843039,
		16843040,
		16843071,
		16843072,
		16843699,
		16843700,
		16843701,
		16843702,
		16843840,
		16844091,
		16844092,
		2130968668,
		2130968669,
		2130968670,
		2130968750,
		2130968789,
		2130968790,
		2130968791,
		2130968792,
		2130968793,
		2130968865,
		2130968868,
		2130968869,
		2130969046,
		2130969047,
		2130969048,
		2130969049,
		2130969050,
		2130969051,
		2130969052,
		2130969053,
		2130969054,
		2130969055,
		2130969056,
		2130969057,
		2130969058,
		2130969060,
		2130969061,
		2130969062,
		2130969063,
		2130969064,
		2130969085,
		2130969204,
		2130969212,
		2130969213,
		2130969214,
		2130969215,
		2130969216,
		2130969217,
		2130969218,
		2130969219,
		2130969220,
		2130969221,
		2130969222,
		2130969223,
		2130969224,
		2130969225,
		2130969226,
		2130969227,
		2130969228,
		2130969229,
		2130969230,
		2130969231,
		2130969232,
		2130969233,
		2130969234,
		2130969235,
		2130969236,
		2130969237,
		2130969238,
		2130969239,
		2130969240,
		2130969241,
		2130969242,
		2130969243,
		2130969244,
		2130969245,
		2130969246,
		2130969247,
		2130969248,
		2130969249,
		2130969250,
		2130969251,
		2130969252,
		2130969253,
		2130969254,
		2130969255,
		2130969256,
		2130969257,
		2130969259,
		2130969260,
		2130969261,
		2130969262,
		2130969263,
		2130969264,
		2130969265,
		2130969266,
		2130969267,
		2130969270,
		2130969271,
		2130969275,
	};
	
	public static final int[] ARR_40 = {
		2130968871,
		2130969492,
	};
	
	/**
	 * ARR_41 matches ARR_38 through position 12 and then inserts 16843189 and 16843190. Every
	 * shared identifier after that point therefore sits two places later; for example, 16843551 is
	 * ARR_38[13] but ARR_41[15].
	 */
	public static final int[] ARR_41 = {
		16842948,
		16842960,
		16842972,
		16842996,
		16842997,
		16842999,
		16843000,
		16843001,
		16843002,
		16843039,
		16843040,
		16843071,
		16843072,
		16843189,
		16843190,
		16843551,
		16843552,
		16843553,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843701,
		16843702,
		16843770,
		16843840,
		2130968628,
		2130968631,
		2130968668,
		2130968669,
		2130968670,
		2130968750,
		2130968864,
		2130968868,
		2130968869,
		2130968932,
		2130968948,
		2130969046,
		2130969047,
		2130969048,
		2130969049,
		2130969050,
		2130969051,
		2130969052,
		2130969053,
		2130969054,
		2130969055,
		2130969056,
		2130969057,
		2130969058,
		2130969060,
		2130969061,
		2130969062,
		2130969063,
		2130969064,
		2130969085,
		2130969212,
		2130969213,
		2130969214,
		2130969215,
		2130969216,
		2130969217,
		2130969218,
		2130969219,
		2130969220,
		2130969221,
		2130969222,
		2130969223,
		2130969224,
		2130969225,
		2130969226,
		2130969227,
		2130969228,
		2130969229,
		2130969231,
		2130969232,
		2130969233,
		2130969234,
		2130969235,
		2130969236,
		2130969237,
		2130969238,
		2130969239,
		2130969240,
		2130969241,
		2130969242,
		2130969243,
		2130969244,
		2130969245,
		2130969246,
		2130969247,
		2130969248,
		2130969249,
		2130969250,
		2130969251,
		2130969252,
		2130969254,
		2130969255,
		2130969256,
		2130969257,
		2130969259,
		2130969260,
		2130969261,
		2130969262,
		2130969263,
		2130969264,
		2130969265,
		2130969266,
		2130969267,
		2130969270,
		2130969275,
		2130969438,
		2130969439,
		2130969481,
		2130969488,
		2130969493,
		2130969513,
		2130969815,
		2130969817,
	};
	
	public static final int[] ARR_42 = {
		2130969196,
		2130969620,
	};
	
	public static final int[] ARR_43 = {
		16842931,
		2130969207,
		2130969208,
		2130969209,
		2130969258,
		2130969268,
		2130969269,
	};
	
	public static final int[] ARR_44 = {
		2130968638,
		2130968911,
		2130968912,
		2130968913,
		2130968914,
		2130968915,
		2130968916,
		2130968918,
		2130968919,
		2130968920,
		2130969386,
	};
	
	public static final int[] ARR_45 = {
		2130968636,
		2130968637,
		2130968665,
		2130968819,
		2130968953,
		2130969082,
		2130969592,
		2130969745,
	};
	
	public static final int[] ARR_46 = {
		2130968970,
	};
	
	public static final int[] ARR_47 = {
		2130968810,
		2130968970,
		2130969008,
		2130969009,
		2130969095,
		2130969572,
		2130969576,
	};
	
	public static final int[] ARR_48 = {
		2130968671,
		2130968672,
	};
	
	/**
	 * The 17 entries of ARR_49 are in rising order, from 16842766 at position 0 to 2130969824 at
	 * position 16.
	 */
	public static final int[] ARR_49 = {
		16842766,
		2130968657,
		2130968658,
		2130968688,
		2130968970,
		2130968986,
		2130969023,
		2130969024,
		2130969095,
		2130969107,
		2130969378,
		2130969502,
		2130969534,
		2130969555,
		2130969563,
		2130969572,
		2130969824,
	};
	
	public static final int[] ARR_50 = {
		2130968671,
	};
	
	public static final int[] ARR_51 = {
		2130969186,
		2130969281,
	};
	
	public static final int[] ARR_52 = {
		2130969068,
		2130969069,
		2130969070,
		2130969071,
		2130969072,
		2130969073,
		2130969074,
	};
	
	public static final int[] ARR_53 = {
		16844082,
		16844083,
		16844095,
		16844143,
		16844144,
		2130969066,
		2130969075,
		2130969076,
		2130969077,
		2130969822,
	};
	
	public static final int[] ARR_54 = {
		16843017,
		16843264,
		2130969080,
	};
	
	/**
	 * ARR_56 is ARR_55 without its middle entry, so 16842961 is at position 2 in ARR_55 and at
	 * position 1 in ARR_56.
	 */
	public static final int[] ARR_55 = {
		16842755,
		16842960,
		16842961,
	};
	
	public static final int[] ARR_56 = {
		16842755,
		16842961,
	};
	
	public static final int[] ARR_57 = {
		16843165,
		16843166,
		16843169,
		16843170,
		16843171,
		16843172,
		16843265,
		16843275,
		16844048,
		16844049,
		16844050,
		16844051,
	};
	
	public static final int[] ARR_58 = {
		16843173,
		16844052,
	};
	
	public static final int[] ARR_59 = {
		2130968627,
		2130968683,
		2130968713,
		2130968887,
		2130968908,
		2130969129,
		2130969130,
		2130969131,
		2130969132,
		2130969464,
		2130969536,
		2130969537,
		2130969538,
		2130969837,
	};
	
	/**
	 * These seven entries are identical to ARR_24 positions 14 to 20, and the ARR_60 constants for
	 * positions 3 to 5 are each 14 less than the ARR_24 constants for the same identifiers.
	 */
	public static final int[] ARR_60 = {
		2130969324,
		2130969325,
		2130969326,
		2130969466,
		2130969468,
		2130969469,
		2130969472,
	};
	
	public static final int[] ARR_61 = {
		16843551,
		16843552,
		16843553,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843770,
		16843840,
		2130968910,
		2130969081,
		2130969438,
		2130969440,
		2130969813,
		2130969815,
		2130969817,
	};
	
	/**
	 * ARR_62 and ARR_64 share their first 16 entries, then end with different runs. 2130969839 is
	 * ARR_62[16] but ARR_64[17].
	 */
	public static final int[] ARR_62 = {
		16843551,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843770,
		16843840,
		2130968910,
		2130969081,
		2130969438,
		2130969440,
		2130969815,
		2130969817,
		2130969839,
		2130969840,
		2130969841,
		2130969842,
		2130969843,
	};
	
	public static final int[] ARR_63 = {
		2130968910,
		2130968948,
		2130969081,
		2130969194,
		2130969440,
		2130969481,
		2130969483,
		2130969484,
		2130969485,
		2130969486,
		2130969586,
		2130969815,
	};
	
	/**
	 * ARR_64 ends with the run 2130969838 to 2130969842, one lower than the end run in ARR_62.
	 */
	public static final int[] ARR_64 = {
		16843551,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843770,
		16843840,
		2130968910,
		2130969081,
		2130969438,
		2130969440,
		2130969815,
		2130969817,
		2130969838,
		2130969839,
		2130969840,
		2130969841,
		2130969842,
	};
	
	public static final int[] ARR_65 = {
		2130969081,
		2130969440,
		2130969441,
		2130969442,
		2130969456,
		2130969458,
		2130969459,
		2130969819,
		2130969820,
		2130969821,
		2130969832,
		2130969833,
		2130969834,
	};
	
	public static final int[] ARR_66 = {
		16842948,
		16842996,
		16842997,
		16842999,
		16843000,
		16843001,
		16843002,
		16843701,
		16843702,
		2130968668,
		2130968669,
		2130968670,
		2130968750,
		2130968868,
		2130968869,
		2130969085,
		2130969212,
		2130969213,
		2130969214,
		2130969215,
		2130969216,
		2130969217,
		2130969218,
		2130969219,
		2130969220,
		2130969221,
		2130969222,
		2130969223,
		2130969224,
		2130969225,
		2130969226,
		2130969227,
		2130969228,
		2130969229,
		2130969230,
		2130969231,
		2130969232,
		2130969233,
		2130969234,
		2130969235,
		2130969236,
		2130969237,
		2130969238,
		2130969239,
		2130969240,
		2130969241,
		2130969242,
		2130969243,
		2130969244,
		2130969245,
		2130969247,
		2130969248,
		2130969249,
		2130969250,
		2130969251,
		2130969252,
		2130969253,
		2130969254,
		2130969255,
		2130969256,
		2130969257,
		2130969259,
		2130969260,
		2130969261,
		2130969262,
		2130969263,
		2130969264,
		2130969265,
		2130969266,
		2130969267,
		2130969270,
		2130969275,
		2130969377,
		2130969381,
		2130969387,
		2130969391,
	};
	
	public static final int[] ARR_67 = {
		16842927,
		16842948,
		16843046,
		16843047,
		16843048,
		2130968937,
		2130968942,
		2130969382,
		2130969571,
	};
	
	public static final int[] ARR_68 = {
		16842931,
		16842996,
		16842997,
		16843137,
	};
	
	public static final int[] ARR_69 = {
		2130969133,
		2130969137,
	};
	
	public static final int[] ARR_70 = {
		16843436,
		16843437,
	};
	
	public static final int[] ARR_71 = {
		2130968650,
		2130968651,
		2130968652,
		2130968653,
	};
	
	public static final int[] ARR_72 = {
		2130969328,
		2130969329,
		2130969330,
		2130969331,
		2130969332,
		2130969333,
	};
	
	public static final int[] ARR_73 = {
		16843296,
		16843916,
		2130969579,
		2130969580,
		2130969581,
		2130969582,
	};
	
	/**
	 * ARR_74 has 22 entries. Constants cover positions 0 to 16 and 19 to 21, so the pair at
	 * positions 17 and 18 has none.
	 */
	public static final int[] ARR_74 = {
		16842964,
		16843191,
		16843192,
		16843193,
		16843194,
		16843237,
		2130968657,
		2130968658,
		2130968896,
		2130968970,
		2130969115,
		2130969117,
		2130969118,
		2130969119,
		2130969121,
		2130969122,
		2130969534,
		2130969555,
		2130969563,
		2130969623,
		2130969624,
		2130969782,
	};
	
	public static final int[] ARR_75 = {
		16842766,
		2130968755,
		2130969552,
		2130969585,
	};
	
	public static final int[] ARR_76 = {
		16843277,
		2130968921,
		2130968922,
		2130968923,
		2130968924,
		2130969453,
		2130969519,
		2130969854,
		2130969855,
		2130969856,
	};
	
	public static final int[] ARR_77 = {
		16843191,
		16843192,
		16843193,
		16843194,
		2130969167,
		2130969179,
		2130969180,
		2130969187,
		2130969188,
		2130969192,
	};
	
	public static final int[] ARR_78 = {
		16843237,
		2130968734,
		2130968757,
		2130968759,
		2130968760,
		2130968761,
		2130968762,
		2130969534,
		2130969555,
		2130969563,
		2130969614,
		2130969623,
		2130969624,
	};
	
	/**
	 * ARR_79 has 11 entries; ARR_37 holds four of its identifiers, ARR_82 two and ARR_127 one,
	 * each at its own positions.
	 */
	public static final int[] ARR_79 = {
		16843015,
		2130968719,
		2130968721,
		2130968723,
		2130968724,
		2130968729,
		2130968749,
		2130968764,
		2130968987,
		2130968994,
		2130969826,
	};
	
	public static final int[] ARR_80 = {
		2130969615,
		2130969616,
	};
	
	public static final int[] ARR_81 = {
		2130968938,
		2130968940,
		2130968941,
		2130968943,
		2130969202,
	};
	
	public static final int[] ARR_82 = {
		2130968729,
		2130969826,
	};
	
	public static final int[] ARR_83 = {
		2130969555,
		2130969563,
	};
	
	public static final int[] ARR_84 = {
		2130969748,
		2130969749,
		2130969750,
		2130969806,
		2130969807,
		2130969808,
	};
	
	/**
	 * ARR_85 has three entries. Only the first differs from ARR_86.
	 */
	public static final int[] ARR_85 = {
		16843958,
		16844159,
		2130969280,
	};
	
	public static final int[] ARR_86 = {
		16842804,
		16844159,
		2130969280,
	};
	
	public static final int[] ARR_87 = {
		2130968798,
		2130969195,
	};
	
	public static final int[] ARR_88 = {
		2130969299,
		2130969301,
		2130969447,
		2130969632,
		2130969768,
	};
	
	public static final int[] ARR_89 = {
		16842766,
		16842960,
		16843156,
		16843230,
		16843231,
		16843232,
	};
	
	public static final int[] ARR_90 = {
		16842754,
		16842766,
		16842960,
		16843014,
		16843156,
		16843230,
		16843231,
		16843233,
		16843234,
		16843235,
		16843236,
		16843237,
		16843375,
		2130968591,
		2130968611,
		2130968613,
		2130968626,
		2130968872,
		2130969121,
		2130969122,
		2130969455,
		2130969569,
		2130969790,
	};
	
	public static final int[] ARR_91 = {
		16842926,
		16843052,
		16843053,
		16843054,
		16843055,
		16843056,
		16843057,
		2130969501,
		2130969625,
	};
	
	public static final int[] ARR_92 = {
		2130969392,
		2130969393,
		2130969394,
		2130969395,
		2130969396,
		2130969397,
	};
	
	public static final int[] ARR_93 = {
		2130968628,
		2130968631,
		2130968948,
		2130969437,
		2130969439,
		2130969481,
		2130969511,
		2130969512,
		2130969513,
		2130969815,
	};
	
	public static final int[] ARR_94 = {
		2130969457,
		2130969460,
	};
	
	public static final int[] ARR_95 = {
		2130968634,
		2130968909,
		2130969204,
		2130969398,
		2130969438,
		2130969573,
	};
	
	public static final int[] ARR_96 = {
		2130968925,
		2130969205,
	};
	
	public static final int[] ARR_97 = {
		2130969675,
		2130969676,
		2130969677,
	};
	
	public static final int[] ARR_98 = {
		16843093,
		16843097,
		16843173,
		2130969323,
		2130969555,
	};
	
	public static final int[] ARR_99 = {
		2130968657,
		2130968970,
		2130969165,
		2130969166,
		2130969171,
		2130969172,
		2130969176,
		2130969177,
		2130969178,
		2130969190,
		2130969191,
		2130969192,
		2130969200,
		2130969383,
	};
	
	public static final int[] ARR_100 = {
		2130969088,
		2130969174,
		2130969385,
		2130969466,
		2130969472,
	};
	
	public static final int[] ARR_101 = {
		16842931,
		16842964,
		16842973,
		16843039,
		2130968691,
		2130968940,
		2130968941,
		2130968959,
		2130968970,
		2130969088,
		2130969166,
		2130969168,
		2130969170,
		2130969171,
		2130969172,
		2130969173,
		2130969178,
		2130969179,
		2130969180,
		2130969181,
		2130969182,
		2130969183,
		2130969184,
		2130969185,
		2130969189,
		2130969192,
		2130969193,
		2130969383,
		2130969555,
		2130969563,
		2130969626,
		2130969627,
		2130969628,
		2130969629,
		2130969791,
	};
	
	public static final int[] ARR_102 = {
		2130968795,
		2130969674,
	};
	
	public static final int[] ARR_103 = {
		2130968639,
		2130968945,
		2130968946,
		2130968947,
		2130969279,
		2130969373,
		2130969380,
		2130969443,
		2130969451,
		2130969462,
		2130969535,
		2130969596,
		2130969597,
		2130969598,
		2130969599,
		2130969600,
		2130969798,
		2130969799,
		2130969800,
	};
	
	public static final int[] ARR_104 = {
		16843126,
		16843465,
		2130969463,
	};
	
	public static final int[] ARR_105 = {
		2130969611,
	};
	
	public static final int[] ARR_106 = {
		16842972,
		16843551,
		2130969246,
		2130969438,
		2130969835,
	};
	
	public static final int[] ARR_107 = {
		2130969356,
	};
	
	public static final int[] ARR_108 = {
		2130969389,
		2130969827,
	};
	
	public static final int[] ARR_109 = {
		2130969465,
		2130969471,
	};
	
	public static final int[] ARR_110 = {
		16842948,
		16842987,
		16842993,
		2130969025,
		2130969026,
		2130969027,
		2130969028,
		2130969029,
		2130969206,
		2130969533,
		2130969591,
		2130969602,
	};
	
	public static final int[] ARR_111 = {
		2130969141,
	};
	
	public static final int[] ARR_112 = {
		2130968678,
	};
	
	public static final int[] ARR_113 = {
		16842804,
		16843087,
		16843088,
		2130968926,
		2130968928,
		2130968970,
		2130969079,
		2130969096,
		2130969447,
		2130969623,
		2130969624,
		2130969766,
	};
	
	/**
	 * ARR_114 has 27 entries in rising order, from 16842804 to 2130969836.
	 */
	public static final int[] ARR_114 = {
		16842804,
		16842970,
		16843039,
		16843087,
		16843088,
		16843296,
		16843364,
		2130968629,
		2130968630,
		2130968641,
		2130968800,
		2130968862,
		2130968927,
		2130969084,
		2130969088,
		2130969096,
		2130969123,
		2130969203,
		2130969514,
		2130969515,
		2130969545,
		2130969546,
		2130969547,
		2130969630,
		2130969639,
		2130969825,
		2130969836,
	};
	
	public static final int[] ARR_115 = {
		2130968891,
		2130968892,
		2130968893,
		2130968894,
		2130968895,
		2130968897,
		2130968898,
		2130968899,
		2130968900,
		2130968901,
	};
	
	public static final int[] ARR_116 = {
		2130968879,
		2130968880,
		2130968881,
		2130968882,
		2130968883,
		2130968884,
		2130968885,
		2130969555,
		2130969563,
		2130969623,
		2130969624,
	};
	
	public static final int[] ARR_117 = {
		16843039,
		16843040,
		16843840,
		2130968657,
		2130968673,
		2130968890,
		2130969555,
		2130969563,
	};
	
	public static final int[] ARR_118 = {
		16842766,
		16842788,
		16843078,
		16843486,
		16843487,
		2130969086,
		2130969087,
		2130969198,
		2130969199,
		2130969390,
		2130969746,
		2130969747,
		2130969751,
		2130969752,
		2130969753,
		2130969757,
		2130969758,
		2130969759,
		2130969763,
		2130969802,
		2130969803,
		2130969804,
		2130969809,
	};
	
	public static final int[] ARR_119 = {
		2130969588,
		2130969589,
		2130969590,
	};
	
	public static final int[] ARR_120 = {
		16843039,
		2130968612,
		2130968632,
		2130968654,
		2130968657,
		2130968658,
		2130968970,
		2130969374,
		2130969555,
		2130969563,
	};
	
	public static final int[] ARR_121 = {
		16842930,
		16843126,
		16843131,
		16843362,
		2130969496,
	};
	
	public static final int[] ARR_122 = {
		16842960,
		2130968870,
	};
	
	/**
	 * This array has the same contents as ARR_8 but is a separate object, so a write to one
	 * array's elements does not show up in the other.
	 */
	public static final int[] ARR_123 = {
		16843036,
		16843156,
		16843157,
		16843158,
		16843532,
		16843533,
	};
	
	public static final int[] ARR_124 = {
		16843161,
	};
	
	public static final int[] ARR_125 = {
		2130968929,
	};
	
	public static final int[] ARR_126 = {
		16843044,
		16843045,
		16843074,
		2130969574,
		2130969595,
		2130969640,
		2130969641,
		2130969643,
		2130969754,
		2130969755,
		2130969756,
		2130969801,
		2130969811,
		2130969812,
	};
	
	public static final int[] ARR_127 = {
		2130969826,
	};
	
	public static final int[] ARR_128 = {
		16842754,
		16842994,
		16843087,
	};
	
	/**
	 * ARR_129 has 27 entries in rising order, mostly consecutive from 2130969645 to 2130969673,
	 * with 2130969667 and 2130969670 absent.
	 */
	public static final int[] ARR_129 = {
		2130969645,
		2130969646,
		2130969647,
		2130969648,
		2130969649,
		2130969650,
		2130969651,
		2130969652,
		2130969653,
		2130969654,
		2130969655,
		2130969656,
		2130969657,
		2130969658,
		2130969659,
		2130969660,
		2130969661,
		2130969662,
		2130969663,
		2130969664,
		2130969665,
		2130969666,
		2130969668,
		2130969669,
		2130969671,
		2130969672,
		2130969673,
	};
	
	public static final int[] ARR_130 = {
		16842901,
		16842902,
		16842903,
		16842904,
		16842906,
		16842907,
		16843105,
		16843106,
		16843107,
		16843108,
		16843692,
		16844165,
		2130969067,
		2130969076,
		2130969678,
		2130969734,
	};
	
	public static final int[] ARR_131 = {
		2130969729,
	};
	
	/**
	 * ARR_132 has 72 entries in rising order. Seven identifiers below 2130968702 come first, then
	 * long runs of consecutive identifiers, which is why most of its position constants equal
	 * their own suffix.
	 */
	public static final int[] ARR_132 = {
		16842766,
		16842906,
		16843039,
		16843071,
		16843088,
		16843095,
		16843098,
		2130968702,
		2130968703,
		2130968704,
		2130968705,
		2130968706,
		2130968707,
		2130968708,
		2130968709,
		2130968710,
		2130968711,
		2130968712,
		2130968902,
		2130968903,
		2130968904,
		2130968905,
		2130968906,
		2130968907,
		2130968976,
		2130968977,
		2130968978,
		2130968979,
		2130968980,
		2130968981,
		2130968982,
		2130968983,
		2130968988,
		2130968989,
		2130968990,
		2130968991,
		2130968992,
		2130968993,
		2130968995,
		2130968996,
		2130968999,
		2130969090,
		2130969091,
		2130969092,
		2130969093,
		2130969099,
		2130969100,
		2130969101,
		2130969102,
		2130969476,
		2130969477,
		2130969478,
		2130969479,
		2130969480,
		2130969489,
		2130969490,
		2130969491,
		2130969498,
		2130969499,
		2130969500,
		2130969555,
		2130969563,
		2130969604,
		2130969605,
		2130969606,
		2130969607,
		2130969608,
		2130969609,
		2130969610,
		2130969636,
		2130969637,
		2130969638,
	};
	
	/**
	 * ARR_133 has 3 entries, all named by constants 0 to 2.
	 */
	public static final int[] ARR_133 = {
		16842804,
		2130968984,
		2130968985,
	};
	
	public static final int[] ARR_134 = {
		16842927,
		16843072,
		2130968720,
		2130968808,
		2130968809,
		2130968873,
		2130968874,
		2130968875,
		2130968876,
		2130968877,
		2130968878,
		2130969298,
		2130969300,
		2130969375,
		2130969383,
		2130969445,
		2130969446,
		2130969496,
		2130969631,
		2130969633,
		2130969634,
		2130969767,
		2130969771,
		2130969772,
		2130969773,
		2130969774,
		2130969775,
		2130969776,
		2130969778,
		2130969779,
	};
	
	public static final int[] ARR_135 = {
		16842804,
		16842904,
		16842965,
		16842998,
		16843071,
		16843072,
		16843087,
		2130968657,
	};
	
	public static final int[] ARR_136 = {
		16843552,
		16843553,
		16843554,
		16843555,
		16843556,
		16843557,
		16843558,
		16843559,
		16843560,
		16843770,
		16843840,
		2130969813,
	};
	
	public static final int[] ARR_137 = {
		16842960,
		2130968647,
		2130968866,
		2130968867,
		2130968963,
		2130969205,
		2130969435,
		2130969481,
		2130969603,
		2130969814,
		2130969816,
	};
	
	public static final int[] ARR_138 = {
		2130968870,
		2130969528,
		2130969529,
		2130969530,
		2130969531,
	};
	
	public static final int[] ARR_139 = {
		16842752,
		16842970,
		2130969467,
		2130969470,
		2130969744,
	};
	
	/**
	 * ARR_140 holds 16842964, 2130968657 and 2130968658, three identifiers that also appear in
	 * ARR_74, at positions 0, 6 and 7.
	 */
	public static final int[] ARR_140 = {
		16842964,
		2130968657,
		2130968658,
	};
	
	public static final int[] ARR_141 = {
		16842948,
	};
	
	/**
	 * ARR_142 is the last array. Its first entry, 16842960, also appears in ARR_9, ARR_38, ARR_55,
	 * ARR_89, ARR_122 and ARR_137, at positions that vary by array.
	 */
	public static final int[] ARR_142 = {
		16842960,
		16842994,
		16842995,
	};
	
}
