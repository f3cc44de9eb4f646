/*
 * Reports whether a class declares any non-final field, static or not. Only the class's own fields
 * are checked, not inherited ones, and a class with no fields gives false.
 */
package com.ai.ipu.basic.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 类检查工具
 *
 */
public class ClassUtil {

    /**
     * 类中是否声明了非final的变量（可修改的成员，静态或非静态）
     */
    public static boolean checkExistField(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isFinal(field.getModifiers())) {
                return true;
            }
        }
        return false;
    }
}
