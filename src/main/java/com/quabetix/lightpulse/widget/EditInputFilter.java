/*
 * Amount filter that builds the text as it would look after each edit and rejects the whole edit
 * if that text breaks the rules.
 */
package com.quabetix.lightpulse.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：最多两位小数，且不超过最大值
 */
public class EditInputFilter implements InputFilter {

    private double maxValue;

    public EditInputFilter(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            // start equal to end means no new text is inserted, so the edit passes unchecked.
            return null;// 删除
        }
        // The whole text after the edit: the text before the replaced range, the new text, then
        // the rest.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Digits with at most two decimals; for example, "12.3" plus "4" gives "12.34" and passes,
        // while one more digit fails.
        if (!result.matches("\\d*(\\.\\d{0,2})?")) {
            return "";
        }
        // Checked before parsing because a lone "." would make parseDouble throw; the typed "."
        // becomes "0.".
        if (result.equals(".")) {
            return "0.";
        }
        // "12." parses as 12.0; a value above maxValue rejects the edit.
        if (result.length() > 0 && Double.parseDouble(result) > maxValue) {
            return "";
        }
        return null;
    }
}
