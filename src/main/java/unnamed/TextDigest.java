/*
 * Checks phone numbers and passwords against precompiled patterns, refuses emoji in free text,
 * checks the shape of an email and masks names. checkPhone and checkPassword hold the rules; the
 * other check names forward to them unchanged, so a rule is changed in one place.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types. The check methods return an empty string when the text is
 * valid, else the message to show; several names are kept for the same check, as the screens
 * call them.
 */
public final class TextDigest {

    /**
     * Mainland mobile numbers: 11 digits starting with 1.
     */
    public static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * 6 to 16 letters, digits or ASCII punctuation.
     */
    public static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

    public static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static final String MSG_PHONE_EMPTY = "请输入手机号";
    public static final String MSG_PHONE_INVALID = "请输入正确的手机号";
    public static final String MSG_PASSWORD_EMPTY = "请输入密码";
    public static final String MSG_PASSWORD_INVALID = "密码为6-16位字母、数字或符号";
    public static final String MSG_EMOJI = "暂不支持输入表情符号";

    private TextDigest() {
    }

    public static String checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return MSG_PHONE_EMPTY;
        }
        // The phone is trimmed before matching, so " 13812345678 " passes, while "23812345678" and
        // twelve digits fail. Input of only spaces is not empty to TextUtils.isEmpty, so it gets
        // MSG_PHONE_INVALID.
        if (!PHONE.matcher(phone.trim()).matches()) {
            return MSG_PHONE_INVALID;
        }
        return "";
    }

    public static String checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return MSG_PASSWORD_EMPTY;
        }
        // The pattern spans '!' to '~' and the password is not trimmed, so a space, a Chinese
        // character or a 17th character fails.
        if (!PASSWORD.matcher(password).matches()) {
            return MSG_PASSWORD_INVALID;
        }
        return "";
    }

    public static String mobileError2(String phone) {
        return checkPhone(phone);
    }

    public static String validatePhone(String phone) {
        return checkPhone(phone);
    }

    public static String getPhoneError(String phone) {
        return checkPhone(phone);
    }

    public static String verify(String phone) {
        return checkPhone(phone);
    }

    public static String passwordError2(String password) {
        return checkPassword(password);
    }

    public static String validatePassword(String password) {
        return checkPassword(password);
    }

    /**
     * Free text (a suggestion, a comment): only emoji and other characters outside the Basic
     * Multilingual Plane are refused.
     */
    public static String validate(String text) {
        if (text == null) {
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Checks UTF-16 units one by one and returns MSG_EMOJI at the first hit: any surrogate
            // half, which covers every character above U+FFFF, or a unit from U+2600 to U+27BF.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return MSG_EMOJI;
            }
        }
        return "";
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * The masked form of a name, as the server shows owners: the first character followed by one
     * '*' for each further character ("张三丰" gives "张**"). A masked name digests to itself.
     */
    public static String digest(String name) {
        // Null gives "" and a one-character name is returned as is. Length counts UTF-16 units, so
        // a supplementary character after the first becomes two stars; "张三" gives "张*".
        if (name == null || name.length() <= 1) {
            return name == null ? "" : name;
        }
        StringBuilder masked = new StringBuilder(name.length());
        masked.append(name.charAt(0));
        for (int i = 1; i < name.length(); i++) {
            masked.append('*');
        }
        return masked.toString();
    }
}
