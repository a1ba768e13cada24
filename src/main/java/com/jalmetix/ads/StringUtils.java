/*
 * Presence checks for strings that also treat the literal "null", in any letter case, as missing.
 */
package com.jalmetix.ads;

public class StringUtils {

    /**
     * 是否非空
     */
    public static boolean isValid(String str) {
        // Stricter than isPresent: it also rejects the literals "[]" and "{}".
        return (null != str && !"".equals(str) && !"null".equalsIgnoreCase(str)
                && !"[]".equals(str) && !"{}".equals(str));
    }

    /**
     * 是否在一定长度范围内
     */
    public static boolean isLengthInRange(String str, int minLength,
                                          int maxLength) {
        // Both bounds are inclusive, so with min 2 and max 4, lengths 2 to 4 pass. Absent strings
        // always fail.
        if (null != str && !"".equals(str) && !"null".equalsIgnoreCase(str)) {
            if (str.length() > maxLength) {
                return false;
            }
            return str.length() >= minLength;
        } else
            return false;
    }

    /**
     * 检查给出的值是否有值
     */
    public static boolean isPresent(String str) {
        return (null != str && !"".equals(str) && !"null".equalsIgnoreCase(str));
    }

}
