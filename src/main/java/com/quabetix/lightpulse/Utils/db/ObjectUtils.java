/*
 * Static helpers for null-aware equality and ordering, plus element-wise conversion between
 * primitive and boxed long or int arrays.
 */
package com.quabetix.lightpulse.Utils.db;

public class ObjectUtils {

	public static boolean isEquals(Object actual, Object expected) {
		// Two nulls or the same reference match, and a null actual never calls equals.
		return actual == expected
				|| (actual == null ? expected == null : actual
						.equals(expected));
	}

	/**
	 * long[] 转 Long[]
	 */
	public static Long[] transformLongArray(long[] source) {
		Long[] destin = new Long[source.length];
		for (int i = 0; i < source.length; i++) {
			destin[i] = source[i];
		}
		return destin;
	}

	/**
	 * Long[] 转 long[]
	 */
	public static long[] transformLongArray(Long[] source) {
		long[] destin = new long[source.length];
		for (int i = 0; i < source.length; i++) {
			// Unboxing throws NullPointerException if any source element is null; the Integer[]
			// version behaves the same way.
			destin[i] = source[i];
		}
		return destin;
	}

	/**
	 * int[] 转 Integer[]
	 */
	public static Integer[] transformIntArray(int[] source) {
		Integer[] destin = new Integer[source.length];
		for (int i = 0; i < source.length; i++) {
			destin[i] = source[i];
		}
		return destin;
	}

	/**
	 * Integer[] 转 int[]
	 */
	public static int[] transformIntArray(Integer[] source) {
		int[] destin = new int[source.length];
		for (int i = 0; i < source.length; i++) {
			destin[i] = source[i];
		}
		return destin;
	}

	/**
	 * 比较两个值
	 */
	@SuppressWarnings("unchecked")
	public static <V> int compare(V o1, V o2) {
		// Nulls sort first: compare(null, 5) gives -1, compare(5, null) gives 1, and two nulls
		// give 0.
		if (o1 == null) {
			return o2 == null ? 0 : -1;
		} else {
			// A non-null o1 must be Comparable, or the cast throws ClassCastException.
			return o2 == null ? 1 : ((Comparable<V>) o1).compareTo(o2);
		}
	}

}
