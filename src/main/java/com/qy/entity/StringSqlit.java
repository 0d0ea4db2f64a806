package com.qy.entity;

import java.util.Vector;

/**
 * 类说明：
 * 字符串分割：如将一段字符串按,号进行分割
 * a = a,b,c,d; 将分割成
 * a,b,c,d以此类推
 */
public class StringSqlit {

	/**
	 * 函数说明：分割字符串
	 * @param str 源字符串
	 * @param split 分隔符
	 * @return  返回分割后的字符串数组
	 */
	public static String[] split(String str, String split) {
		// split must not be empty. Empty fields are kept and the result has at least one element:
		// "a,,b," gives a, "", b, "".
		Vector v = new Vector();
		int offset = 0;
		int idx = str.indexOf(split);
		while (((idx < str.length())) && (idx != -1)) {
			v.addElement(str.substring(offset, idx));
			offset = idx + split.length();
			idx = str.indexOf(split, idx + split.length());
		}
		v.addElement(str.substring(offset));
		String[] result = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			result[i] = ((String) v.elementAt(i));
		}
		return result;
	}
}
