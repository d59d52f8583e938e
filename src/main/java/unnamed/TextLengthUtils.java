package unnamed;

/**
 * Text length as the message limits count it: each non-ASCII character (e.g. a Chinese one) is
 * one unit, two ASCII characters are one unit (an odd one left over counts whole).
 */
public final class TextLengthUtils {
    private TextLengthUtils() {
    }

    public static int count(String text) {
        if (text == null) {
            return 0;
        }
        int ascii = 0;
        int other = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < 128) {
                ascii++;
            } else {
                other++;
            }
        }
        return other + (ascii + 1) / 2;
    }
}
