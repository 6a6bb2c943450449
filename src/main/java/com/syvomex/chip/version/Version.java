/*
 * Holds a fixed catalogue of symbol layouts, each stored under a two-character lowercase hex key
 * whose first character is a width multiplier and whose second is a height multiplier, plus one
 * entry "00" with an explicit 34-by-34 size. The catalogue is built once during class
 * initialisation into a Hashtable and is then only read. Callers find an entry either by key or by
 * width and height through getVersionForDimensions, which reverses the size formulas used by the
 * two dimension getters. Each entry carries four ECBlocks groups, one per error-correction level,
 * picked by the level's enum ordinal; each group gives the error-correction codewords per block
 * and one or more runs of blocks that share a data length. buildFunctionPattern uses the same
 * sizes to lay out a grid of 11-by-11 squares, so the size formulas, the lookup arithmetic and the
 * square spacing have to stay consistent with one another.
 */
package com.syvomex.chip.version;

import com.syvomex.chip.BitMatrix;
import com.syvomex.chip.format.UniCodeFormat;

import java.util.Hashtable;

/**
 * Instances come only from buildVersions, because both constructors are private. Apart from
 * cusWidth and cusHeight every field is final, and no shown code writes those two after
 * construction, so an entry does not change once the table is built. The ECBlocks arrays inside an
 * entry are the exception, since getECBlocks hands them out directly.
 */
public final class Version {
    private static final int[] VERSION_INFO_CODES = new int[]{31892, 34236, 39577, 42195, 48118, 51042, 55367, 58893, 63784, 68472, 70749, 76311, 79154, 84390, 87683, 92361, 96236, 102084, 102881, 110507, 110734, 117786, 119615, 126325, 127568, 133589, 136944, 141498, 145311, 150283, 152622, 158308, 161089, 167017};
    /**
     * Assigned once when the class initialises. Static fields initialise in textual order, so this
     * runs after VERSION_INFO_CODES; buildVersions reads only its own constructors and the nested
     * classes. Hashtable keys are case-sensitive, so a lookup has to use the lowercase hex that
     * Integer.toHexString produces: "a1" is found, "A1" returns null. Hashtable also rejects null
     * keys, which is why getVersionForKey checks for null first.
     */
    private static final Hashtable<String, Version> VERSIONS = buildVersions();
            
            
    /**
     * The same string that buildVersions uses as this entry's key in the table. Each put call
     * passes it twice, and both copies must match.
     */
    private final String key;
    /**
     * Width multiplier: 1 to 15 in the grid entries and 0 for "00". A positive value makes
     * getDimensionForVersionWidth compute 11 + 149 × widthNumber. Zero or below switches it to
     * cusWidth instead, and buildFunctionPattern then draws only corner squares.
     */
    private final int widthNumber;
    /**
     * Height multiplier: 1 to 15 in the grid entries and 0 for "00". A positive value gives a
     * height of 11 + 97 × heightNumber; zero or below selects cusHeight.
     */
    private final int heightNumber;
    /**
     * Four groups, indexed by the error-correction level's ordinal. Every table entry passes
     * exactly four, so only ordinals 0 to 3 can be looked up. The varargs array is kept exactly as
     * passed in.
     */
    private final ECBlocks[] ecBlocks;
    /**
     * Explicit width, read only when widthNumber is not positive. Grid entries are built by the
     * other constructor, which leaves this at the int default of 0, so getCusWidth returns 0 for
     * them.
     */
    private int cusWidth;
    /**
     * Explicit height, read only when heightNumber is not positive. It is 34 for "00" and stays 0
     * for every grid entry.
     */
    private int cusHeight;
    /**
     * For every level, the data blocks plus their error-correction codewords add up to at most this
     * total; where they add up to less (as for "41" at levels 2 and 3), the rest of the symbol stays
     * unused, and changing the blocks would change how written codes read. For "11", level 0 has
     * 1×119 + 13×120 = 1679 data codewords and 14 blocks × 30 = 420 error-correction codewords,
     * which gives 2099.
     */
    private final int totalCodewords;
    
    /**
     * 按宽高倍数计算尺寸的版本
     */
    private Version(String key, int widthNumber, int heightNumber, int totalCodewords,ECBlocks... ecBlocks) {
        // Used by every grid entry. cusWidth and cusHeight are not set here, so passing a
        // multiplier of 0 through this constructor would make the matching dimension getter return
        // 0.
        this.key = key;
        this.widthNumber = widthNumber;
        this.heightNumber = heightNumber;
        // The varargs array is stored without copying. Each table call passes a fresh argument
        // list, so no two entries share an array.
        this.ecBlocks = ecBlocks;
        this.totalCodewords = totalCodewords;
    }

    /**
     * 自定义宽高的版本
     */
    private Version(String key, int widthNumber, int heightNumber, int cusWidth, int cusHeight, int totalCodewords,ECBlocks... ecBlocks) {
        // Used only for "00", which passes 0 for both multipliers so the getters take the custom
        // size. It still takes four ECBlocks in level-ordinal order, like the grid entries,
        // because getECBlocksForLevel indexes the same way for all entries.
        this.key = key;
        this.widthNumber = widthNumber;
        this.heightNumber = heightNumber;
        this.ecBlocks = ecBlocks;
        this.cusWidth = cusWidth;
        this.cusHeight = cusHeight;
        this.totalCodewords = totalCodewords;
    }

    /**
     * Returns the figure stored in the table; it is not recomputed from the blocks. For "00", each
     * of the four levels adds up to exactly 84. For example, ordinal 0 has 1 block of 64 data
     * codewords plus 20 error-correction codewords, and ordinal 2 has 2 × 16 = 32 data plus 2 × 26
     * = 52 error-correction codewords.
     */
    public int getTotalCodewords() {
        return totalCodewords;
    }


    /**
     * Each width step adds 149, starting at 160 for multiplier 1: 160, 309, 458, and so on up to
     * 160 + 14 × 149 = 2246 for multiplier 15. The same value is 11 + 149 × widthNumber. That form
     * lets getVersionForDimensions recover the multiplier with (width − 11) / 149, and it puts the
     * last 11-wide square from buildFunctionPattern flush against the right edge.
     */
    public int getDimensionForVersionWidth() {
        // A zero or negative multiplier selects the custom width. In the table only "00" has one.
        if(widthNumber > 0){
            // 160 − 149 = 11, so this equals 11 + 149 × widthNumber. For "31" it gives 160 + 2 ×
            // 149 = 458.
            return 160 + (widthNumber - 1) * 149;
        }else{
            // 34 for "00". A grid entry would get 0 here, but grid entries never reach this branch
            // because their multiplier is at least 1.
            return cusWidth;
        }
    }
    
    /**
     * Height steps by 97 from 108: multiplier 2 gives 205, 10 gives 981, and 15 gives 108 + 14 ×
     * 97 = 1466. In other words the height is 11 + 97 × heightNumber, the form that
     * getVersionForDimensions reverses with (height − 11) / 97.
     */
    public int getDimensionForVersionHeight() {
        if(heightNumber > 0){
            // For "13" this gives 108 + 2 × 97 = 302. The last square row in buildFunctionPattern
            // starts at 3 × 97 = 291 and covers 291 to 301.
            return 108 + (heightNumber - 1) * 97;
        }else{
            // 34 for "00"; 0 for any entry built without a custom size.
            return cusHeight;
        }
    }

    /**
     * Returns the raw field, not the effective width. It is 0 for every grid entry, so a caller
     * that needs the symbol's width should use getDimensionForVersionWidth.
     */
    public int getCusWidth() {
        return cusWidth;
    }

    /**
     * Raw field, 0 for every grid entry; getDimensionForVersionHeight gives the effective height
     * for all entries.
     */
    public int getCusHeight() {
        return cusHeight;
    }
    
    /**
     * Returns 0 for "00". The dimension getters and buildFunctionPattern treat that value as the
     * signal to use the custom size.
     */
    public int getWidthNumber() {
        return widthNumber;
    }

    /**
     * Returns 0 for "00" and 1 to 15 otherwise. It equals the second key character read as hex.
     */
    public int getHeightNumber() {
        return heightNumber;
    }
    
   /**
    * Fills the whole catalogue in one pass: 225 grid entries, one for each pair of multipliers 1
    * to 15, plus "00", making 226 keys. In each ECBlocks the first argument is the
    * error-correction codewords per block, and each ECBlock is (number of blocks, data codewords
    * per block). Grid entries use 30 per block at every level, while "00" uses 20, 16, 26 and 16.
    * Hashtable.put replaces an earlier value without complaint, so a repeated key would silently
    * drop the first entry.
    */
   private static Hashtable<String, Version> buildVersions(){
        // Local table that is handed back to the static initialiser. No other code can see it
        // until VERSIONS is assigned.
        Hashtable<String, Version> ret = new Hashtable<>();
        // The custom entry is 34 by 34, with a total of 84. At ordinal 1 there are 2 blocks of 26
        // data codewords (52) and 2 × 16 = 32 error-correction codewords; at ordinal 3 there are 4
        // × 5 = 20 data and 4 × 16 = 64 error-correction codewords, again 84.
        // getVersionForDimensions reaches this entry for any width from 0 to 159 combined with any
        // height from 0 to 107.
        ret.put("00",new Version("00",0,0,34,34,84,new ECBlocks(20, new ECBlock(1, 64)), new ECBlocks(16, new ECBlock(2, 26)), new ECBlocks(26, new ECBlock(2, 16)), new ECBlocks(16, new ECBlock(4, 5))));
        // Smallest grid entry: multipliers 1 × 1 give 160 by 108. For ordinal 3, 16 × 14 + 31 × 15
        // = 689 data codewords and 47 blocks × 30 = 1410 error-correction codewords add up to
        // exactly 2099.
        ret.put("11",new Version("11",1, 1, 2099,new ECBlocks(30, new ECBlock(1, 119), new ECBlock(13, 120)), new ECBlocks(30, new ECBlock(7, 50), new ECBlock(19, 51)), new ECBlocks(30, new ECBlock(21, 22), new ECBlock(19, 23)), new ECBlocks(30, new ECBlock(16, 14), new ECBlock(31, 15))));
        // The key puts width before height, so "21" is 309 wide and 108 high. Ordinal 1 has 46 + 3
        // = 49 blocks: 46 × 53 + 3 × 54 = 2600 data codewords plus 49 × 30 = 1470 error-correction
        // codewords, exactly 4070.
        ret.put("21",new Version("21",2, 1, 4070, new ECBlocks(30, new ECBlock(18, 115), new ECBlock(10, 116)), new ECBlocks(30, new ECBlock(46, 53), new ECBlock(3, 54)), new ECBlocks(30, new ECBlock(34, 23), new ECBlock(42, 24)), new ECBlocks(30, new ECBlock(70, 15), new ECBlock(20, 16))));
        // Width 11 + 149 × 3 = 458. At ordinal 0, 6 × 117 + 35 × 118 = 4832 data codewords plus 41
        // × 30 = 1230 give the stored 6062.
        ret.put("31",new Version("31",3, 1, 6062,new ECBlocks(30, new ECBlock(6, 117), new ECBlock(35, 118)), new ECBlocks(30, new ECBlock(70, 53), new ECBlock(3, 54)), new ECBlocks(30, new ECBlock(94, 23), new ECBlock(20, 24)), new ECBlocks(30, new ECBlock(102, 15), new ECBlock(32, 16))));
        // Width 11 + 149 × 4 = 607. At ordinal 0, 14 × 118 + 40 × 119 = 6412 data codewords plus
        // 54 × 30 = 1620 give exactly 8032.
        ret.put("41",new Version("41",4, 1, 8032,new ECBlocks(30, new ECBlock(14, 118), new ECBlock(40, 119)), new ECBlocks(30, new ECBlock(19, 52), new ECBlock(78, 53)), new ECBlocks(30, new ECBlock(121, 23), new ECBlock(29, 24)), new ECBlocks(30, new ECBlock(155, 15), new ECBlock(22, 16))));
        // At ordinal 0, 26 × 119 + 41 × 120 = 8014 data codewords plus 67 × 30 = 2010 give exactly
        // 10024.
        ret.put("51", new Version("51",5, 1, 10024,new ECBlocks(30, new ECBlock(26, 119), new ECBlock(41, 120)), new ECBlocks(30, new ECBlock(101, 52), new ECBlock(20, 53)), new ECBlocks(30, new ECBlock(181, 23), new ECBlock(7, 24)), new ECBlocks(30, new ECBlock(187, 15), new ECBlock(34, 16))));
        ret.put("61", new Version("61",6, 1, 11995,new ECBlocks(30, new ECBlock(5, 119), new ECBlock(75, 120)), new ECBlocks(30, new ECBlock(101, 53), new ECBlock(43, 54)), new ECBlocks(30, new ECBlock(207, 23), new ECBlock(17, 24)), new ECBlocks(30, new ECBlock(239, 15), new ECBlock(25, 16))));
        ret.put("71", new Version("71",7, 1, 13987,new ECBlocks(30, new ECBlock(19, 118), new ECBlock(75, 119)), new ECBlocks(30, new ECBlock(125, 53), new ECBlock(43, 54)), new ECBlocks(30, new ECBlock(214, 23), new ECBlock(48, 24)), new ECBlocks(30, new ECBlock(271, 15), new ECBlock(37, 16))));
        ret.put("81", new Version("81",8, 1, 15957,new ECBlocks(30, new ECBlock(93, 119), new ECBlock(14, 120)), new ECBlocks(30, new ECBlock(171, 53), new ECBlock(21, 54)), new ECBlocks(30, new ECBlock(294, 23), new ECBlock(4, 24)), new ECBlocks(30, new ECBlock(325, 15), new ECBlock(27, 16))));
        ret.put("91", new Version("91",9, 1, 17949,new ECBlocks(30, new ECBlock(51, 119), new ECBlock(69, 120)), new ECBlocks(30, new ECBlock(195, 53), new ECBlock(21, 54)), new ECBlocks(30, new ECBlock(301, 23), new ECBlock(35, 24)), new ECBlocks(30, new ECBlock(356, 15), new ECBlock(39, 16))));
        // From width multiplier 10 onward, the first key character is a hex letter, matching
        // Integer.toHexString(10) = "a". Ordinal 1 lists a second run with count 0. getNumBlocks
        // adds nothing for it, which leaves 240 blocks: 240 × 53 = 12720 data codewords plus 7200
        // error-correction codewords, 19920 in total.
        ret.put("a1", new Version("a1",10,1, 19920,new ECBlocks(30, new ECBlock(30, 119), new ECBlock(103, 120)), new ECBlocks(30, new ECBlock(240, 53), new ECBlock(0, 53)), new ECBlocks(30, new ECBlock(327, 23), new ECBlock(45, 24)), new ECBlocks(30, new ECBlock(409, 15), new ECBlock(30, 16))));
        ret.put("b1", new Version("b1",11,1, 21912,new ECBlocks(30, new ECBlock(138, 119), new ECBlock(9, 120)), new ECBlocks(30,  new ECBlock(263, 53), new ECBlock(0, 54)), new ECBlocks(30, new ECBlock(387, 23), new ECBlock(23, 24)), new ECBlocks(30, new ECBlock(441, 15), new ECBlock(42, 16))));
        ret.put("c1", new Version("c1",12,1, 23882,new ECBlocks(30, new ECBlock(118, 119), new ECBlock(42, 120)), new ECBlocks(30, new ECBlock(226, 53), new ECBlock(61, 54)), new ECBlocks(30, new ECBlock(414, 23), new ECBlock(32, 24)), new ECBlocks(30, new ECBlock(494, 15), new ECBlock(32, 16))));
        ret.put("d1", new Version("d1",13,1, 25874,new ECBlocks(30, new ECBlock(76, 119), new ECBlock(97, 120)), new ECBlocks(30, new ECBlock(250, 53), new ECBlock(61, 54)), new ECBlocks(30, new ECBlock(473, 23), new ECBlock(10, 24)), new ECBlocks(30, new ECBlock(526, 15), new ECBlock(44, 16))));
        ret.put("e1", new Version("e1",14,1, 27845,new ECBlocks(30, new ECBlock(55, 119), new ECBlock(131, 120)), new ECBlocks(30, new ECBlock(295, 53), new ECBlock(40, 54)), new ECBlocks(30, new ECBlock(500, 23), new ECBlock(20, 24)), new ECBlocks(30, new ECBlock(578, 15), new ECBlock(35, 16))));
        ret.put("f1", new Version("f1",15,1, 29837,new ECBlocks(30, new ECBlock(162, 119), new ECBlock(37, 120)), new ECBlocks(30, new ECBlock(319, 53), new ECBlock(40, 54)), new ECBlocks(30, new ECBlock(506, 23), new ECBlock(51, 24)), new ECBlocks(30, new ECBlock(655, 15), new ECBlock(2, 16))));
        // First entry with height multiplier 2: 160 wide and 205 high. Ordinal 0 gives 14 × 118 +
        // 13 × 119 = 3199 data codewords and 27 × 30 = 810 error-correction codewords, 4009 in
        // total.
        ret.put("12",new Version("12", 1,2, 4009,new ECBlocks(30, new ECBlock(14, 118), new ECBlock(13, 119)), new ECBlocks(30, new ECBlock(9, 51), new ECBlock(40, 52)), new ECBlocks(30, new ECBlock(41, 23), new ECBlock(34, 24)), new ECBlocks(30, new ECBlock(85, 15), new ECBlock(4, 16))));
        // At ordinal 0, 40 × 119 + 12 × 120 = 6200 data codewords plus 52 × 30 = 1560 give exactly
        // 7760. The size is 309 by 205.
        ret.put("22",new Version("22", 2,2, 7760,new ECBlocks(30, new ECBlock(40, 119), new ECBlock(12, 120)), new ECBlocks(30, new ECBlock(42, 52), new ECBlock(52, 53)), new ECBlocks(30, new ECBlock(123, 23), new ECBlock(22, 24)), new ECBlocks(30, new ECBlock(151, 15), new ECBlock(20, 16))));
        // Ordinal 2 has a zero-count second run, so all 216 blocks carry 23 data codewords. That
        // is 4968 data plus 6480 error-correction codewords, 11448, which is 106 below the stored
        // 11554. Ordinal 0 reaches 11554 exactly (9214 + 2340).
        ret.put("32",new Version("32", 3,2, 11554,new ECBlocks(30, new ECBlock(68, 118), new ECBlock(10, 119)), new ECBlocks(30, new ECBlock(122, 53), new ECBlock(17, 54)), new ECBlocks(30, new ECBlock(216, 23), new ECBlock(0, 24)), new ECBlocks(30, new ECBlock(221, 15), new ECBlock(34, 16))));
        ret.put("42",new Version("42", 4,2, 15306,new ECBlocks(30, new ECBlock(41, 118), new ECBlock(62, 119)), new ECBlocks(30, new ECBlock(150, 53), new ECBlock(34, 54)), new ECBlocks(30, new ECBlock(244, 23), new ECBlock(42, 24)), new ECBlocks(30, new ECBlock(331, 15), new ECBlock(6, 16))));
        ret.put("52",new Version("52", 5,2, 19100,new ECBlocks(30, new ECBlock(100, 119), new ECBlock(28, 120)), new ECBlocks(30, new ECBlock(220, 53), new ECBlock(10, 54)), new ECBlocks(30, new ECBlock(337, 23), new ECBlock(20, 24)), new ECBlocks(30, new ECBlock(401, 15), new ECBlock(20, 16))));
        ret.put("62",new Version("62", 6,2, 22851,new ECBlocks(30, new ECBlock(99, 119), new ECBlock(54, 120)), new ECBlocks(30, new ECBlock(249, 53), new ECBlock(26, 54)), new ECBlocks(30, new ECBlock(419, 23), new ECBlock(8, 24)), new ECBlocks(30, new ECBlock(467, 15), new ECBlock(36, 16))));
        ret.put("72",new Version("72", 7,2, 26645,new ECBlocks(30, new ECBlock(55, 119), new ECBlock(123, 120)), new ECBlocks(30, new ECBlock(318, 53), new ECBlock(2, 54)), new ECBlocks(30, new ECBlock(459, 23), new ECBlock(39, 24)), new ECBlocks(30, new ECBlock(582, 15), new ECBlock(5, 16))));
        ret.put("82",new Version("82", 8,2, 30397,new ECBlocks(30, new ECBlock(202, 119), new ECBlock(1, 120)), new ECBlocks(30, new ECBlock(346, 53), new ECBlock(19, 54)), new ECBlocks(30, new ECBlock(540, 23), new ECBlock(28, 24)), new ECBlocks(30, new ECBlock(647, 15), new ECBlock(22, 16))));
        ret.put("92",new Version("92", 9,2, 34191,new ECBlocks(30, new ECBlock(158, 119), new ECBlock(70, 120)), new ECBlocks(30, new ECBlock(333, 53), new ECBlock(78, 54)), new ECBlocks(30, new ECBlock(633, 23), new ECBlock(6, 24)), new ECBlocks(30, new ECBlock(717, 15), new ECBlock(36, 16))));
        ret.put("a2", new Version("a2",10,2, 37942,new ECBlocks(30, new ECBlock(157, 119), new ECBlock(96, 120)), new ECBlocks(30, new ECBlock(445, 53), new ECBlock(11, 54)), new ECBlocks(30, new ECBlock(662, 23), new ECBlock(47, 24)), new ECBlocks(30, new ECBlock(828, 15), new ECBlock(7, 16))));
        ret.put("b2", new Version("b2",11,2, 41736,new ECBlocks(30, new ECBlock(263, 119), new ECBlock(16, 120)), new ECBlocks(30,  new ECBlock(431, 53), new ECBlock(70, 54)), new ECBlocks(30, new ECBlock(755, 23), new ECBlock(25, 24)), new ECBlocks(30, new ECBlock(898, 15), new ECBlock(21, 16))));
        ret.put("c2", new Version("c2",12,2, 45488,new ECBlocks(30, new ECBlock(261, 119), new ECBlock(43, 120)), new ECBlocks(30, new ECBlock(542, 53), new ECBlock(4, 54)), new ECBlocks(30, new ECBlock(836, 23), new ECBlock(14, 24)), new ECBlocks(30, new ECBlock(963, 15), new ECBlock(38, 16))));
        ret.put("d2", new Version("d2",13,2, 49282,new ECBlocks(30, new ECBlock(217, 119), new ECBlock(112, 120)), new ECBlocks(30, new ECBlock(529, 53), new ECBlock(63, 54)), new ECBlocks(30, new ECBlock(875, 23), new ECBlock(45, 24)), new ECBlocks(30, new ECBlock(1078, 15), new ECBlock(7, 16))));
        ret.put("e2", new Version("e2",14,2, 53033,new ECBlocks(30, new ECBlock(216, 119), new ECBlock(138, 120)), new ECBlocks(30, new ECBlock(558, 53), new ECBlock(79, 54)), new ECBlocks(30, new ECBlock(957, 23), new ECBlock(33, 24)), new ECBlocks(30, new ECBlock(1144, 15), new ECBlock(23, 16))));
        ret.put("f2", new Version("f2",15,2, 56827,new ECBlocks(30, new ECBlock(321, 119), new ECBlock(58, 120)), new ECBlocks(30, new ECBlock(627, 53), new ECBlock(55, 54)), new ECBlocks(30, new ECBlock(1050, 23), new ECBlock(11, 24)), new ECBlocks(30, new ECBlock(1214, 15), new ECBlock(37, 16))));
        // Height 11 + 97 × 3 = 302. At ordinal 0, 1 block of 117 plus 39 blocks of 118 give 4719
        // data codewords, and 40 × 30 = 1200 error-correction codewords bring the total to 5919.
        ret.put("13",new Version("13", 1,3, 5919,new ECBlocks(30, new ECBlock(1, 117), new ECBlock(39, 118)), new ECBlocks(30,  new ECBlock(57, 52), new ECBlock(15, 53)), new ECBlocks(30, new ECBlock(75, 23), new ECBlock(36, 24)), new ECBlocks(30, new ECBlock(107, 15), new ECBlock(24, 16))));
        ret.put("23",new Version("23", 2,3, 11451,new ECBlocks(30, new ECBlock(22, 118), new ECBlock(55, 119)), new ECBlocks(30, new ECBlock(85, 52), new ECBlock(53, 53)), new ECBlocks(30, new ECBlock(211, 23), new ECBlock(3, 24)), new ECBlocks(30, new ECBlock(231, 15), new ECBlock(21, 16))));
        ret.put("33",new Version("33", 3,3, 17047,new ECBlocks(30, new ECBlock(53, 119), new ECBlock(61, 120)), new ECBlocks(30, new ECBlock(173, 53), new ECBlock(32, 54)), new ECBlocks(30, new ECBlock(285, 23), new ECBlock(34, 24)), new ECBlocks(30, new ECBlock(339, 15), new ECBlock(37, 16))));
        ret.put("43",new Version("43", 4,3, 22579,new ECBlocks(30, new ECBlock(71, 119), new ECBlock(80, 120)), new ECBlocks(30, new ECBlock(268, 53), new ECBlock(3, 54)), new ECBlocks(30, new ECBlock(421, 23), new ECBlock(1, 24)), new ECBlocks(30, new ECBlock(463, 15), new ECBlock(34, 16))));
        ret.put("53",new Version("53", 5,3, 28176,new ECBlocks(30, new ECBlock(173, 119), new ECBlock(15, 120)), new ECBlocks(30, new ECBlock(300, 53), new ECBlock(39, 54)), new ECBlocks(30, new ECBlock(493, 23), new ECBlock(33, 24)), new ECBlocks(30, new ECBlock(614, 15), new ECBlock(6, 16))));
        ret.put("63",new Version("63", 6,3, 33708,new ECBlocks(30, new ECBlock(191, 119), new ECBlock(34, 120)), new ECBlocks(30, new ECBlock(395, 53), new ECBlock(10, 54)), new ECBlocks(30, new ECBlock(630, 23), new ECBlock(0, 24)), new ECBlocks(30, new ECBlock(739, 15), new ECBlock(3, 16))));
        ret.put("73",new Version("73", 7,3, 39304,new ECBlocks(30, new ECBlock(146, 119), new ECBlock(117, 120)), new ECBlocks(30, new ECBlock(427, 53), new ECBlock(45, 54)), new ECBlocks(30, new ECBlock(703, 23), new ECBlock(31, 24)), new ECBlocks(30, new ECBlock(846, 15), new ECBlock(19, 16))));
        ret.put("83",new Version("83", 8,3, 44836,new ECBlocks(30, new ECBlock(163, 119), new ECBlock(136, 120)), new ECBlocks(30, new ECBlock(523, 53), new ECBlock(16, 54)), new ECBlocks(30, new ECBlock(786, 23), new ECBlock(51, 24)), new ECBlocks(30, new ECBlock(971, 15), new ECBlock(16, 16))));
        ret.put("93",new Version("93", 9,3, 50433,new ECBlocks(30, new ECBlock(266, 119), new ECBlock(71, 120)), new ECBlocks(30, new ECBlock(554, 53), new ECBlock(52, 54)), new ECBlocks(30, new ECBlock(912, 23), new ECBlock(30, 24)), new ECBlocks(30, new ECBlock(1077, 15), new ECBlock(33, 16))));
        ret.put("a3", new Version("a3",10,3, 55965,new ECBlocks(30, new ECBlock(284, 119), new ECBlock(90, 120)), new ECBlocks(30, new ECBlock(649, 53), new ECBlock(23, 54)), new ECBlocks(30, new ECBlock(995, 23), new ECBlock(50, 24)), new ECBlocks(30, new ECBlock(1202, 15), new ECBlock(30, 16))));
        ret.put("b3", new Version("b3",11,3, 61561,new ECBlocks(30, new ECBlock(387, 119), new ECBlock(24, 120)), new ECBlocks(30,  new ECBlock(681, 53), new ECBlock(58, 54)), new ECBlocks(30, new ECBlock(1122, 23), new ECBlock(28, 24)), new ECBlocks(30, new ECBlock(1354, 15), new ECBlock(1, 16))));
        ret.put("c3", new Version("c3",12,3, 67093,new ECBlocks(30, new ECBlock(405, 119), new ECBlock(43, 120)), new ECBlocks(30, new ECBlock(777, 53), new ECBlock(29, 54)), new ECBlocks(30, new ECBlock(1205, 23), new ECBlock(48, 24)), new ECBlocks(30, new ECBlock(1434, 15), new ECBlock(43, 16))));
        ret.put("d3", new Version("d3",13,3, 72690,new ECBlocks(30, new ECBlock(358, 119), new ECBlock(127, 120)), new ECBlocks(30, new ECBlock(808, 53), new ECBlock(65, 54)), new ECBlocks(30, new ECBlock(1330, 23), new ECBlock(27, 24)), new ECBlocks(30, new ECBlock(1585, 15), new ECBlock(15, 16))));
        ret.put("e3", new Version("e3",14,3, 78222,new ECBlocks(30, new ECBlock(376, 119), new ECBlock(146, 120)), new ECBlocks(30,  new ECBlock(903, 53), new ECBlock(36, 54)), new ECBlocks(30, new ECBlock(1414, 23), new ECBlock(47, 24)), new ECBlocks(30, new ECBlock(1709, 15), new ECBlock(12, 16))));
        ret.put("f3", new Version("f3",15,3, 83818,new ECBlocks(30, new ECBlock(479, 119), new ECBlock(80, 120)), new ECBlocks(30, new ECBlock(935, 53), new ECBlock(71, 54)), new ECBlocks(30, new ECBlock(1540, 23), new ECBlock(25, 24)), new ECBlocks(30, new ECBlock(1817, 15), new ECBlock(28, 16))));
        // At ordinal 0, 16 × 117 + 37 × 118 = 6238 data codewords plus 53 × 30 = 1590 give exactly
        // 7828. The height is 11 + 97 × 4 = 399.
        ret.put("14",new Version("14", 1,4, 7828,new ECBlocks(30, new ECBlock(16, 117), new ECBlock(37, 118)), new ECBlocks(30,  new ECBlock(68, 53), new ECBlock(26, 54)), new ECBlocks(30, new ECBlock(110, 23), new ECBlock(37, 24)), new ECBlocks(30, new ECBlock(130, 15), new ECBlock(43, 16))));
        ret.put("24",new Version("24", 2,4, 15141,new ECBlocks(30, new ECBlock(9, 119), new ECBlock(92, 120)), new ECBlocks(30, new ECBlock(147, 53), new ECBlock(35, 54)), new ECBlocks(30, new ECBlock(247, 23), new ECBlock(36, 24)), new ECBlocks(30, new ECBlock(313, 15), new ECBlock(21, 16))));
        ret.put("34",new Version("34", 3,4, 22540,new ECBlocks(30, new ECBlock(110, 119), new ECBlock(41, 120)), new ECBlocks(30, new ECBlock(224, 53), new ECBlock(47, 54)), new ECBlocks(30, new ECBlock(406, 23), new ECBlock(15, 24)), new ECBlocks(30, new ECBlock(456, 15), new ECBlock(40, 16))));
        ret.put("44",new Version("44", 4,4, 29853,new ECBlocks(30, new ECBlock(147, 119), new ECBlock(53, 120)), new ECBlocks(30, new ECBlock(303, 53), new ECBlock(56, 54)), new ECBlocks(30, new ECBlock(544, 23), new ECBlock(14, 24)), new ECBlocks(30, new ECBlock(639, 15), new ECBlock(18, 16))));
        ret.put("54",new Version("54", 5,4, 37251,new ECBlocks(30, new ECBlock(248, 119), new ECBlock(1, 120)), new ECBlocks(30, new ECBlock(381, 53), new ECBlock(67, 54)), new ECBlocks(30, new ECBlock(651, 23), new ECBlock(45, 24)), new ECBlocks(30, new ECBlock(784, 15), new ECBlock(36, 16))));
        ret.put("64",new Version("64", 6,4, 44564,new ECBlocks(30, new ECBlock(285, 119), new ECBlock(13, 120)), new ECBlocks(30, new ECBlock(459, 53), new ECBlock(76, 54)), new ECBlocks(30, new ECBlock(788, 23), new ECBlock(44, 24)), new ECBlocks(30, new ECBlock(967, 15), new ECBlock(14, 16))));
        ret.put("74",new Version("74", 7,4, 51963,new ECBlocks(30, new ECBlock(236, 119), new ECBlock(111, 120)), new ECBlocks(30, new ECBlock(619, 53), new ECBlock(5, 54)), new ECBlocks(30, new ECBlock(947, 23), new ECBlock(23, 24)), new ECBlocks(30, new ECBlock(1111, 15), new ECBlock(33, 16))));
        ret.put("84",new Version("84", 8,4, 59276,new ECBlocks(30, new ECBlock(273, 119), new ECBlock(123, 120)), new ECBlocks(30, new ECBlock(698, 53), new ECBlock(14, 54)), new ECBlocks(30, new ECBlock(1085, 23), new ECBlock(22, 24)), new ECBlocks(30, new ECBlock(1294, 15), new ECBlock(11, 16))));
        ret.put("94",new Version("94", 9,4, 66674,new ECBlocks(30, new ECBlock(374, 119), new ECBlock(71, 120)), new ECBlocks(30, new ECBlock(776, 53), new ECBlock(25, 54)), new ECBlocks(30, new ECBlock(1245, 23), new ECBlock(0, 24)), new ECBlocks(30, new ECBlock(1438, 15), new ECBlock(29, 16))));
        ret.put("a4", new Version("a4",10,4, 73987,new ECBlocks(30, new ECBlock(411, 119), new ECBlock(83, 120)), new ECBlocks(30, new ECBlock(854, 53), new ECBlock(34, 54)), new ECBlocks(30, new ECBlock(1330, 23), new ECBlock(52, 24)), new ECBlocks(30, new ECBlock(1621, 15), new ECBlock(7, 16))));
        ret.put("b4", new Version("b4",11,4, 81386,new ECBlocks(30, new ECBlock(511, 119), new ECBlock(32, 120)), new ECBlocks(30,  new ECBlock(931, 53), new ECBlock(46, 54)), new ECBlocks(30, new ECBlock(1489, 23), new ECBlock(31, 24)), new ECBlocks(30, new ECBlock(1765, 15), new ECBlock(26, 16))));
        ret.put("c4", new Version("c4",12,4, 88699,new ECBlocks(30, new ECBlock(548, 119), new ECBlock(44, 120)), new ECBlocks(30, new ECBlock(1010, 53), new ECBlock(55, 54)), new ECBlocks(30, new ECBlock(1626, 23), new ECBlock(30, 24)), new ECBlocks(30, new ECBlock(1948, 15), new ECBlock(4, 16))));
        ret.put("d4", new Version("d4",13,4, 96097,new ECBlocks(30, new ECBlock(500, 119), new ECBlock(141, 120)), new ECBlocks(30, new ECBlock(1088, 53), new ECBlock(66, 54)), new ECBlocks(30, new ECBlock(1786, 23), new ECBlock(8, 24)), new ECBlocks(30, new ECBlock(2093, 15), new ECBlock(22, 16))));
        ret.put("e4", new Version("e4",14,4, 103410,new ECBlocks(30, new ECBlock(686, 119), new ECBlock(4, 120)), new ECBlocks(30,  new ECBlock(1166, 53), new ECBlock(75, 54)), new ECBlocks(30, new ECBlock(1924, 23), new ECBlock(7, 24)), new ECBlocks(30, new ECBlock(2276, 15), new ECBlock(0, 16))));
        ret.put("f4", new Version("f4",15,4, 110809,new ECBlocks(30, new ECBlock(637, 119), new ECBlock(102, 120)), new ECBlocks(30, new ECBlock(1326, 53), new ECBlock(4, 54)), new ECBlocks(30, new ECBlock(2030, 23), new ECBlock(39, 24)), new ECBlocks(30, new ECBlock(2419, 15), new ECBlock(19, 16))));
        // At ordinal 0, 12 × 119 + 53 × 120 = 7788 data codewords plus 65 × 30 = 1950 give exactly
        // 9738.
        ret.put("15",new Version("15", 1,5, 9738,new ECBlocks(30, new ECBlock(12, 119), new ECBlock(53, 120)), new ECBlocks(30,  new ECBlock(90, 53), new ECBlock(27, 54)), new ECBlocks(30, new ECBlock(143, 23), new ECBlock(39, 24)), new ECBlocks(30, new ECBlock(197, 15), new ECBlock(18, 16))));
        ret.put("25",new Version("25", 2,5, 18832,new ECBlocks(30, new ECBlock(68, 119), new ECBlock(58, 120)), new ECBlocks(30, new ECBlock(152, 53), new ECBlock(74, 54)), new ECBlocks(30, new ECBlock(335, 23), new ECBlock(17, 24)), new ECBlocks(30, new ECBlock(393, 15), new ECBlock(22, 16))));
        ret.put("35",new Version("35", 3,5, 28033,new ECBlocks(30, new ECBlock(166, 119), new ECBlock(21, 120)), new ECBlocks(30, new ECBlock(275, 53), new ECBlock(62, 54)), new ECBlocks(30, new ECBlock(475, 23), new ECBlock(49, 24)), new ECBlocks(30, new ECBlock(574, 15), new ECBlock(43, 16))));
        ret.put("45",new Version("45", 4,5, 37126,new ECBlocks(30, new ECBlock(223, 119), new ECBlock(25, 120)), new ECBlocks(30, new ECBlock(421, 53), new ECBlock(25, 54)), new ECBlocks(30, new ECBlock(668, 23), new ECBlock(26, 24)), new ECBlocks(30, new ECBlock(816, 15), new ECBlock(1, 16))));
        ret.put("55",new Version("55", 5,5, 46327,new ECBlocks(30, new ECBlock(172, 119), new ECBlock(137, 120)), new ECBlocks(30, new ECBlock(543, 53), new ECBlock(13, 54)), new ECBlocks(30, new ECBlock(860, 23), new ECBlock(5, 24)), new ECBlocks(30, new ECBlock(998, 15), new ECBlock(22, 16))));
        ret.put("65",new Version("65", 6,5, 55421,new ECBlocks(30, new ECBlock(228, 119), new ECBlock(142, 120)), new ECBlocks(30, new ECBlock(606, 53), new ECBlock(60, 54)), new ECBlocks(30, new ECBlock(999, 23), new ECBlock(36, 24)), new ECBlocks(30, new ECBlock(1194, 15), new ECBlock(26, 16))));
        ret.put("75",new Version("75", 7,5, 64622,new ECBlocks(30, new ECBlock(326, 119), new ECBlock(105, 120)), new ECBlocks(30, new ECBlock(728, 53), new ECBlock(48, 54)), new ECBlocks(30, new ECBlock(1192, 23), new ECBlock(15, 24)), new ECBlocks(30, new ECBlock(1420, 15), new ECBlock(2, 16))));
        ret.put("85",new Version("85", 8,5, 73715,new ECBlocks(30, new ECBlock(383, 119), new ECBlock(109, 120)), new ECBlocks(30, new ECBlock(874, 53), new ECBlock(11, 54)), new ECBlocks(30, new ECBlock(1332, 23), new ECBlock(45, 24)), new ECBlocks(30, new ECBlock(1617, 15), new ECBlock(5, 16))));
        ret.put("95",new Version("95", 9,5, 82916,new ECBlocks(30, new ECBlock(481, 119), new ECBlock(72, 120)), new ECBlocks(30, new ECBlock(913, 53), new ECBlock(82, 54)), new ECBlocks(30, new ECBlock(1524, 23), new ECBlock(24, 24)), new ECBlocks(30, new ECBlock(1799, 15), new ECBlock(26, 16))));
        ret.put("a5", new Version("a5",10,5, 92010,new ECBlocks(30, new ECBlock(537, 119), new ECBlock(77, 120)), new ECBlocks(30, new ECBlock(1059, 53), new ECBlock(46, 54)), new ECBlocks(30, new ECBlock(1716, 23), new ECBlock(2, 24)), new ECBlocks(30, new ECBlock(1995, 15), new ECBlock(30, 16))));
        ret.put("b5", new Version("b5",11,5, 101211,new ECBlocks(30, new ECBlock(635, 119), new ECBlock(40, 120)), new ECBlocks(30,  new ECBlock(1181, 53), new ECBlock(34, 54)), new ECBlocks(30, new ECBlock(1856, 23), new ECBlock(34, 24)), new ECBlocks(30, new ECBlock(2221, 15), new ECBlock(6, 16))));
        ret.put("c5", new Version("c5",12,5, 110304,new ECBlocks(30, new ECBlock(692, 119), new ECBlock(44, 120)), new ECBlocks(30, new ECBlock(1244, 53), new ECBlock(80, 54)), new ECBlocks(30, new ECBlock(2049, 23), new ECBlock(11, 24)), new ECBlocks(30, new ECBlock(2418, 15), new ECBlock(9, 16))));
        ret.put("d5", new Version("d5",13,5, 119505,new ECBlocks(30, new ECBlock(790, 119), new ECBlock(7, 120)), new ECBlocks(30, new ECBlock(1367, 53), new ECBlock(68, 54)), new ECBlocks(30, new ECBlock(2188, 23), new ECBlock(43, 24)), new ECBlocks(30, new ECBlock(2600, 15), new ECBlock(30, 16))));
        ret.put("e5", new Version("e5",14,5, 128599,new ECBlocks(30, new ECBlock(846, 119), new ECBlock(12, 120)), new ECBlocks(30, new ECBlock(1512, 53), new ECBlock(32, 54)), new ECBlocks(30, new ECBlock(2380, 23), new ECBlock(21, 24)), new ECBlocks(30, new ECBlock(2796, 15), new ECBlock(34, 16))));
        ret.put("f5", new Version("f5",15,5, 137800,new ECBlocks(30, new ECBlock(795, 119), new ECBlock(124, 120)), new ECBlocks(30, new ECBlock(1634, 53), new ECBlock(20, 54)), new ECBlocks(30, new ECBlock(2573, 23), new ECBlock(0, 24)), new ECBlocks(30, new ECBlock(3022, 15), new ECBlock(10, 16))));
        ret.put("16",new Version("16", 1,6, 11648,new ECBlocks(30, new ECBlock(52, 119), new ECBlock(26, 120)), new ECBlocks(30,  new ECBlock(112, 53), new ECBlock(28, 54)), new ECBlocks(30, new ECBlock(177, 23), new ECBlock(41, 24)), new ECBlocks(30, new ECBlock(219, 15), new ECBlock(38, 16))));
        ret.put("26",new Version("26", 2,6, 22522,new ECBlocks(30, new ECBlock(128, 119), new ECBlock(23, 120)), new ECBlocks(30, new ECBlock(242, 53), new ECBlock(29, 54)), new ECBlocks(30, new ECBlock(371, 23), new ECBlock(50, 24)), new ECBlocks(30, new ECBlock(474, 15), new ECBlock(22, 16))));
        // Two runs here have count 0. Ordinal 0 keeps 224 blocks of 119, giving 26656 + 6720 =
        // 33376. Ordinal 3 keeps 738 blocks of 15, giving 11070 + 22140 = 33210. Both are below
        // the stored 33525.
        ret.put("36",new Version("36", 3,6, 33525,new ECBlocks(30, new ECBlock(224, 119), new ECBlock(0, 120)), new ECBlocks(30, new ECBlock(327, 53), new ECBlock(76, 54)), new ECBlocks(30, new ECBlock(597, 23), new ECBlock(29, 24)), new ECBlocks(30, new ECBlock(738, 15), new ECBlock(0, 16))));
        // Ordinal 0 has one run of 296 blocks with 120 data codewords and a zero-count run of the
        // same length: 296 × 120 + 296 × 30 = 35520 + 8880 = 44400, the stored total.
        ret.put("46",new Version("46", 4,6, 44400,new ECBlocks(30, new ECBlock(296, 120), new ECBlock(0, 120)), new ECBlocks(30, new ECBlock(455, 53), new ECBlock(78, 54)), new ECBlocks(30, new ECBlock(790, 23), new ECBlock(39, 24)), new ECBlocks(30, new ECBlock(947, 15), new ECBlock(30, 16))));
        ret.put("56",new Version("56", 5,6, 55403,new ECBlocks(30, new ECBlock(246, 119), new ECBlock(124, 120)), new ECBlocks(30, new ECBlock(623, 53), new ECBlock(42, 54)), new ECBlocks(30, new ECBlock(1017, 23), new ECBlock(18, 24)), new ECBlocks(30, new ECBlock(1211, 15), new ECBlock(8, 16))));
        ret.put("66",new Version("66", 6,6, 66277,new ECBlocks(30, new ECBlock(321, 119), new ECBlock(121, 120)), new ECBlocks(30, new ECBlock(753, 53), new ECBlock(43, 54)), new ECBlocks(30, new ECBlock(1211, 23), new ECBlock(27, 24)), new ECBlocks(30, new ECBlock(1422, 15), new ECBlock(37, 16))));
        ret.put("76",new Version("76", 7,6, 77280,new ECBlocks(30, new ECBlock(418, 119), new ECBlock(98, 120)), new ECBlocks(30, new ECBlock(921, 53), new ECBlock(7, 54)), new ECBlocks(30, new ECBlock(1437, 23), new ECBlock(6, 24)), new ECBlocks(30, new ECBlock(1686, 15), new ECBlock(15, 16))));
        ret.put("86",new Version("86", 8,6, 88155,new ECBlocks(30, new ECBlock(492, 119), new ECBlock(96, 120)), new ECBlocks(30, new ECBlock(1049, 53), new ECBlock(9, 54)), new ECBlocks(30, new ECBlock(1630, 23), new ECBlock(16, 24)), new ECBlocks(30, new ECBlock(1940, 15), new ECBlock(0, 16))));
        ret.put("96",new Version("96", 9,6, 99158,new ECBlocks(30, new ECBlock(589, 119), new ECBlock(73, 120)), new ECBlocks(30, new ECBlock(1134, 53), new ECBlock(56, 54)), new ECBlocks(30, new ECBlock(1803, 23), new ECBlock(48, 24)), new ECBlocks(30, new ECBlock(2159, 15), new ECBlock(23, 16))));
        ret.put("a6", new Version("a6",10,6, 110032,new ECBlocks(30, new ECBlock(664, 119), new ECBlock(70, 120)), new ECBlocks(30, new ECBlock(1264, 53), new ECBlock(57, 54)), new ECBlocks(30, new ECBlock(2050, 23), new ECBlock(4, 24)), new ECBlocks(30, new ECBlock(2414, 15), new ECBlock(7, 16))));
        ret.put("b6", new Version("b6",11,6, 121035,new ECBlocks(30, new ECBlock(760, 119), new ECBlock(47, 120)), new ECBlocks(30, new ECBlock(1432, 53), new ECBlock(21, 54)), new ECBlocks(30, new ECBlock(2224, 23), new ECBlock(36, 24)), new ECBlocks(30, new ECBlock(2633, 15), new ECBlock(30, 16))));
        ret.put("c6", new Version("c6",12,6, 131910,new ECBlocks(30, new ECBlock(835, 119), new ECBlock(45, 120)), new ECBlocks(30, new ECBlock(1560, 53), new ECBlock(23, 54)), new ECBlocks(30, new ECBlock(2417, 23), new ECBlock(46, 24)), new ECBlocks(30, new ECBlock(2888, 15), new ECBlock(15, 16))));
        ret.put("d6", new Version("d6",13,6, 142913,new ECBlocks(30, new ECBlock(931, 119), new ECBlock(22, 120)), new ECBlocks(30, new ECBlock(1645, 53), new ECBlock(70, 54)), new ECBlocks(30, new ECBlock(2643, 23), new ECBlock(25, 24)), new ECBlocks(30, new ECBlock(3107, 15), new ECBlock(38, 16))));
        ret.put("e6", new Version("e6",14,6, 153787,new ECBlocks(30, new ECBlock(1007, 119), new ECBlock(19, 120)), new ECBlocks(30, new ECBlock(1775, 53), new ECBlock(71, 54)), new ECBlocks(30, new ECBlock(2837, 23), new ECBlock(34, 24)), new ECBlocks(30, new ECBlock(3362, 15), new ECBlock(22, 16))));
        ret.put("f6", new Version("f6",15,6,  164790,new ECBlocks(30, new ECBlock(954, 119), new ECBlock(145, 120)), new ECBlocks(30, new ECBlock(1943, 53), new ECBlock(35, 54)), new ECBlocks(30, new ECBlock(3064, 23), new ECBlock(13, 24)), new ECBlocks(30, new ECBlock(3626, 15), new ECBlock(0, 16))));
        // At ordinal 0, 1 × 118 + 90 × 119 = 10828 data codewords plus 91 × 30 = 2730 give exactly
        // 13558. The size is 160 by 11 + 97 × 7 = 690.
        ret.put("17",new Version("17", 1,7, 13558,new ECBlocks(30, new ECBlock(1, 118), new ECBlock(90, 119)), new ECBlocks(30,  new ECBlock(134, 53), new ECBlock(29, 54)), new ECBlocks(30, new ECBlock(211, 23), new ECBlock(43, 24)), new ECBlocks(30, new ECBlock(286, 15), new ECBlock(13, 16))));
        ret.put("27",new Version("27", 2,7, 26213,new ECBlocks(30, new ECBlock(37, 119), new ECBlock(138, 120)), new ECBlocks(30, new ECBlock(247, 53), new ECBlock(68, 54)), new ECBlocks(30, new ECBlock(459, 23), new ECBlock(31, 24)), new ECBlocks(30, new ECBlock(554, 15), new ECBlock(23, 16))));
        ret.put("37",new Version("37", 3,7, 39018,new ECBlocks(30, new ECBlock(132, 119), new ECBlock(129, 120)), new ECBlocks(30, new ECBlock(461, 53), new ECBlock(8, 54)), new ECBlocks(30, new ECBlock(719, 23), new ECBlock(10, 24)), new ECBlocks(30, new ECBlock(856, 15), new ECBlock(3, 16))));
        ret.put("47",new Version("47", 4,7, 51673,new ECBlocks(30, new ECBlock(226, 119), new ECBlock(119, 120)), new ECBlocks(30, new ECBlock(574, 53), new ECBlock(47, 54)), new ECBlocks(30, new ECBlock(914, 23), new ECBlock(51, 24)), new ECBlocks(30, new ECBlock(1124, 15), new ECBlock(13, 16))));
        ret.put("57",new Version("57", 5,7, 64479,new ECBlocks(30, new ECBlock(319, 119), new ECBlock(111, 120)), new ECBlocks(30, new ECBlock(703, 53), new ECBlock(71, 54)), new ECBlocks(30, new ECBlock(1173, 23), new ECBlock(31, 24)), new ECBlocks(30, new ECBlock(1380, 15), new ECBlock(39, 16))));
        ret.put("67",new Version("67", 6,7, 77134,new ECBlocks(30, new ECBlock(414, 119), new ECBlock(101, 120)), new ECBlocks(30, new ECBlock(899, 53), new ECBlock(27, 54)), new ECBlocks(30, new ECBlock(1421, 23), new ECBlock(19, 24)), new ECBlocks(30, new ECBlock(1693, 15), new ECBlock(4, 16))));
        ret.put("77",new Version("77", 7,7, 89939,new ECBlocks(30, new ECBlock(508, 119), new ECBlock(92, 120)), new ECBlocks(30, new ECBlock(1030, 53), new ECBlock(50, 54)), new ECBlocks(30, new ECBlock(1628, 23), new ECBlock(51, 24)), new ECBlocks(30, new ECBlock(1950, 15), new ECBlock(29, 16))));
        ret.put("87",new Version("87", 8,7, 102594,new ECBlocks(30, new ECBlock(602, 119), new ECBlock(82, 120)), new ECBlocks(30, new ECBlock(1226, 53), new ECBlock(6, 54)), new ECBlocks(30, new ECBlock(1877, 23), new ECBlock(39, 24)), new ECBlocks(30, new ECBlock(2219, 15), new ECBlock(39, 16))));
        ret.put("97",new Version("97", 9,7, 115400,new ECBlocks(30, new ECBlock(696, 119), new ECBlock(74, 120)), new ECBlocks(30, new ECBlock(1355, 53), new ECBlock(30, 54)), new ECBlocks(30, new ECBlock(2136, 23), new ECBlock(19, 24)), new ECBlocks(30, new ECBlock(2519, 15), new ECBlock(20, 16))));
        ret.put("a7", new Version("a7",10,7, 128055,new ECBlocks(30, new ECBlock(790, 119), new ECBlock(64, 120)), new ECBlocks(30, new ECBlock(1468, 53), new ECBlock(69, 54)), new ECBlocks(30, new ECBlock(2384, 23), new ECBlock(7, 24)), new ECBlocks(30, new ECBlock(2788, 15), new ECBlock(30, 16))));
        ret.put("b7", new Version("b7",11,7, 140860,new ECBlocks(30, new ECBlock(885, 119), new ECBlock(55, 120)), new ECBlocks(30,  new ECBlock(1682, 53), new ECBlock(9, 54)), new ECBlocks(30, new ECBlock(2591, 23), new ECBlock(39, 24)), new ECBlocks(30, new ECBlock(3089, 15), new ECBlock(10, 16))));
        ret.put("c7", new Version("c7",12,7, 153515,new ECBlocks(30, new ECBlock(979, 119), new ECBlock(45, 120)), new ECBlocks(30, new ECBlock(1795, 53), new ECBlock(48, 54)), new ECBlocks(30, new ECBlock(2839, 23), new ECBlock(27, 24)), new ECBlocks(30, new ECBlock(3358, 15), new ECBlock(20, 16))));
        ret.put("d7", new Version("d7",13,7, 166321,new ECBlocks(30, new ECBlock(1072, 119), new ECBlock(37, 120)), new ECBlocks(30, new ECBlock(1924, 53), new ECBlock(72, 54)), new ECBlocks(30, new ECBlock(3098, 23), new ECBlock(7, 24)), new ECBlocks(30, new ECBlock(3659, 15), new ECBlock(1, 16))));
        ret.put("e7", new Version("e7",14,7, 178976,new ECBlocks(30, new ECBlock(1167, 119), new ECBlock(27, 120)), new ECBlocks(30, new ECBlock(2120, 53), new ECBlock(28, 54)), new ECBlocks(30, new ECBlock(3293, 23), new ECBlock(48, 24)), new ECBlocks(30, new ECBlock(3927, 15), new ECBlock(11, 16))));
        ret.put("f7", new Version("f7",15,7, 191781,new ECBlocks(30, new ECBlock(1261, 119), new ECBlock(18, 120)), new ECBlocks(30, new ECBlock(2251, 53), new ECBlock(51, 54)), new ECBlocks(30, new ECBlock(3553, 23), new ECBlock(27, 24)), new ECBlocks(30, new ECBlock(4184, 15), new ECBlock(36, 16))));
        ret.put("18",new Version("18", 1,8, 15467,new ECBlocks(30, new ECBlock(29, 118), new ECBlock(75, 119)), new ECBlocks(30,  new ECBlock(157, 53), new ECBlock(29, 54)), new ECBlocks(30, new ECBlock(245, 23), new ECBlock(44, 24)), new ECBlocks(30, new ECBlock(309, 15), new ECBlock(32, 16))));
        ret.put("28",new Version("28", 2,8, 29903,new ECBlocks(30, new ECBlock(97, 119), new ECBlock(103, 120)), new ECBlocks(30, new ECBlock(336, 53), new ECBlock(23, 54)), new ECBlocks(30, new ECBlock(548, 23), new ECBlock(11, 24)), new ECBlocks(30, new ECBlock(635, 15), new ECBlock(23, 16))));
        ret.put("38",new Version("38", 3,8, 44511,new ECBlocks(30, new ECBlock(188, 119), new ECBlock(109, 120)), new ECBlocks(30, new ECBlock(512, 53), new ECBlock(23, 54)), new ECBlocks(30, new ECBlock(787, 23), new ECBlock(44, 24)), new ECBlocks(30, new ECBlock(974, 15), new ECBlock(6, 16))));
        ret.put("48",new Version("48", 4,8, 58947,new ECBlocks(30, new ECBlock(301, 119), new ECBlock(92, 120)), new ECBlocks(30, new ECBlock(691, 53), new ECBlock(17, 54)), new ECBlocks(30, new ECBlock(1090, 23), new ECBlock(11, 24)), new ECBlocks(30, new ECBlock(1255, 15), new ECBlock(42, 16))));
        ret.put("58",new Version("58", 5,8, 73554,new ECBlocks(30, new ECBlock(394, 119), new ECBlock(97, 120)), new ECBlocks(30, new ECBlock(867, 53), new ECBlock(16, 54)), new ECBlocks(30, new ECBlock(1331, 23), new ECBlock(43, 24)), new ECBlocks(30, new ECBlock(1595, 15), new ECBlock(24, 16))));
        ret.put("68",new Version("68", 6,8, 87990,new ECBlocks(30, new ECBlock(507, 119), new ECBlock(80, 120)), new ECBlocks(30, new ECBlock(1046, 53), new ECBlock(10, 54)), new ECBlocks(30, new ECBlock(1633, 23), new ECBlock(10, 24)), new ECBlocks(30, new ECBlock(1921, 15), new ECBlock(15, 16))));
        ret.put("78",new Version("78", 7,8, 102598,new ECBlocks(30, new ECBlock(598, 119), new ECBlock(86, 120)), new ECBlocks(30, new ECBlock(1222, 53), new ECBlock(10, 54)), new ECBlocks(30, new ECBlock(1873, 23), new ECBlock(43, 24)), new ECBlocks(30, new ECBlock(2215, 15), new ECBlock(43, 16))));
        ret.put("88",new Version("88", 8,8, 117034,new ECBlocks(30, new ECBlock(712, 119), new ECBlock(69, 120)), new ECBlocks(30, new ECBlock(1401, 53), new ECBlock(4, 54)), new ECBlocks(30, new ECBlock(2175, 23), new ECBlock(10, 24)), new ECBlocks(30, new ECBlock(2541, 15), new ECBlock(34, 16))));
        ret.put("98",new Version("98", 9,8, 131641,new ECBlocks(30, new ECBlock(804, 119), new ECBlock(74, 120)), new ECBlocks(30, new ECBlock(1577, 53), new ECBlock(3, 54)), new ECBlocks(30, new ECBlock(2416, 23), new ECBlock(42, 24)), new ECBlocks(30, new ECBlock(2881, 15), new ECBlock(16, 16))));
        ret.put("a8", new Version("a8",10,8, 146077,new ECBlocks(30, new ECBlock(917, 119), new ECBlock(57, 120)), new ECBlocks(30, new ECBlock(1673, 53), new ECBlock(80, 54)), new ECBlocks(30, new ECBlock(2718, 23), new ECBlock(9, 24)), new ECBlocks(30, new ECBlock(3207, 15), new ECBlock(7, 16))));
        ret.put("b8", new Version("b8",11,8, 160685,new ECBlocks(30, new ECBlock(1009, 119), new ECBlock(63, 120)), new ECBlocks(30,  new ECBlock(1849, 53), new ECBlock(80, 54)), new ECBlocks(30, new ECBlock(2958, 23), new ECBlock(42, 24)), new ECBlocks(30, new ECBlock(3501, 15), new ECBlock(35, 16))));
        ret.put("c8", new Version("c8",12,8, 175121,new ECBlocks(30, new ECBlock(1122, 119), new ECBlock(46, 120)), new ECBlocks(30, new ECBlock(2028, 53), new ECBlock(74, 54)), new ECBlocks(30, new ECBlock(3260, 23), new ECBlock(9, 24)), new ECBlocks(30, new ECBlock(3827, 15), new ECBlock(26, 16))));
        ret.put("d8", new Version("d8",13,8, 189728,new ECBlocks(30, new ECBlock(1214, 119), new ECBlock(51, 120)), new ECBlocks(30, new ECBlock(2204, 53), new ECBlock(73, 54)), new ECBlocks(30, new ECBlock(3501, 23), new ECBlock(41, 24)), new ECBlocks(30, new ECBlock(4167, 15), new ECBlock(8, 16))));
        ret.put("e8", new Version("e8",14,8, 204164,new ECBlocks(30, new ECBlock(1328, 119), new ECBlock(34, 120)), new ECBlocks(30, new ECBlock(2383, 53), new ECBlock(67, 54)), new ECBlocks(30, new ECBlock(3804, 23), new ECBlock(8, 24)), new ECBlocks(30, new ECBlock(4448, 15), new ECBlock(44, 16))));
        ret.put("f8", new Version("f8",15,8, 218772,new ECBlocks(30, new ECBlock(1419, 119), new ECBlock(40, 120)), new ECBlocks(30, new ECBlock(2559, 53), new ECBlock(67, 54)), new ECBlocks(30, new ECBlock(4043, 23), new ECBlock(41, 24)), new ECBlocks(30, new ECBlock(4786, 15), new ECBlock(27, 16))));
        ret.put("19",new Version("19", 1,9, 17377,new ECBlocks(30, new ECBlock(23, 119), new ECBlock(93, 120)), new ECBlocks(30,  new ECBlock(179, 53), new ECBlock(30, 54)), new ECBlocks(30, new ECBlock(279, 23), new ECBlock(46, 24)), new ECBlocks(30, new ECBlock(376, 15), new ECBlock(7, 16))));
        ret.put("29",new Version("29", 2,9, 33594,new ECBlocks(30, new ECBlock(155, 119), new ECBlock(69, 120)), new ECBlocks(30, new ECBlock(342, 53), new ECBlock(62, 54)), new ECBlocks(30, new ECBlock(583, 23), new ECBlock(45, 24)), new ECBlocks(30, new ECBlock(716, 15), new ECBlock(24, 16))));
        ret.put("39",new Version("39", 3,9, 50004,new ECBlocks(30, new ECBlock(245, 119), new ECBlock(89, 120)), new ECBlocks(30, new ECBlock(563, 53), new ECBlock(38, 54)), new ECBlocks(30, new ECBlock(909, 23), new ECBlock(25, 24)), new ECBlocks(30, new ECBlock(1092, 15), new ECBlock(9, 16))));
        ret.put("49",new Version("49", 4,9, 66220,new ECBlocks(30, new ECBlock(378, 119), new ECBlock(64, 120)), new ECBlocks(30, new ECBlock(726, 53), new ECBlock(69, 54)), new ECBlocks(30, new ECBlock(1214, 23), new ECBlock(23, 24)), new ECBlocks(30, new ECBlock(1432, 15), new ECBlock(25, 16))));
        ret.put("59",new Version("59", 5,9, 82630,new ECBlocks(30, new ECBlock(467, 119), new ECBlock(84, 120)), new ECBlocks(30, new ECBlock(947, 53), new ECBlock(45, 54)), new ECBlocks(30, new ECBlock(1540, 23), new ECBlock(3, 24)), new ECBlocks(30, new ECBlock(1808, 15), new ECBlock(10, 16))));
        ret.put("69",new Version("69", 6,9, 98847,new ECBlocks(30, new ECBlock(599, 119), new ECBlock(60, 120)), new ECBlocks(30, new ECBlock(1110, 53), new ECBlock(77, 54)), new ECBlocks(30, new ECBlock(1844, 23), new ECBlock(2, 24)), new ECBlocks(30, new ECBlock(2148, 15), new ECBlock(27, 16))));
        ret.put("79",new Version("79", 7,9, 115257,new ECBlocks(30, new ECBlock(689, 119), new ECBlock(80, 120)), new ECBlocks(30, new ECBlock(1331, 53), new ECBlock(53, 54)), new ECBlocks(30, new ECBlock(2117, 23), new ECBlock(35, 24)), new ECBlocks(30, new ECBlock(2524, 15), new ECBlock(12, 16))));
        ret.put("89",new Version("89", 8,9, 131473,new ECBlocks(30, new ECBlock(822, 119), new ECBlock(55, 120)), new ECBlocks(30, new ECBlock(1577, 53), new ECBlock(1, 54)), new ECBlocks(30, new ECBlock(2422, 23), new ECBlock(33, 24)), new ECBlocks(30, new ECBlock(2865, 15), new ECBlock(28, 16))));
        ret.put("99",new Version("99", 9,9, 147883,new ECBlocks(30, new ECBlock(911, 119), new ECBlock(75, 120)), new ECBlocks(30, new ECBlock(1715, 53), new ECBlock(60, 54)), new ECBlocks(30, new ECBlock(2748, 23), new ECBlock(13, 24)), new ECBlocks(30, new ECBlock(3241, 15), new ECBlock(13, 16))));
        // Same single-run shape as "46": 1094 × 120 + 1094 × 30 = 131280 + 32820 = 164100. The key
        // pairs width 10 ("a") with height 9.
        ret.put("a9",new Version("a9", 10,9, 164100,new ECBlocks(30, new ECBlock(1094, 120), new ECBlock(0, 120)), new ECBlocks(30, new ECBlock(1961, 53), new ECBlock(9, 54)), new ECBlocks(30, new ECBlock(3052, 23), new ECBlock(12, 24)), new ECBlocks(30, new ECBlock(3581, 15), new ECBlock(30, 16))));
        ret.put("b9", new Version("b9",11,9, 180510,new ECBlocks(30, new ECBlock(1133, 119), new ECBlock(71, 120)), new ECBlocks(30, new ECBlock(2099, 53), new ECBlock(68, 54)), new ECBlocks(30, new ECBlock(3325, 23), new ECBlock(45, 24)), new ECBlocks(30, new ECBlock(3957, 15), new ECBlock(15, 16))));
        ret.put("c9", new Version("c9",12,9, 196726,new ECBlocks(30, new ECBlock(1266, 119), new ECBlock(46, 120)), new ECBlocks(30, new ECBlock(2345, 53), new ECBlock(16, 54)), new ECBlocks(30, new ECBlock(3630, 23), new ECBlock(43, 24)), new ECBlocks(30, new ECBlock(4297, 15), new ECBlock(31, 16))));
        ret.put("d9", new Version("d9",13,9, 213136,new ECBlocks(30, new ECBlock(1355, 119), new ECBlock(66, 120)), new ECBlocks(30, new ECBlock(2483, 53), new ECBlock(75, 54)), new ECBlocks(30, new ECBlock(3956, 23), new ECBlock(23, 24)), new ECBlocks(30, new ECBlock(4674, 15), new ECBlock(16, 16))));
        ret.put("e9", new Version("e9",14,9, 229353,new ECBlocks(30, new ECBlock(1488, 119), new ECBlock(42, 120)), new ECBlocks(30, new ECBlock(2729, 53), new ECBlock(24, 54)), new ECBlocks(30, new ECBlock(4260, 23), new ECBlock(22, 24)), new ECBlocks(30, new ECBlock(5013, 15), new ECBlock(33, 16))));
        ret.put("f9", new Version("f9",15,9, 245763,new ECBlocks(30, new ECBlock(1577, 119), new ECBlock(62, 120)), new ECBlocks(30, new ECBlock(2950, 53), new ECBlock(0, 54)), new ECBlocks(30, new ECBlock(4586, 23), new ECBlock(2, 24)), new ECBlocks(30, new ECBlock(5389, 15), new ECBlock(18, 16))));
        // From height multiplier 10 onward, the second key character is a letter: "1a" is 160 wide
        // and 11 + 97 × 10 = 981 high. getVersionForDimensions(160, 981) computes 970 / 97 = 10,
        // so it builds "1" + "a" and finds this entry.
        ret.put("1a", new Version("1a",1,10, 19287,new ECBlocks(30, new ECBlock(63, 119), new ECBlock(66, 120)), new ECBlocks(30,  new ECBlock(201, 53), new ECBlock(31, 54)), new ECBlocks(30, new ECBlock(313, 23), new ECBlock(48, 24)), new ECBlocks(30, new ECBlock(398, 15), new ECBlock(27, 16))));
        ret.put("2a",new Version("2a",2,10, 37284,new ECBlocks(30, new ECBlock(215, 119), new ECBlock(34, 120)), new ECBlocks(30, new ECBlock(431, 53), new ECBlock(17, 54)), new ECBlocks(30, new ECBlock(671, 23), new ECBlock(25, 24)), new ECBlocks(30, new ECBlock(797, 15), new ECBlock(24, 16))));
        ret.put("3a",new Version("3a",3,10, 55496,new ECBlocks(30, new ECBlock(302, 119), new ECBlock(68, 120)), new ECBlocks(30, new ECBlock(614, 53), new ECBlock(52, 54)), new ECBlocks(30, new ECBlock(1031, 23), new ECBlock(5, 24)), new ECBlocks(30, new ECBlock(1210, 15), new ECBlock(11, 16))));
        ret.put("4a", new Version("4a",4,10, 73494,new ECBlocks(30, new ECBlock(453, 119), new ECBlock(37, 120)), new ECBlocks(30, new ECBlock(843, 53), new ECBlock(39, 54)), new ECBlocks(30, new ECBlock(1336, 23), new ECBlock(36, 24)), new ECBlocks(30, new ECBlock(1608, 15), new ECBlock(9, 16))));
        ret.put("5a",  new Version("5a",5,10, 91706,new ECBlocks(30, new ECBlock(541, 119), new ECBlock(71, 120)), new ECBlocks(30, new ECBlock(1027, 53), new ECBlock(74, 54)), new ECBlocks(30, new ECBlock(1696, 23), new ECBlock(16, 24)), new ECBlocks(30, new ECBlock(1977, 15), new ECBlock(41, 16))));
        ret.put("6a",  new Version("6a",6,10, 109703,new ECBlocks(30, new ECBlock(693, 119), new ECBlock(39, 120)), new ECBlocks(30, new ECBlock(1257, 53), new ECBlock(60, 54)), new ECBlocks(30, new ECBlock(2002, 23), new ECBlock(46, 24)), new ECBlocks(30, new ECBlock(2376, 15), new ECBlock(38, 16))));
        ret.put("7a", new Version("7a",7,10,127915,new ECBlocks(30, new ECBlock(780, 119), new ECBlock(73, 120)), new ECBlocks(30, new ECBlock(1523, 53), new ECBlock(12, 54)), new ECBlocks(30, new ECBlock(2362, 23), new ECBlock(26, 24)), new ECBlocks(30, new ECBlock(2790, 15), new ECBlock(25, 16))));
        ret.put("8a",  new Version("8a",8,10,145913,new ECBlocks(30, new ECBlock(931, 119), new ECBlock(42, 120)), new ECBlocks(30, new ECBlock(1669, 53), new ECBlock(82, 54)), new ECBlocks(30, new ECBlock(2720, 23), new ECBlock(4, 24)), new ECBlocks(30, new ECBlock(3188, 15), new ECBlock(23, 16))));
        ret.put("9a",  new Version("9a", 9,10,164125,new ECBlocks(30, new ECBlock(1019, 119), new ECBlock(76, 120)), new ECBlocks(30, new ECBlock(1936, 53), new ECBlock(34, 54)), new ECBlocks(30, new ECBlock(3027, 23), new ECBlock(37, 24)), new ECBlocks(30, new ECBlock(3601, 15), new ECBlock(10, 16))));
        ret.put("aa", new Version("aa",10,10,182122,new ECBlocks(30, new ECBlock(1171, 119), new ECBlock(44, 120)), new ECBlocks(30, new ECBlock(2166, 53), new ECBlock(20, 54)), new ECBlocks(30, new ECBlock(3386, 23), new ECBlock(14, 24)), new ECBlocks(30, new ECBlock(4000, 15), new ECBlock(7, 16))));
        ret.put("ba", new Version("ba",11,10,200334,new ECBlocks(30, new ECBlock(1258, 119), new ECBlock(78, 120)), new ECBlocks(30, new ECBlock(2350, 53), new ECBlock(55, 54)), new ECBlocks(30, new ECBlock(3693, 23), new ECBlock(47, 24)), new ECBlocks(30, new ECBlock(4369, 15), new ECBlock(39, 16))));
        ret.put("ca", new Version("ca",12,10,218332,new ECBlocks(30, new ECBlock(1409, 119), new ECBlock(47, 120)), new ECBlocks(30, new ECBlock(2578, 53), new ECBlock(42, 54)), new ECBlocks(30, new ECBlock(4051, 23), new ECBlock(25, 24)), new ECBlocks(30, new ECBlock(4767, 15), new ECBlock(37, 16))));
        ret.put("da", new Version("da",13,10,236544,new ECBlocks(30, new ECBlock(1496, 119), new ECBlock(81, 120)), new ECBlocks(30, new ECBlock(2762, 53), new ECBlock(77, 54)), new ECBlocks(30, new ECBlock(4411, 23), new ECBlock(5, 24)), new ECBlocks(30, new ECBlock(5180, 15), new ECBlock(24, 16))));
        ret.put("ea", new Version("ea",14,10,254541,new ECBlocks(30, new ECBlock(1648, 119), new ECBlock(49, 120)), new ECBlocks(30, new ECBlock(2992, 53), new ECBlock(63, 54)), new ECBlocks(30, new ECBlock(4717, 23), new ECBlock(35, 24)), new ECBlocks(30, new ECBlock(5579, 15), new ECBlock(21, 16))));
        ret.put("fa", new Version("fa",15,10,272753,new ECBlocks(30, new ECBlock(1736, 119), new ECBlock(83, 120)), new ECBlocks(30, new ECBlock(3259, 53), new ECBlock(15, 54)), new ECBlocks(30, new ECBlock(5077, 23), new ECBlock(15, 24)), new ECBlocks(30, new ECBlock(5993, 15), new ECBlock(8, 16))));
        // At ordinal 0, 103 × 119 + 39 × 120 = 16937 data codewords plus 142 × 30 = 4260 give
        // exactly 21197.
        ret.put("1b", new Version("1b",1,11, 21197,new ECBlocks(30, new ECBlock(103, 119), new ECBlock(39, 120)), new ECBlocks(30,  new ECBlock(223, 53), new ECBlock(32, 54)), new ECBlocks(30, new ECBlock(346, 23), new ECBlock(50, 24)), new ECBlocks(30, new ECBlock(465, 15), new ECBlock(2, 16))));
        ret.put("2b", new Version("2b",2,11, 40975,new ECBlocks(30, new ECBlock(274, 119), new ECBlock(0, 120)), new ECBlocks(30, new ECBlock(436, 53), new ECBlock(56, 54)), new ECBlocks(30, new ECBlock(759, 23), new ECBlock(6, 24)), new ECBlocks(30, new ECBlock(877, 15), new ECBlock(25, 16))));
        ret.put("3b", new Version("3b",3,11, 60989,new ECBlocks(30, new ECBlock(359, 119), new ECBlock(48, 120)), new ECBlocks(30, new ECBlock(665, 53), new ECBlock(67, 54)), new ECBlocks(30, new ECBlock(1100, 23), new ECBlock(39, 24)), new ECBlocks(30, new ECBlock(1328, 15), new ECBlock(14, 16))));
        ret.put("4b", new Version("4b",4,11, 80767,new ECBlocks(30, new ECBlock(530, 119), new ECBlock(9, 120)), new ECBlocks(30,  new ECBlock(962, 53), new ECBlock(8, 54)), new ECBlocks(30, new ECBlock(1460, 23), new ECBlock(48, 24)), new ECBlocks(30, new ECBlock(1740, 15), new ECBlock(37, 16))));
        ret.put("5b", new Version("5b",5,11, 100782,new ECBlocks(30, new ECBlock(614, 119), new ECBlock(58, 120)), new ECBlocks(30, new ECBlock(1190, 53), new ECBlock(20, 54)), new ECBlocks(30, new ECBlock(1853, 23), new ECBlock(29, 24)), new ECBlocks(30, new ECBlock(2191, 15), new ECBlock(27, 16))));
        ret.put("6b", new Version("6b",6,11, 120560,new ECBlocks(30, new ECBlock(785, 119), new ECBlock(19, 120)), new ECBlocks(30, new ECBlock(1403, 53), new ECBlock(44, 54)), new ECBlocks(30, new ECBlock(2213, 23), new ECBlock(38, 24)), new ECBlocks(30, new ECBlock(2648, 15), new ECBlock(5, 16))));
        ret.put("7b", new Version("7b",7,11,140574,new ECBlocks(30, new ECBlock(871, 119), new ECBlock(67, 120)), new ECBlocks(30, new ECBlock(1632, 53), new ECBlock(55, 54)), new ECBlocks(30, new ECBlock(2607, 23), new ECBlock(18, 24)), new ECBlocks(30, new ECBlock(3054, 15), new ECBlock(39, 16))));
        ret.put("8b", new Version("8b",8,11,160352,new ECBlocks(30, new ECBlock(1042, 119), new ECBlock(28, 120)), new ECBlocks(30, new ECBlock(1846, 53), new ECBlock(79, 54)), new ECBlocks(30, new ECBlock(2967, 23), new ECBlock(27, 24)), new ECBlocks(30, new ECBlock(3511, 15), new ECBlock(17, 16))));
        ret.put("9b", new Version("9b",9,11,180367,new ECBlocks(30, new ECBlock(1126, 119), new ECBlock(77, 120)), new ECBlocks(30, new ECBlock(2157, 53), new ECBlock(8, 54)), new ECBlocks(30, new ECBlock(3359, 23), new ECBlock(8, 24)), new ECBlocks(30, new ECBlock(3962, 15), new ECBlock(7, 16))));
        ret.put("ab", new Version("ab",10,11,200145,new ECBlocks(30, new ECBlock(1297, 119), new ECBlock(38, 120)), new ECBlocks(30, new ECBlock(2370, 53), new ECBlock(32, 54)), new ECBlocks(30, new ECBlock(3720, 23), new ECBlock(17, 24)), new ECBlocks(30, new ECBlock(4374, 15), new ECBlock(30, 16))));
        ret.put("bb", new Version("bb",11,11,220159,new ECBlocks(30, new ECBlock(1382, 119), new ECBlock(86, 120)), new ECBlocks(30, new ECBlock(2599, 53), new ECBlock(43, 54)), new ECBlocks(30, new ECBlock(4060, 23), new ECBlock(50, 24)), new ECBlocks(30, new ECBlock(4825, 15), new ECBlock(19, 16))));
        ret.put("cb", new Version("cb",12,11,239937,new ECBlocks(30, new ECBlock(1553, 119), new ECBlock(47, 120)), new ECBlocks(30, new ECBlock(2813, 53), new ECBlock(67, 54)), new ECBlocks(30, new ECBlock(4473, 23), new ECBlock(6, 24)), new ECBlocks(30, new ECBlock(5237, 15), new ECBlock(42, 16))));
        ret.put("db", new Version("db",13,11,259952,new ECBlocks(30, new ECBlock(1638, 119), new ECBlock(96, 120)), new ECBlocks(30, new ECBlock(3041, 53), new ECBlock(79, 54)), new ECBlocks(30, new ECBlock(4813, 23), new ECBlock(40, 24)), new ECBlocks(30, new ECBlock(5687, 15), new ECBlock(32, 16))));
        ret.put("eb", new Version("eb",14,11,279730,new ECBlocks(30, new ECBlock(1808, 119), new ECBlock(57, 120)), new ECBlocks(30, new ECBlock(3337, 53), new ECBlock(20, 54)), new ECBlocks(30, new ECBlock(5173, 23), new ECBlock(49, 24)), new ECBlocks(30, new ECBlock(6145, 15), new ECBlock(10, 16))));
        ret.put("fb", new Version("fb",15,11,299744,new ECBlocks(30, new ECBlock(1894, 119), new ECBlock(105, 120)), new ECBlocks(30, new ECBlock(3566, 53), new ECBlock(31, 54)), new ECBlocks(30, new ECBlock(5567, 23), new ECBlock(29, 24)), new ECBlocks(30, new ECBlock(6551, 15), new ECBlock(44, 16))));
        ret.put("1c", new Version("1c",1,12,23106,new ECBlocks(30, new ECBlock(144, 119), new ECBlock(11, 120)), new ECBlocks(30,  new ECBlock(246, 53), new ECBlock(32, 54)), new ECBlocks(30, new ECBlock(381, 23), new ECBlock(51, 24)), new ECBlocks(30, new ECBlock(488, 15), new ECBlock(21, 16))));
        ret.put("2c", new Version("2c",2,12,44665,new ECBlocks(30, new ECBlock(184, 119), new ECBlock(114, 120)), new ECBlocks(30, new ECBlock(525, 53), new ECBlock(11, 54)), new ECBlocks(30, new ECBlock(795, 23), new ECBlock(39, 24)), new ECBlocks(30, new ECBlock(958, 15), new ECBlock(25, 16))));
        ret.put("3c", new Version("3c",3,12,66482,new ECBlocks(30, new ECBlock(416, 119), new ECBlock(28, 120)), new ECBlocks(30, new ECBlock(716, 53), new ECBlock(82, 54)), new ECBlocks(30, new ECBlock(1222, 23), new ECBlock(20, 24)), new ECBlocks(30, new ECBlock(1446, 15), new ECBlock(17, 16))));
        ret.put("4c", new Version("4c",4,12,88041,new ECBlocks(30, new ECBlock(456, 119), new ECBlock(131, 120)), new ECBlocks(30, new ECBlock(996, 53), new ECBlock(61, 54)), new ECBlocks(30, new ECBlock(1636, 23), new ECBlock(8, 24)), new ECBlocks(30, new ECBlock(1916, 15), new ECBlock(21, 16))));
        ret.put("5c", new Version("5c",5,12,109857,new ECBlocks(30, new ECBlock(689, 119), new ECBlock(44, 120)), new ECBlocks(30, new ECBlock(1271, 53), new ECBlock(48, 54)), new ECBlocks(30, new ECBlock(2010, 23), new ECBlock(41, 24)), new ECBlocks(30, new ECBlock(2405, 15), new ECBlock(12, 16))));
        ret.put("6c", new Version("6c",6,12,131416,new ECBlocks(30, new ECBlock(730, 119), new ECBlock(147, 120)), new ECBlocks(30, new ECBlock(1550, 53), new ECBlock(27, 54)), new ECBlocks(30, new ECBlock(2425, 23), new ECBlock(29, 24)), new ECBlocks(30, new ECBlock(2876, 15), new ECBlock(16, 16))));
        ret.put("7c", new Version("7c",7,12,153233,new ECBlocks(30, new ECBlock(961, 119), new ECBlock(61, 120)), new ECBlocks(30, new ECBlock(1824, 53), new ECBlock(15, 54)), new ECBlocks(30, new ECBlock(2851, 23), new ECBlock(10, 24)), new ECBlocks(30, new ECBlock(3364, 15), new ECBlock(8, 16))));
        ret.put("8c", new Version("8c",8,12,174792,new ECBlocks(30, new ECBlock(1151, 119), new ECBlock(15, 120)), new ECBlocks(30, new ECBlock(2021, 53), new ECBlock(77, 54)), new ECBlocks(30, new ECBlock(3212, 23), new ECBlock(51, 24)), new ECBlocks(30, new ECBlock(3834, 15), new ECBlock(12, 16))));
        ret.put("9c", new Version("9c",9,12,196608,new ECBlocks(30, new ECBlock(1234, 119), new ECBlock(77, 120)), new ECBlocks(30, new ECBlock(2296, 53), new ECBlock(64, 54)), new ECBlocks(30, new ECBlock(3640, 23), new ECBlock(31, 24)), new ECBlocks(30, new ECBlock(4323, 15), new ECBlock(3, 16))));
        ret.put("ac", new Version("ac",10,12,218167,new ECBlocks(30, new ECBlock(1424, 119), new ECBlock(31, 120)), new ECBlocks(30, new ECBlock(2576, 53), new ECBlock(43, 54)), new ECBlocks(30, new ECBlock(4054, 23), new ECBlock(19, 24)), new ECBlocks(30, new ECBlock(4793, 15), new ECBlock(7, 16))));
        ret.put("bc", new Version("bc",11,12,239984,new ECBlocks(30, new ECBlock(1506, 119), new ECBlock(94, 120)), new ECBlocks(30, new ECBlock(2849, 53), new ECBlock(31, 54)), new ECBlocks(30, new ECBlock(4480, 23), new ECBlock(0, 24)), new ECBlocks(30, new ECBlock(5236, 15), new ECBlock(44, 16))));
        ret.put("cc", new Version("cc",12,12,261543,new ECBlocks(30, new ECBlock(1696, 119), new ECBlock(48, 120)), new ECBlocks(30, new ECBlock(3129, 53), new ECBlock(10, 54)), new ECBlocks(30, new ECBlock(4842, 23), new ECBlock(41, 24)), new ECBlocks(30, new ECBlock(5751, 15), new ECBlock(3, 16))));
        ret.put("dc", new Version("dc",13,12,283359,new ECBlocks(30, new ECBlock(1780, 119), new ECBlock(110, 120)), new ECBlocks(30, new ECBlock(3321, 53), new ECBlock(80, 54)), new ECBlocks(30, new ECBlock(5269, 23), new ECBlock(21, 24)), new ECBlocks(30, new ECBlock(6195, 15), new ECBlock(39, 16))));
        ret.put("ec", new Version("ec",14,12,304918,new ECBlocks(30, new ECBlock(1969, 119), new ECBlock(64, 120)), new ECBlocks(30, new ECBlock(3601, 53), new ECBlock(59, 54)), new ECBlocks(30, new ECBlock(5683, 23), new ECBlock(9, 24)), new ECBlocks(30, new ECBlock(6666, 15), new ECBlock(43, 16))));
        ret.put("fc", new Version("fc",15,12,326735,new ECBlocks(30, new ECBlock(2052, 119), new ECBlock(127, 120)), new ECBlocks(30, new ECBlock(3874, 53), new ECBlock(47, 54)), new ECBlocks(30, new ECBlock(6057, 23), new ECBlock(43, 24)), new ECBlocks(30, new ECBlock(7154, 15), new ECBlock(35, 16))));
        ret.put("1d", new Version("1d",1,13, 25016,new ECBlocks(30, new ECBlock(34, 119), new ECBlock(133, 120)), new ECBlocks(30,  new ECBlock(268, 53), new ECBlock(33, 54)), new ECBlocks(30, new ECBlock(467, 23), new ECBlock(0, 24)), new ECBlocks(30, new ECBlock(510, 15), new ECBlock(41, 16))));
        ret.put("2d", new Version("2d",2,13, 48356,new ECBlocks(30, new ECBlock(243, 119), new ECBlock(80, 120)), new ECBlocks(30, new ECBlock(531, 53), new ECBlock(50, 54)), new ECBlocks(30, new ECBlock(883, 23), new ECBlock(20, 24)), new ECBlocks(30, new ECBlock(1038, 15), new ECBlock(26, 16))));
        ret.put("3d", new Version("3d",3,13, 71975,new ECBlocks(30, new ECBlock(472, 119), new ECBlock(8, 120)), new ECBlocks(30, new ECBlock(850, 53), new ECBlock(14, 54)), new ECBlocks(30, new ECBlock(1343, 23), new ECBlock(1, 24)), new ECBlocks(30, new ECBlock(1564, 15), new ECBlock(20, 16))));
        ret.put("4d", new Version("4d",4,13, 95314,new ECBlocks(30, new ECBlock(533, 119), new ECBlock(103, 120)), new ECBlocks(30, new ECBlock(1114, 53), new ECBlock(30, 54)), new ECBlocks(30, new ECBlock(1760, 23), new ECBlock(20, 24)), new ECBlocks(30, new ECBlock(2093, 15), new ECBlock(4, 16))));
        ret.put("5d", new Version("5d",5,13, 118933,new ECBlocks(30, new ECBlock(762, 119), new ECBlock(31, 120)), new ECBlocks(30,  new ECBlock(1351, 53), new ECBlock(77, 54)), new ECBlocks(30, new ECBlock(2220, 23), new ECBlock(1, 24)), new ECBlocks(30, new ECBlock(2574, 15), new ECBlock(43, 16))));
        ret.put("6d", new Version("6d",6,13, 142273,new ECBlocks(30, new ECBlock(822, 119), new ECBlock(127, 120)), new ECBlocks(30, new ECBlock(1697, 53), new ECBlock(11, 54)), new ECBlocks(30, new ECBlock(2635, 23), new ECBlock(21, 24)), new ECBlocks(30, new ECBlock(3103, 15), new ECBlock(28, 16))));
        ret.put("7d", new Version("7d",7,13, 165892,new ECBlocks(30, new ECBlock(1051, 119), new ECBlock(55, 120)), new ECBlocks(30, new ECBlock(1933, 53), new ECBlock(58, 54)), new ECBlocks(30, new ECBlock(3095, 23), new ECBlock(2, 24)), new ECBlocks(30, new ECBlock(3628, 15), new ECBlock(22, 16))));
        ret.put("8d", new Version("8d",8,13, 189231,new ECBlocks(30, new ECBlock(1261, 119), new ECBlock(1, 120)), new ECBlocks(30, new ECBlock(2197, 53), new ECBlock(74, 54)), new ECBlocks(30, new ECBlock(3512, 23), new ECBlock(21, 24)), new ECBlocks(30, new ECBlock(4158, 15), new ECBlock(6, 16))));
        ret.put("9d", new Version("9d",9,13, 212850,new ECBlocks(30, new ECBlock(1342, 119), new ECBlock(78, 120)), new ECBlocks(30, new ECBlock(2517, 53), new ECBlock(38, 54)), new ECBlocks(30, new ECBlock(3972, 23), new ECBlock(2, 24)), new ECBlocks(30, new ECBlock(4683, 15), new ECBlock(0, 16))));
        ret.put("ad", new Version("ad",10,13, 236190,new ECBlocks(30, new ECBlock(1550, 119), new ECBlock(25, 120)), new ECBlocks(30, new ECBlock(2780, 53), new ECBlock(55, 54)), new ECBlocks(30, new ECBlock(4387, 23), new ECBlock(22, 24)), new ECBlocks(30, new ECBlock(5167, 15), new ECBlock(30, 16))));
        ret.put("bd", new Version("bd",11,13, 259809,new ECBlocks(30, new ECBlock(1631, 119), new ECBlock(102, 120)), new ECBlocks(30, new ECBlock(3099, 53), new ECBlock(19, 54)), new ECBlocks(30, new ECBlock(4847, 23), new ECBlock(3, 24)), new ECBlocks(30, new ECBlock(5692, 15), new ECBlock(24, 16))));
        ret.put("cd", new Version("cd",12,13, 283148,new ECBlocks(30, new ECBlock(1840, 119), new ECBlock(48, 120)), new ECBlocks(30, new ECBlock(3363, 53), new ECBlock(35, 54)), new ECBlocks(30, new ECBlock(5264, 23), new ECBlock(22, 24)), new ECBlocks(30, new ECBlock(6222, 15), new ECBlock(8, 16))));
        ret.put("dd", new Version("dd",13,13, 306767,new ECBlocks(30, new ECBlock(1921, 119), new ECBlock(125, 120)), new ECBlocks(30, new ECBlock(3600, 53), new ECBlock(82, 54)), new ECBlocks(30, new ECBlock(5724, 23), new ECBlock(3, 24)), new ECBlocks(30, new ECBlock(6747, 15), new ECBlock(2, 16))));
        ret.put("ed", new Version("ed",14,13, 330107,new ECBlocks(30, new ECBlock(2129, 119), new ECBlock(72, 120)), new ECBlocks(30, new ECBlock(3946, 53), new ECBlock(16, 54)), new ECBlocks(30, new ECBlock(6139, 23), new ECBlock(23, 24)), new ECBlocks(30, new ECBlock(7231, 15), new ECBlock(32, 16))));
        ret.put("fd", new Version("fd",15,13, 353726,new ECBlocks(30, new ECBlock(2359, 119), new ECBlock(0, 120)), new ECBlocks(30, new ECBlock(4182, 53), new ECBlock(63, 54)), new ECBlocks(30, new ECBlock(6599, 23), new ECBlock(4, 24)), new ECBlocks(30, new ECBlock(7756, 15), new ECBlock(26, 16))));
        ret.put("1e", new Version("1e", 1,14, 26926,new ECBlocks(30,  new ECBlock(74, 119), new ECBlock(106, 120)), new ECBlocks(30, new ECBlock(290, 53), new ECBlock(34, 54)), new ECBlocks(30, new ECBlock(501, 23), new ECBlock(2, 24)), new ECBlocks(30, new ECBlock(577, 15), new ECBlock(16, 16))));
        ret.put("2e", new Version("2e", 2,14, 52046,new ECBlocks(30, new ECBlock(302, 119), new ECBlock(45, 120)), new ECBlocks(30, new ECBlock(620, 53), new ECBlock(5, 54)), new ECBlocks(30, new ECBlock(972, 23), new ECBlock(0, 24)), new ECBlocks(30, new ECBlock(1120, 15), new ECBlock(26, 16))));
        ret.put("3e", new Version("3e", 3,14, 77467,new ECBlocks(30, new ECBlock(381, 119), new ECBlock(136, 120)), new ECBlocks(30, new ECBlock(902, 53), new ECBlock(28, 54)), new ECBlocks(30, new ECBlock(1413, 23), new ECBlock(34, 24)), new ECBlocks(30, new ECBlock(1683, 15), new ECBlock(22, 16))));
        ret.put("4e", new Version("4e", 4,14, 102588,new ECBlocks(30, new ECBlock(608, 119), new ECBlock(76, 120)), new ECBlocks(30, new ECBlock(1232, 53), new ECBlock(0, 54)), new ECBlocks(30, new ECBlock(1882, 23), new ECBlock(33, 24)), new ECBlocks(30, new ECBlock(2224, 15), new ECBlock(33, 16))));
        ret.put("5e", new Version("5e", 5,14, 128009,new ECBlocks(30, new ECBlock(836, 119), new ECBlock(18, 120)), new ECBlocks(30, new ECBlock(1514, 53), new ECBlock(23, 54)), new ECBlocks(30, new ECBlock(2376, 23), new ECBlock(14, 24)), new ECBlocks(30, new ECBlock(2788, 15), new ECBlock(29, 16))));
        ret.put("6e", new Version("6e", 6,14, 153129,new ECBlocks(30, new ECBlock(915, 119), new ECBlock(106, 120)), new ECBlocks(30, new ECBlock(1761, 53), new ECBlock(77, 54)), new ECBlocks(30, new ECBlock(2847, 23), new ECBlock(12, 24)), new ECBlocks(30, new ECBlock(3330, 15), new ECBlock(39, 16))));
        ret.put("7e", new Version("7e", 7,14, 178550,new ECBlocks(30, new ECBlock(1143, 119), new ECBlock(48, 120)), new ECBlocks(30, new ECBlock(2126, 53), new ECBlock(17, 54)), new ECBlocks(30, new ECBlock(3287, 23), new ECBlock(46, 24)), new ECBlocks(30, new ECBlock(3894, 15), new ECBlock(35, 16))));
        ret.put("8e", new Version("8e", 8,14, 203671,new ECBlocks(30, new ECBlock(1221, 119), new ECBlock(137, 120)), new ECBlocks(30, new ECBlock(2373, 53), new ECBlock(72, 54)), new ECBlocks(30, new ECBlock(3757, 23), new ECBlock(45, 24)), new ECBlocks(30, new ECBlock(4480, 15), new ECBlock(1, 16))));
        ret.put("9e", new Version("9e", 9,14, 229092,new ECBlocks(30, new ECBlock(1449, 119), new ECBlock(79, 120)), new ECBlocks(30, new ECBlock(2738, 53), new ECBlock(12, 54)), new ECBlocks(30, new ECBlock(4251, 23), new ECBlock(26, 24)), new ECBlocks(30, new ECBlock(4999, 15), new ECBlock(42, 16))));
        ret.put("ae", new Version("ae",10,14, 254212,new ECBlocks(30, new ECBlock(1677, 119), new ECBlock(18, 120)), new ECBlocks(30, new ECBlock(2985, 53), new ECBlock(66, 54)), new ECBlocks(30, new ECBlock(4722, 23), new ECBlock(24, 24)), new ECBlocks(30, new ECBlock(5586, 15), new ECBlock(7, 16))));
        ret.put("be", new Version("be",11,14, 279633,new ECBlocks(30, new ECBlock(1756, 119), new ECBlock(109, 120)), new ECBlocks(30, new ECBlock(3350, 53), new ECBlock(6, 54)), new ECBlocks(30, new ECBlock(5215, 23), new ECBlock(5, 24)), new ECBlocks(30, new ECBlock(6149, 15), new ECBlock(3, 16))));
        ret.put("ce", new Version("ce",12,14, 304754,new ECBlocks(30, new ECBlock(1983, 119), new ECBlock(49, 120)), new ECBlocks(30, new ECBlock(3597, 53), new ECBlock(61, 54)), new ECBlocks(30, new ECBlock(5685, 23), new ECBlock(4, 24)), new ECBlocks(30, new ECBlock(6691, 15), new ECBlock(14, 16))));
        ret.put("de", new Version("de",13,14, 330175,new ECBlocks(30, new ECBlock(2062, 119), new ECBlock(140, 120)), new ECBlocks(30, new ECBlock(3962, 53), new ECBlock(1, 54)), new ECBlocks(30, new ECBlock(6126, 23), new ECBlock(38, 24)), new ECBlocks(30, new ECBlock(7254, 15), new ECBlock(10, 16))));
        ret.put("ee", new Version("ee",14,14, 355295,new ECBlocks(30, new ECBlock(2290, 119), new ECBlock(79, 120)), new ECBlocks(30, new ECBlock(4209, 53), new ECBlock(55, 54)), new ECBlocks(30, new ECBlock(6597, 23), new ECBlock(36, 24)), new ECBlocks(30, new ECBlock(7797, 15), new ECBlock(20, 16))));
        ret.put("fe", new Version("fe",15,14, 380716,new ECBlocks(30, new ECBlock(2518, 119), new ECBlock(21, 120)), new ECBlocks(30, new ECBlock(4491, 53), new ECBlock(78, 54)), new ECBlocks(30, new ECBlock(7090, 23), new ECBlock(17, 24)), new ECBlocks(30, new ECBlock(8360, 15), new ECBlock(16, 16))));
        // At ordinal 0, 114 × 119 + 79 × 120 = 23046 data codewords plus 193 × 30 = 5790 give
        // exactly 28836. The size is 160 by 11 + 97 × 15 = 1466.
        ret.put("1f", new Version("1f", 1,15, 28836,new ECBlocks(30,  new ECBlock(114, 119), new ECBlock(79, 120)), new ECBlocks(30,  new ECBlock(312, 53), new ECBlock(35, 54)), new ECBlocks(30, new ECBlock(535, 23), new ECBlock(4, 24)), new ECBlocks(30, new ECBlock(599, 15), new ECBlock(36, 16))));
        ret.put("2f", new Version("2f", 2,15, 55737,new ECBlocks(30, new ECBlock(361, 119), new ECBlock(11, 120)), new ECBlocks(30,  new ECBlock(625, 53), new ECBlock(44, 54)), new ECBlocks(30, new ECBlock(1007, 23), new ECBlock(34, 24)), new ECBlocks(30, new ECBlock(1200, 15), new ECBlock(27, 16))));
        ret.put("3f", new Version("3f", 3,15, 82960,new ECBlocks(30, new ECBlock(438, 119), new ECBlock(116, 120)), new ECBlocks(30,  new ECBlock(953, 53), new ECBlock(43, 54)), new ECBlocks(30, new ECBlock(1534, 23), new ECBlock(15, 24)), new ECBlocks(30, new ECBlock(1801, 15), new ECBlock(25, 16))));
        ret.put("4f", new Version("4f", 4,15, 109861,new ECBlocks(30, new ECBlock(685, 119), new ECBlock(48, 120)), new ECBlocks(30,  new ECBlock(1267, 53), new ECBlock(52, 54)), new ECBlocks(30, new ECBlock(2006, 23), new ECBlock(45, 24)), new ECBlocks(30, new ECBlock(2401, 15), new ECBlock(16, 16))));
        ret.put("5f", new Version("5f", 5,15, 137085,new ECBlocks(30, new ECBlock(909, 119), new ECBlock(5, 120)), new ECBlocks(30, new ECBlock(1594, 53), new ECBlock(52, 54)), new ECBlocks(30, new ECBlock(2532, 23), new ECBlock(27, 24)), new ECBlocks(30, new ECBlock(3001, 15), new ECBlock(15, 16))));
        ret.put("6f", new Version("6f", 6,15, 163986,new ECBlocks(30, new ECBlock(1008, 119), new ECBlock(86, 120)), new ECBlocks(30, new ECBlock(1907, 53), new ECBlock(61, 54)), new ECBlocks(30, new ECBlock(3058, 23), new ECBlock(4, 24)), new ECBlocks(30, new ECBlock(3602, 15), new ECBlock(6, 16))));
        ret.put("7f", new Version("7f", 7,15, 191209,new ECBlocks(30, new ECBlock(1233, 119), new ECBlock(42, 120)), new ECBlocks(30, new ECBlock(2235, 53), new ECBlock(60, 54)), new ECBlocks(30, new ECBlock(3532, 23), new ECBlock(38, 24)), new ECBlocks(30, new ECBlock(4203, 15), new ECBlock(4, 16))));
        ret.put("8f", new Version("8f", 8,15, 218110,new ECBlocks(30, new ECBlock(1332, 119), new ECBlock(123, 120)), new ECBlocks(30, new ECBlock(2549, 53), new ECBlock(69, 54)), new ECBlocks(30, new ECBlock(4057, 23), new ECBlock(15, 24)), new ECBlocks(30, new ECBlock(4759, 15), new ECBlock(40, 16))));
        ret.put("9f", new Version("9f", 9,15, 245334,new ECBlocks(30, new ECBlock(1556, 119), new ECBlock(80, 120)), new ECBlocks(30, new ECBlock(2876, 53), new ECBlock(69, 54)), new ECBlocks(30, new ECBlock(4530, 23), new ECBlock(50, 24)), new ECBlocks(30, new ECBlock(5359, 15), new ECBlock(39, 16))));
        ret.put("af", new Version("af",10,15, 272235,new ECBlocks(30, new ECBlock(1803, 119), new ECBlock(12, 120)), new ECBlocks(30, new ECBlock(3189, 53), new ECBlock(78, 54)), new ECBlocks(30, new ECBlock(5055, 23), new ECBlock(27, 24)), new ECBlocks(30, new ECBlock(5960, 15), new ECBlock(30, 16))));
        ret.put("bf", new Version("bf",11,15, 299458,new ECBlocks(30, new ECBlock(1880, 119), new ECBlock(117, 120)), new ECBlocks(30, new ECBlock(3517, 53), new ECBlock(77, 54)), new ECBlocks(30, new ECBlock(5582, 23), new ECBlock(8, 24)), new ECBlocks(30, new ECBlock(6561, 15), new ECBlock(28, 16))));
        ret.put("cf", new Version("cf",12,15, 326359,new ECBlocks(30, new ECBlock(2127, 119), new ECBlock(49, 120)), new ECBlocks(30, new ECBlock(3914, 53), new ECBlock(3, 54)), new ECBlocks(30, new ECBlock(6055, 23), new ECBlock(38, 24)), new ECBlocks(30, new ECBlock(7161, 15), new ECBlock(19, 16))));
        ret.put("df", new Version("df",13,15, 353583,new ECBlocks(30, new ECBlock(2352, 119), new ECBlock(6, 120)), new ECBlocks(30, new ECBlock(4240, 53), new ECBlock(3, 54)), new ECBlocks(30, new ECBlock(6581, 23), new ECBlock(20, 24)), new ECBlocks(30, new ECBlock(7761, 15), new ECBlock(18, 16))));
        ret.put("ef", new Version("ef",14,15, 380484,new ECBlocks(30, new ECBlock(2450, 119), new ECBlock(87, 120)), new ECBlocks(30, new ECBlock(4554, 53), new ECBlock(12, 54)), new ECBlocks(30, new ECBlock(7053, 23), new ECBlock(50, 24)), new ECBlocks(30, new ECBlock(8362, 15), new ECBlock(9, 16))));
        // Largest entry: 11 + 149 × 15 = 2246 by 11 + 97 × 15 = 1466. A multiplier of 16 in either
        // direction would turn into the two-character hex "10", giving a three-character key that
        // is not in the table.
        ret.put("ff", new Version("ff",15,15, 407707,new ECBlocks(30, new ECBlock(2676, 119), new ECBlock(43, 120)), new ECBlocks(30, new ECBlock(4882, 53), new ECBlock(11, 54)), new ECBlocks(30, new ECBlock(7580, 23), new ECBlock(31, 24)), new ECBlocks(30, new ECBlock(8963, 15), new ECBlock(7, 16))));
        // Returned complete before VERSIONS is assigned, so a lookup never sees a partly filled
        // table.
        return ret;
    }
    /**
     * Rounds down, because (width − 11) / 149 is Java integer division. Any width from 160 to 308
     * gives multiplier 1, and any from 309 to 457 gives 2; heights work the same way with 97.
     * Widths below 160 and heights below 108 give 0, so only both together reach "00". A mixed
     * pair such as 160 by 50 builds "10", which is not a key, and the method returns null. A size
     * whose multiplier exceeds 15 also builds a key that is not in the table.
     */
    public static Version getVersionForDimensions(int width, int height) {
        // Integer.toHexString gives lowercase digits with no padding, which matches how the
        // table's keys are written. For example, 2246 by 1466 gives 2235 / 149 = 15 → "f" and 1455
        // / 97 = 15 → "f", so "ff". A width under −137 makes the quotient negative, and
        // toHexString then yields an eight-character string that finds nothing.
        String key = (Integer.toHexString((width - 11) / 149) + Integer.toHexString((height - 11) / 97));
        // Both lookup paths share the same null check and the same table.
        return getVersionForKey(key);
    }

    /**
     * Exact, case-sensitive lookup. An unknown key returns null rather than throwing, so callers
     * must check the result before calling any instance method on it.
     */
    public static Version getVersionForKey(String key) {
        // Hashtable.get throws NullPointerException for a null key; this check turns that case
        // into IllegalArgumentException instead.
        if(key == null){
            throw new IllegalArgumentException();
        }
        // Hashtable methods are synchronized, and only buildVersions writes to the table, so
        // concurrent lookups all see the same entries.
        return VERSIONS.get(key);
    }
    /**
     * 根据纠错级别查询纠错块信息
     * @param ecLevel 纠错级别
     */
    public ECBlocks getECBlocksForLevel(UniCodeFormat ecLevel) {
        // Indexes by the level constant's position in its enum, so reordering UniCodeFormat's
        // constants would quietly pair each level with a different group. With four groups per
        // entry, ordinals 0 to 3 are valid. A larger ordinal throws
        // ArrayIndexOutOfBoundsException, and a null level throws NullPointerException.
        return ecBlocks[ecLevel.ordinal()];
    }


    /**
     * Builds a new matrix sized by the two dimension getters and passes fixed 11-by-11 squares to
     * setRegion. A custom size gets four corner squares; otherwise one square goes at every point
     * of a grid spaced 149 across and 97 down. The method is package-private and reads only this
     * entry's multipliers and custom size, so two calls on the same entry produce matching
     * layouts.
     */
    BitMatrix buildFunctionPattern() {
        // Width is passed first, then height. This gives 34 by 34 for "00" and 160 by 108 for
        // "11".
        BitMatrix bitMatrix = new BitMatrix(getDimensionForVersionWidth(), getDimensionForVersionHeight());
        // Uses "or", so a zero in either multiplier takes the custom branch. In the table only
        // "00" reaches it, and there both multipliers are 0.
        if(getWidthNumber()  <= 0 || getHeightNumber() <= 0){
            //自定义尺寸
            bitMatrix.setRegion(0, 0, 11, 11);
            // Squares start at 0 and at size minus 11 on each axis. For 34 by 34 that is 0 and 23,
            // so the far squares cover 23 through 33, the last index in range. A custom size below
            // 11 would pass a negative offset.
            bitMatrix.setRegion(cusWidth - 11, 0, 11, 11);
            bitMatrix.setRegion(0, cusHeight - 11, 11, 11);
            bitMatrix.setRegion(cusWidth - 11, cusHeight - 11, 11, 11);
            // Without this return, the grid loop would run once with x and y both 0 and add the
            // top-left square a second time.
            return bitMatrix;
        }
        // Both loop bounds are inclusive, giving widthNumber + 1 columns and heightNumber + 1 rows
        // of squares. "11" therefore gets four squares, at (0, 0), (149, 0), (0, 97) and (149,
        // 97), and "ff" gets 16 × 16 = 256.
        for (int x = 0; x <= widthNumber; x++) {
            for (int y = 0; y <= heightNumber; y++) {
                // Along each axis the last square starts at 149 × widthNumber and 97 ×
                // heightNumber, which is the dimension minus 11, so it ends on the final column
                // and row. For "11" the far square covers 149 to 159 across and 97 to 107 down.
                // Changing this spacing without changing the dimension formulas would push squares
                // past the edge or leave a gap before it.
                bitMatrix.setRegion(x * 149, y * 97, 11, 11);
            }
        }

        return bitMatrix;
    }

    /**
     * One run of blocks that share a single data length. An ECBlocks may hold several runs with
     * different lengths, such as 1 block of 119 next to 13 blocks of 120.
     */
    public static final class ECBlock {
        /**
         * Number of blocks in this run. The table uses 0 in some entries, which getNumBlocks
         * counts as no blocks.
         */
        private final int count;
        /**
         * Data codewords in each block of the run, not counting error-correction codewords. The
         * run contributes count × dataCodewords data codewords in total, for example 13 × 120 =
         * 1560.
         */
        private final int dataCodewords;

        /**
         * Package-private, so only code in this package creates runs. Neither value is
         * range-checked.
         */
        ECBlock(int count, int dataCodewords) {
            this.count = count;
            this.dataCodewords = dataCodewords;
        }

        public int getCount() {
            return count;
        }

        public int getDataCodewords() {
            return dataCodewords;
        }
    }
    /**
     * Everything for one error-correction level: a single per-block error-correction length shared
     * by every run, plus the runs themselves. Totals follow from the runs: block counts are
     * summed, error-correction codewords are that sum times the per-block figure, and data
     * codewords, which have no method here, are the sum of count × dataCodewords over the runs.
     */
    public static final class ECBlocks {
        /**
         * Applies to every block in every run, so blocks with different data lengths still get the
         * same number of error-correction codewords. It is 30 in all grid entries.
         */
        private final int ecCodewordsPerBlock;
        /**
         * The varargs array as passed in. Its order is the order callers see through getECBlocks.
         */
        private final ECBlock[] ecBlocks;

        /**
         * No check is made that at least one run is given; with none, both totals come out 0.
         */
        ECBlocks(int ecCodewordsPerBlock, ECBlock... ecBlocks) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.ecBlocks = ecBlocks;
        }

        /**
         * Per block, not per level; getTotalECCodewords multiplies it by the block count.
         */
        public int getECCodewordsPerBlock() {
            return ecCodewordsPerBlock;
        }

        /**
         * Sums the counts across all runs. Zero-count runs add nothing, and an empty array yields
         * 0. For "11" at ordinal 0 this is 1 + 13 = 14.
         */
        public int getNumBlocks() {
            int total = 0;
            // Recomputed on every call, since nothing caches the sum.
            for (ECBlock ecBlock : ecBlocks) {
                total += ecBlock.getCount();
            }
            return total;
        }

        /**
         * Multiplies the shared per-block figure by the summed block count. For "21" at ordinal 1
         * that is 30 × 49 = 1470, and for "00" at ordinal 3 it is 16 × 4 = 64.
         */
        public int getTotalECCodewords() {
            return ecCodewordsPerBlock * getNumBlocks();
        }

        /**
         * Returns the array the instance holds rather than a copy, so a caller writing into it
         * changes this level for every later lookup of the same entry.
         */
        public ECBlock[] getECBlocks() {
            return ecBlocks;
        }
    }
}
