package com.quabetix.lightpulse.Utils;

/**
 * @Filename: CodeValueUtils
 */
public class CodeValueUtils {
	
	public static final int RESULT_DELETE = 90001;// 删除
}
