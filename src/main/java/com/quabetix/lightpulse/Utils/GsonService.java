/*
 * Parses JSON into the given class with a new Gson on each call, returning null when parsing
 * throws.
 */
package com.quabetix.lightpulse.Utils;

import com.google.gson.Gson;

public class GsonService {

	public static <T> T parseJson(String json, Class<T> classOfT) {
		T data = null;
		try {
			data = new Gson().fromJson(json, classOfT);
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("解析json失败");
		}
		return data;
	}

}
