/*
 * Text field with a clear icon in the right compound-drawable slot. Focus and text changes decide
 * whether the icon shows, and a touch released inside the icon area empties the text. Overriding
 * setFilters puts an emoji-removing filter in front of whatever filters are set.
 */
package com.quabetix.lightpulse.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击清空；默认过滤表情
 */
public class ClearEditText extends EditText {

    /**
     * Either the right drawable given in the layout or a system close icon; the same drawable is
     * reused each time the icon is shown.
     */
    private Drawable mClearDrawable;
    private boolean showClear = true;
    private boolean clearEmoj = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables uses the drawable's own bounds, so the fallback icon needs them
            // set; for example, 40px text gives a 52px square.
            int size = (int) (getTextSize() * 1.3f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        // The icon starts hidden because the view is not yet focused.
        updateClearIcon();
    }

    /**
     * 是否显示清除按钮
     */
    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
        updateClearIcon();
    }

    /**
     * 是否过滤表情，默认过滤
     */
    public void setClearEmoj(boolean clearEmoj) {
        // Read each time the filter runs, so it takes effect on the next input without calling
        // setFilters again.
        this.clearEmoj = clearEmoj;
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        // Shows only when allowed, focused and not empty.
        boolean visible = showClear && isFocused() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        // Changes the drawables only when visibility actually flips, so typing does not reset them
        // on every key; the other three slots are kept.
        if ((d[2] != null) != visible) {
            setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release and only while the icon is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The hit area is the band between the start of the right drawable area and the right
            // padding.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                setText("");
                // Returning true consumes the event so the touch is not also handled by the text
                // field.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 调用方设置的过滤器前面先加上表情过滤
     */
    @Override
    public void setFilters(InputFilter[] filters) {
        // The emoji filter sits first, at index 0, so caller filters such as a length limit see
        // text that is already stripped.
        InputFilter[] all = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, all, 1, filters.length);
        all[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the input as typed.
                return clearEmoj ? removeEmoji(source, start, end) : null;
            }
        };
        super.setFilters(all);
    }

    /**
     * Follows the InputFilter contract: null keeps the source unchanged, and any other return
     * value replaces it. A builder is made only at the first emoji, seeded with the text before
     * it, and later non-emoji code points are appended; for example, a letter, an emoji and a
     * letter leave the two letters.
     */
    private static CharSequence removeEmoji(CharSequence source, int start, int end) {
        StringBuilder sb = null;
        for (int i = start; i < end; ) {
            // Walks by code point so a surrogate pair is tested and skipped as one unit.
            int cp = Character.codePointAt(source, i);
            int n = Character.charCount(cp);
            // Counts as emoji: code points from U+1F000 up, U+2600 to U+27BF, U+FE0F and U+200D.
            boolean emoji = cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D;
            if (emoji && sb == null) {
                sb = new StringBuilder(source.subSequence(start, i));
            } else if (!emoji && sb != null) {
                sb.appendCodePoint(cp);
            }
            i += n;
        }
        // Null when no emoji was found.
        return sb;
    }
}
