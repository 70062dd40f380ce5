/*
 * Tests membership by walking the array with equals. It returns true at the first match and false
 * for an empty array or no match, and matching is exact and case-sensitive.
 */
package com.taldalia.sdk.utils;

public class Arrays {

    // 数组中是否有该字符串
    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
