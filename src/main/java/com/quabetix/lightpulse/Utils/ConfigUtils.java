/*
 * Holds one compile-time boolean flag, UnloadHX, fixed at true.
 */
package com.quabetix.lightpulse.Utils;

public class ConfigUtils {

	/**
	 * 是否调用环信接口，
	 * 设置为true关闭APP环信
	 */
	public static final boolean UnloadHX = true;

}
