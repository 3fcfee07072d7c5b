/*
 * Link span drawn with URLSpan's link color but no underline, which is cleared after the
 * superclass styling sets it.
 */
package com.quabetix.lightpulse.Utils.db;

import android.text.TextPaint;
import android.text.style.URLSpan;

//URLSpan的下划线问题
public class URLSpanNoUnderline extends URLSpan {
	public URLSpanNoUnderline(String url) {
		super(url);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
