/*
 * Whole values print with no decimals, e.g. 5.0 gives "5"; others get two, e.g. 5.5 gives "5.50".
 */
package com.quabetix.lightpulse.Utils;

import java.text.DecimalFormat;

public class PriceUtils {
	private static DecimalFormat df = new DecimalFormat("0.00");
	private static DecimalFormat df2 = new DecimalFormat("0.##");
	public static String toPriceStr(double d){
		if (d == (long)d) {
			return df2.format(d);
		}
		return df.format(d);
	}
}
