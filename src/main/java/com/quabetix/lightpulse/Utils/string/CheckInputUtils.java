/*
 * Validates registration input. Each check returns false on its first failure and leaves the
 * message in the static errorMsg for the caller to show.
 */
package com.quabetix.lightpulse.Utils.string;

import com.quabetix.lightpulse.Utils.RegularUtils;

/**
 * 注册输入校验，失败原因保存在 errorMsg
 */
public class CheckInputUtils {
    public static String errorMsg = "";

    public static boolean isLegalMobile(String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            return fail("请输入手机号码");
        }
        if (!RegularUtils.isMobileNum(mobile)) {
            return fail("请输入正确的手机号码");
        }
        return true;
    }

    public static boolean isLegalPwd(String pwd, String confirm, int min, int max) {
        if (StringUtils.isEmpty(pwd)) {
            return fail("请输入密码");
        }
        // Length must be within [min, max] and only ASCII letters and digits are allowed; with min
        // 6 and max 16, abc12 fails on length.
        if (pwd.length() < min || pwd.length() > max || !pwd.matches("[A-Za-z0-9]+")) {
            return fail("密码为" + min + "-" + max + "位字母、数字组合");
        }
        // The confirmation is compared last, only after the password itself has passed.
        if (!pwd.equals(confirm)) {
            return fail("两次密码不一致");
        }
        return true;
    }

    private static boolean fail(String msg) {
        errorMsg = msg;
        return false;
    }
}
