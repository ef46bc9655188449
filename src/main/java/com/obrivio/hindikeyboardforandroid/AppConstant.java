package com.obrivio.hindikeyboardforandroid;

/**
 * Built-in default layouts of the keyboard.
 */
public class AppConstant {

    /**
     * Default Hindi layout, SWAP type, shift-off: the 18 signs of the first two rows
     * (ािीुूृेैोौंँः़्ॅॉ।), then the first 20 of the 50 letters in alphabetical order
     * (अआइईउऊऋएऐऑओऔकक़खगघङचछ).
     */
    public static final String languageLayoutShiftOffDefault = "\u093e\u093f\u0940\u0941\u0942\u0943\u0947\u0948\u094b\u094c\u0902\u0901\u0903\u094d\u093c\u0945\u0949\u0964"
            + "\u0905\u0906\u0907\u0908\u0909\u090a\u090b\u090f\u0910\u0911"
            + "\u0913\u0914\u0915\u0958\u0916\u0917\u0918\u0919\u091a\u091b";

    /**
     * Shift-on: letters 21 to 50 (जज़झञटठडड़ढढ़णतथदधनपफफ़बभमयरलवशषसह), then the characters of
     * the five switch keys, the first letter of each row of ten (अओजणभ).
     */
    public static final String languageLayoutShiftOnDefault = "\u091c\u095b\u091d\u091e\u091f\u0920\u0921\u095c\u0922\u095d"
            + "\u0923\u0924\u0925\u0926\u0927\u0928\u092a\u092b\u095e\u092c"
            + "\u092d\u092e\u092f\u0930\u0932\u0935\u0936\u0937\u0938\u0939"
            + "\u0905\u0913\u091c\u0923\u092d";

    /**
     * 37 characters outside the Basic Multilingual Plane each, two chars apiece: U+1F600 to
     * U+1F624 and U+1F625 to U+1F649.
     */
    public static final String nonBMPUnicodeSupplementaryShiftOffDefault = "\ud83d\ude00\ud83d\ude01\ud83d\ude02\ud83d\ude03\ud83d\ude04\ud83d\ude05\ud83d\ude06\ud83d\ude07\ud83d\ude08\ud83d\ude09"
            + "\ud83d\ude0a\ud83d\ude0b\ud83d\ude0c\ud83d\ude0d\ud83d\ude0e\ud83d\ude0f\ud83d\ude10\ud83d\ude11\ud83d\ude12\ud83d\ude13"
            + "\ud83d\ude14\ud83d\ude15\ud83d\ude16\ud83d\ude17\ud83d\ude18\ud83d\ude19\ud83d\ude1a\ud83d\ude1b\ud83d\ude1c\ud83d\ude1d"
            + "\ud83d\ude1e\ud83d\ude1f\ud83d\ude20\ud83d\ude21\ud83d\ude22\ud83d\ude23\ud83d\ude24";

    public static final String nonBMPUnicodeSupplementaryShiftOnDefault = "\ud83d\ude25\ud83d\ude26\ud83d\ude27\ud83d\ude28\ud83d\ude29\ud83d\ude2a\ud83d\ude2b\ud83d\ude2c\ud83d\ude2d\ud83d\ude2e"
            + "\ud83d\ude2f\ud83d\ude30\ud83d\ude31\ud83d\ude32\ud83d\ude33\ud83d\ude34\ud83d\ude35\ud83d\ude36\ud83d\ude37\ud83d\ude38"
            + "\ud83d\ude39\ud83d\ude3a\ud83d\ude3b\ud83d\ude3c\ud83d\ude3d\ud83d\ude3e\ud83d\ude3f\ud83d\ude40\ud83d\ude41\ud83d\ude42"
            + "\ud83d\ude43\ud83d\ude44\ud83d\ude45\ud83d\ude46\ud83d\ude47\ud83d\ude48\ud83d\ude49";
}
