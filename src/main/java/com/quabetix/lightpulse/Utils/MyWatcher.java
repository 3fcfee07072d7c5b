/*
 * Restricts decimal input typed into an editable text: after each change, judge removes or inserts
 * at most one character. Editing the Editable fires the watcher again, so repeated passes keep
 * trimming the text until no rule applies.
 */
package com.quabetix.lightpulse.Utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入小数位数的控制
 */

public class MyWatcher implements TextWatcher{
    /**
     * A value of -1 in either limit means that side of the dot is not limited.
     */
    private int beforeDot;
    private int afterDot;

    /**
     * @param beforeDot 小数点前的位数
     * @param afterDot  小数点后的位数
     */
    public MyWatcher(int beforeDot, int afterDot) {
        this.beforeDot = beforeDot;
        this.afterDot = afterDot;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        judge(s);
    }

    /**
     * With limits 3 and 2: ".5" becomes "0.5", "05" becomes "5", "00" becomes "0", "1234" loses
     * its fourth digit to give "123", and "1.234" loses the digit past two decimals to give
     * "1.23".
     */
    private void judge(Editable editable) {
        String temp = editable.toString();

        int posDot = temp.indexOf(".");
        if (posDot == 0) {//第一位不能是.
            editable.insert(0, "0"); // 第一位是.自动补0
            return;
        }

        if (temp.equals("00")) {
            editable.delete(1, 2);
            return;
        }

        if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) {
            //0后面必须是.或者结束
            editable.delete(0, 1);
            return;
        }

        if (posDot < 0 && beforeDot == -1) return;//不限制整数位数
        if (posDot < 0 && beforeDot != -1) {
            if (temp.length() > beforeDot)
                editable.delete(beforeDot, beforeDot + 1);
            return;
        }
        if (temp.length() - posDot - 1 > afterDot && afterDot != -1) { //小数点后的数字超出
            editable.delete(posDot + afterDot + 1, posDot + afterDot + 2);
        }
    }
}
