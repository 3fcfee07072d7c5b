/*
 * Turns Chinese text into pinyin. getPinYin spells out a whole string, and GetInitialLetter uses
 * that result to spot a leading digit before taking the first character's letter from
 * HanziToPinyin.
 */
package com.quabetix.lightpulse.Utils;

import android.text.TextUtils;

import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinUtils {
	
	private static final String DefaultLetter = "#";

	public static String getPinYin(String input) {
		if (TextUtils.isEmpty(input))
			return "";
		char[] chars = input.toCharArray();
		String[] pinyinArray = new String[chars.length];
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		String pinyin = "";
		try {
			for (int i = 0, length = chars.length; i < length; i++) {
				// A character in U+4E00–U+9FA5 becomes its first listed reading, lowercase,
				// without tone, with ü written as v. Other characters are copied unchanged, and if
				// the format is rejected, the pinyin built so far is returned.
				if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
					pinyinArray = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
					pinyin += pinyinArray[0];
				} else {
					pinyin += Character.toString(chars[i]);
				}
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
		    e.printStackTrace();
		}
		return pinyin;
	}
	
	public static String GetInitialLetter(String chineseText){
		if (TextUtils.isEmpty(chineseText)) return DefaultLetter;
		String pinyin = PinYinUtils.getPinYin(chineseText);
		// Example: "3号" gives "3hao", so "#" is returned.
		if (Character.isDigit( pinyin.charAt(0) )) return DefaultLetter;
		
		ArrayList<HanziToPinyin.Token> list = HanziToPinyin.getInstance().get( chineseText.substring(0, 1) );
		if (list != null && list.size() > 0){
			if (list.get(0).target.length() <= 0) return DefaultLetter;
			String alpha = list.get(0).target.substring(0, 1).toUpperCase();
			char c = alpha.charAt(0);
			// Values 65 to 90 are 'A' to 'Z', so a first letter outside A–Z also yields "#".
			if (c >= 65 && c<= 90) {
				return alpha;
			}else{
				return DefaultLetter;
			}
		}else {
			return DefaultLetter;
		}
	}

}
