/*
 * Converts Chinese characters to pinyin with pinyin4j, using one shared output format that is
 * configured once in the static block.
 */
package com.quadalor.base;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class KcHanZiToPinYin {

	/**
	 * Shared by every call: lowercase, no tone marks, and ü written as v. The static block runs
	 * before any method can use it.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}
	
	/**
	 * 汉字转拼音（小写，无声调；多音字取第一个读音；不是汉字时原样返回）
	 * @param hanzi 汉字
	 * @return 拼音
	 */
	public static String toPinYin(char hanzi) {
		
		// Wraps the char in a one-character string, so a non-Chinese char comes back unchanged.
		String py = toPinYin(hanzi + "");
		
		return py;
	}
	
	
	/**
	 * 字符串转拼音，逐字转换后连在一起；null或空串返回null
	 * @param hanzi 汉字
	 * @return 拼音
	 */
	public static String toPinYin(String hanzi){
		
		String py = null;
		
		if (hanzi == null || hanzi.length() == 0) {
			return py;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : hanzi.toCharArray()) {
			String[] pys = null;
			// A conversion exception is swallowed and the character is kept as is. Example: "a中"
			// becomes "azhong".
			try {
				pys = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (Exception e) {
			}
			sb.append(pys != null && pys.length > 0 ? pys[0] : String.valueOf(c));
		}
		py = sb.toString();
			
	return py;
	}
}
