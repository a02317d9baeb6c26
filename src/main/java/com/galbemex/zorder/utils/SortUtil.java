package com.galbemex.zorder.utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 排序工具
 * 
 */
public final class SortUtil {

	/**
	 * 按指定顺序(中文拼音先后顺序)排序
	 * 
	 * @param src
	 *            要排序的列表
	 * @param items
	 *            排序顺序
	 * @param compared
	 *            匹配规则
	 * @param positive
	 *            是否按正序排列
	 */
	public static <T> void sort(List<T> src, String[] items,
			Compared<T, String> compared, boolean positive) {
		// 定义中文比较器,定义items集合中字符比较规则为中文比较先后
		Collator collator = Collator.getInstance(Locale.CHINA);
		// 排序
		Arrays.sort(items, collator);

		// Reorders src in place. For each item in order, the first remaining element that matches
		// it moves to the end, and unmatched elements stay in front in their original order. The
		// caller's items array is sorted, and reversed when positive is false. Example: with src
		// a,b,c keyed 3,1,2 and items {2,1,3}, the result is b,c,a, or a,c,b when positive is
		// false.
		List<T> result = new ArrayList<T>();
		if (!positive) {
			positive(items);
		}
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < src.size(); j++) {
				if (compared.equals(src.get(j), items[i])) {
					result.add(src.get(j));
					// Removing the element and then breaking keeps j valid and lets each element
					// match only one item, so equal keys need repeated items.
					src.remove(j);
					break;
				}
			}
		}
		src.addAll(result);
	}

	/**
	 * 按指定顺序(长整型)排序
	 * 
	 * @param src
	 *            要排序的列表
	 * @param items
	 *            排序顺序
	 * @param compared
	 *            匹配规则
	 * @param positive
	 *            是否按正序排列
	 */
	public static <T> void sort(List<T> src, Long[] items,
			Compared<T, Long> compared, boolean positive) {
		// 排序
		Arrays.sort(items);

		// Follows the same rules as the String version. A null entry in items makes Arrays.sort
		// throw a NullPointerException.
		List<T> result = new ArrayList<T>();
		if (!positive) {
			positive(items);
		}
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < src.size(); j++) {
				if (compared.equals(src.get(j), items[i])) {
					result.add(src.get(j));
					src.remove(j);
					break;
				}
			}
		}
		src.addAll(result);
	}
	/**
	 * 按指定顺序(双精度浮点型)排序
	 * 
	 * @param src
	 *            要排序的列表
	 * @param items
	 *            排序顺序
	 * @param compared
	 *            匹配规则
	 * @param positive
	 *            是否按正序排列
	 */
	public static <T> void sort(List<T> src, Double[] items,
			Compared<T, Double> compared, boolean positive) {
		// 排序
		Arrays.sort(items);

		List<T> result = new ArrayList<T>();
		if (!positive) {
			positive(items);
		}
		for (int i = 0; i < items.length; i++) {
			for (int j = 0; j < src.size(); j++) {
				if (compared.equals(src.get(j), items[i])) {
					result.add(src.get(j));
					src.remove(j);
					break;
				}
			}
		}
		src.addAll(result);
	}

	/**
	 * 倒转数组顺序
	 * 
	 * @param items
	 *            要倒转的数组
	 */
	private static <T> void positive(T[] items) {
		// With an odd length the middle entry stays where it is.
		for (int i = 0; i < items.length / 2; i++) {
			T tmp = items[i];
			items[i] = items[items.length - i - 1];
			items[items.length - i - 1] = tmp;
		}
	}

	/**
	 * 元素与排序值的匹配
	 * 
	 * @param <T1>
	 *            元素类型
	 * @param <T2>
	 *            排序值类型
	 */
	public static interface Compared<T1, T2> {
		public boolean equals(T1 t1, T2 t2);
	}
}
