/*
 * Tests only for null or zero length, so whitespace counts as non-empty.
 */
package com.ai.ipu.basic.string;

/**
 * 字符串工具类
 *
 */
public class StringUtil {

    /**
     * 字符串为null或者""时返回true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
