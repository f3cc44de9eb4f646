/*
 * Keeps one static main-class reference; each save overwrites it, and it is null before any save.
 */
package com.ai.ipu.basic.util;

public class MainUtil {

    private static Class<?> mainClass;

    public static void saveMainClass(Class<?> mainClass) {
        MainUtil.mainClass = mainClass;
    }

    public static Class<?> takeMainClass() {
        return mainClass;
    }
}
