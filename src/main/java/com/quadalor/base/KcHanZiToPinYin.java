package com.quadalor.base;

public class KcHanZiToPinYin {

	
	/**
	 * 汉字转拼音（当前未实现，始终返回null）
	 * @param hanzi 汉字
	 * @return null
	 */
	public static String toPinYin(char hanzi) {
		
		String py = toPinYin(hanzi + "");
		
		return py;
	}
	
	
	/**
	 * 字符串转拼音（当前未实现，始终返回null）
	 * @param hanzi 汉字
	 * @return null
	 */
	public static String toPinYin(String hanzi){
		
		// Returns null for every input, including null and empty strings.
		String py = null;
		
		if (hanzi == null || hanzi.length() == 0) {
			return py;
		}
			
	return py;
	}
}
