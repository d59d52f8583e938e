package unnamed;

import java.util.regex.Pattern;

/**
 * One mobile-number check behind every name the screens call it by: 11 digits, starting with 1
 * and a second digit from 3 to 9 (surrounding spaces are ignored).
 */
public class PhoneNumberValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isMobilePhone(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isPhoneNumberValid(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValid(String phone) {
        return isMobileNumber(phone);
    }

    /**
     * True for null, "" and text of spaces only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
