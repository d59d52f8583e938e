package com.belnevia.solrifen.campus.activity.chooseSchool;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into the pinyin initials used to sort and index it. Each character of the
 * first level of GB2312 (the 3755 common characters, which GB2312 orders by pinyin) maps to the
 * initial of its reading through the boundary codes of that order: "北京" gives "bj". Letters and
 * digits are kept (letters lower-cased); other characters are kept as they are.
 */
public class CharacterParser {

    /**
     * Area-position codes (area * 100 + position) at which each initial's block starts in the first
     * level of GB2312; the last entry is the end of that level.
     */
    private static final int[] SECTION_STARTS = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590
    };

    private static final char[] SECTION_LETTERS = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'
    };

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    private CharacterParser() {
    }

    /**
     * The pinyin initial of one character, or the character itself (lower-cased) when it has none.
     */
    public char getFirstLetter(char ch) {
        if (ch < 0x80) {
            return Character.toLowerCase(ch);
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(ch).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return ch;
        }
        if (bytes.length < 2) {
            return ch;
        }
        int area = (bytes[0] & 0xff) - 0xA0;
        int position = (bytes[1] & 0xff) - 0xA0;
        int code = area * 100 + position;
        if (code < SECTION_STARTS[0] || code >= SECTION_STARTS[SECTION_STARTS.length - 1]) {
            return ch;
        }
        for (int i = 0; i < SECTION_LETTERS.length; i++) {
            if (code >= SECTION_STARTS[i] && code < SECTION_STARTS[i + 1]) {
                return SECTION_LETTERS[i];
            }
        }
        return ch;
    }

    /**
     * The pinyin initials of the text, one per character.
     */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            builder.append(getFirstLetter(text.charAt(i)));
        }
        return builder.toString();
    }
}
