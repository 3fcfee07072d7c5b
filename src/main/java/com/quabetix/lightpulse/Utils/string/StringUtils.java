/*
 * Text helpers: empty checks, colored and sized text built with spans, and price formatting.
 */
package com.quabetix.lightpulse.Utils.string;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.quabetix.lightpulse.R;

import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 两段不同颜色的文字
     */
    public static CharSequence getColorText(int color1, String text1, int color2, String text2) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Each part gets a color span over just its own range; a null part is skipped.
        append(sb, text1, color1);
        append(sb, text2, color2);
        return sb;
    }

    /**
     * 普通文字 + 红色提示
     */
    public static CharSequence getRedColorText(Context context, String normal, String red) {
        // The normal text carries no span; only the red part is colored, from R.color.red_tint.
        SpannableStringBuilder sb = new SpannableStringBuilder(normal);
        append(sb, red, context.getResources().getColor(R.color.red_tint));
        return sb;
    }

    private static void append(SpannableStringBuilder sb, String text, int color) {
        if (text == null) return;
        // start is captured before appending, so the span covers only the new text.
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 输入框提示文字（小号字）
     */
    public static CharSequence getHintText(Context context, String hint) {
        // Hint text is 14 dp here and 13 dp in getTagHintText.
        return sizeText(hint, 14);
    }

    public static CharSequence getTagHintText(Context context, String hint) {
        return sizeText(hint, 13);
    }

    private static CharSequence sizeText(String text, int dp) {
        SpannableString ss = new SpannableString(text);
        // The true argument makes the size dp rather than pixels, and the span covers the whole
        // text.
        ss.setSpan(new AbsoluteSizeSpan(dp, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 价格显示：整数不带小数，否则保留两位
     */
    public static String formatFloatNumber(double d) {
        // Whole numbers print without decimals, so 12.0 gives 12; 12.5 goes to double2 and gives
        // 12.50.
        if (d == (long) d) {
            return String.valueOf((long) d);
        }
        return double2(d);
    }

    public static String double2(double d) {
        // Locale.US forces a dot as the decimal separator whatever the device locale.
        return String.format(Locale.US, "%.2f", d);
    }
}
