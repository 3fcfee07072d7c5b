/*
 * Regex checks: a mobile number must be exactly eleven digits starting with 1, and hasDigit looks
 * for any single digit; null fails both.
 */
package com.quabetix.lightpulse.Utils;

import java.util.regex.Pattern;

public class RegularUtils {

    // 手机号：1 开头的 11 位数字
    public static boolean isMobileNum(String mobile) {
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    // 是否含有数字
    public static boolean hasDigit(String str) {
        return str != null && Pattern.compile("\\d").matcher(str).find();
    }
}
